package iaik.util.logging;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * This {@link LogGenericOutputHandler}
 * allows to log to a file specified
 * by fileName.
 *
 */
public class LogFileOutputHandler
    extends PrintStream implements LogGenericOutputHandler
{

    /**
     * Creates a PrintStream that logs to fileName.
     *
     * @param fileName file to write to.
     * @throws FileNotFoundException if the given file object does not denote
     *         an existing, writable regular file and a new regular file of
     *         that name cannot be created, or if some other error occurs
     *         when opening or creating the file; or
     *         <code>null</code>
     *
     */
    public LogFileOutputHandler
        (String fileName) throws FileNotFoundException {
        // Output is buffered; auto-flush writes out what is printed through the stream.
        super(new BufferedOutputStream(new FileOutputStream(fileName)), true);
    }

    /**
     * A generic message to a logging system
     *
     * @param msg message
     */
    public void printLine(Object msg) {
        // Writes to the underlying buffered stream, bypassing PrintStream. The bytes use the
        // platform default charset. A write failure is printed and not rethrown.
        if (out != null){
            StringBuffer output = new StringBuffer();
            output.append(msg);
            output.append(System.getProperty("line.separator"));
            try {
                out.write(output.toString().getBytes());
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
