package iaik.util.logging;

import java.io.PrintStream;

/**
 * This {@link LogGenericOutputHandler}
 * logs to stdOut. 
 * 
 *
 */
public class LogConsoleOutputHandler 
    extends PrintStream implements LogGenericOutputHandler 
{

    public LogConsoleOutputHandler(){
        super(System.out);
    }

    /**
     * A generic message to a logging system
     *
     * @param line message
     */
    public void printLine(Object line) {
        // Writes through System.out directly, not through this stream's own print methods.
        System.out.println(line);
    }

}
