package iaik.util.logging;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.StringTokenizer;

/**
 * Java 1.2 compliant version of {@link LogCallerInfo}.
 * <br><br>
 * Attention: The code in this class relies on a Java 1.2 compliant
 * implementation of stack traces, e.g. the one from Sun. Other implementations
 * are not guaranteed to produce the same output as Sun's, thus the stack trace
 * parsing would fail.
 * 
 * @see LogCallerInfoFactory
 */
public class LogCallerInfoFactoryJava12 extends LogCallerInfoFactory {

    /**
     * Dummy Writer. We don't want anything to be actually written to the
     * PrintWriter, so we just write into a black hole.
     */
    private static final Writer DUMMY_WRITER = new Writer() {

        // Discards the characters. Any output that the overrides in LogPrintWriter do not
        // intercept ends here, so nothing is ever printed.
        public void write(final char[] cbuf, final int off, final int len)
          throws IOException {
        }

        public void flush() throws IOException {
        }

        public void close() throws IOException {
        }

    };

    /**
     * Create new instance describing the caller located
     * callerStackElement stack elements above the calling method.
     *
     * @param callerStackElement How many stackelements you want to skip,
     * usually this should be 1 (which is also the default).
     * @return instance to query the class name, method name, file name
     * and line number of the caller.
     */
    LogCallerInfo newInstance(int callerStackElement) {
        return new LogCallerInfoJava12
                (++callerStackElement /* skip getInstance() stack element */);
    }

    /**
     * Java 1.2 style implementation of {@link LogCallerInfo}
     *
     */
    class LogCallerInfoJava12 extends LogCallerInfo {

        /**
         * Determines the caller located callerStackElement stack elements
         * above the calling method by parsing the printed stack trace of
         * a newly created exception. Stack elements of the
         * <code>iaik.util.logging</code> package are skipped.
         *
         * @param callerStackElement
         * how many stackelements above you want to know about.
         * Usually 1.
         */
        LogCallerInfoJava12(int callerStackElement) {
            // The extra 1 covers this constructor's own frame. That frame is the first "at" line
            // of the trace printed below.
            super (callerStackElement+1);
            LogPrintWriter lpw = new LogPrintWriter();

            // This is the index of the wanted "at" line. Counting starts at 1 with the first frame
            // line, because the exception header line is not counted.
            lpw.setCallerStackElement(callerStackElement_);

           // Parsing happens synchronously while the trace is printed. className_, methodName_,
           // fileName_ and lineNumber_ are filled in before this constructor returns.
           new Exception().printStackTrace(lpw);

        }

        /**
         * Package-protected subclass of a {@link PrintWriter} which
         * parses the lines written by
         * {@link Exception#printStackTrace(PrintWriter)} instead of
         * printing them.
         *
         */
        class LogPrintWriter extends PrintWriter {

            LogPrintWriter() {
                super(DUMMY_WRITER);
            }
            
            int callerStackElementIdx_ = callerStackElement_;
            /**
             * Only lines that start with "at" and carry a dotted name are counted, and only until
             * fileName_ is set.
             */
            int lineCnt_ = 1;

            /**
             * Splits on tab, space, parentheses and colon. "\tat a.b.C.m(C.java:42)" yields the
             * tokens "at", "a.b.C.m", "C.java" and "42".
             */
            protected void decodeString(String s) {

                StringTokenizer st =
                    new StringTokenizer(s, "\t (:)");

                if (! st.hasMoreElements()){
                    return;
                }
                String dummy = st.nextToken();
                if (! "at".equals(dummy)){
                    return;
                }
                if (! st.hasMoreElements()){
                    return;
                }
                    
                String pkgClassMethod = st.nextToken();

                int lastDot = pkgClassMethod.lastIndexOf('.');
                if (lastDot == -1){
                    return;
                }

                // fileName_ being non-null marks the caller as found, so all later lines are
                // ignored. Because of short-circuiting, lineCnt_ stops advancing once the caller
                // is found.
                if (   fileName_ == null 
                    && lineCnt_++ == callerStackElementIdx_
                ){
                    // A frame from the logging package moves the target to the next line, so the
                    // first frame outside the package is chosen.
                    if (pkgClassMethod.startsWith(EXCLUDE_PREFIX, 0)){
                        callerStackElementIdx_++;
                        return;
                    }
                    className_ = pkgClassMethod.substring(0, lastDot);
                    methodName_ = pkgClassMethod.substring(lastDot + 1);

                    if (! st.hasMoreElements()){
                        // With no location in parentheses, the file name is taken from the class
                        // name. For "a.b.C" this gives ".C".
                        fileName_ = className_.substring
                            ( className_.lastIndexOf('.') );
                        return;
                    }
                    fileName_ = st.nextToken();
                    if (! st.hasMoreElements()){
                        return;
                    }

                    String line = st.nextToken();
                    try {
                        lineNumber_ = Integer.parseInt(line);
                    } catch (NumberFormatException e) {
                        // "(Native Method)" or "(Unknown Source)": no line number is known
                    }

                }
            }

            /**
             * All three entry points are parsed. PrintWriter.println(Object) passes its text
             * through print(String), so lines are caught whichever route the trace printing takes.
             */
            public void println(String s) {
                decodeString(s);
            }

            public void println(char[] s) {
                decodeString(new String(s));
            }

            public void print(String s) {
                decodeString(s);
            }
            
            /**
             * Returns the class name of the caller.
             *
             * @return the class name of the caller.
             */
            public String getClassName(){
                return className_;
            }
            /**
             * Returns the method name of the caller.
             *
             * @return the method name of the caller.
             */
            public String getMethodName(){
                return methodName_;
            }
            /**
             * Returns the line number of the caller.
             *
             * @return the line number of the caller.
             */
            public int getLineNumber(){
                return lineNumber_;
            }

            /**
             * @param callerStackElement index of the stack trace line
             * describing the caller
             */
            public void setCallerStackElement
                (int callerStackElement)
            {
                callerStackElementIdx_ = callerStackElement;
            }

        }

    }

    /**
     * Forwards the lines of a printed stack trace to parent. Non-frame lines, and frames whose
     * name starts with the caller package or a shown package, are printed in full. Every other
     * frame becomes " ." on the current line, so a run of skipped frames reads " . . .".
     */
    private static class FilteredPrintWriter extends PrintWriter {

        private final String[] showedPackages_;
        private String callerPackage_;
        private boolean needsNewLine_ = false;

        private FilteredPrintWriter(PrintWriter parent
           , String callerPkg
           , String[] showedPackages
        ) {
            super(parent);

            callerPackage_ = callerPkg;
            showedPackages_ = showedPackages;

        }
          
        /** Checks whether <i>s</i> is to be printed, i.e. whether
         * it is not a stack trace line or
         * it is a line stemming from <i>callerPackage_</i> or from a
         * package defined within showedPackages_
         * 
         * @param s string
         * @return <code>true</code> if the line is to be printed
         */
        private boolean printString(String s) {

            // Splits only on tab and space, so the second token is the whole "a.b.C.m(C.java:42)".
            // The prefix checks run against that text.
            StringTokenizer st =
                new StringTokenizer(s, "\t ");

            if (! st.hasMoreElements()){
                return true;
            }
            String dummy = st.nextToken();
            if (! "at".equals(dummy)){
                return true;
            }
            String pkgClassMethod = st.nextToken();

            // This is a plain prefix match: "iaik" matches every name beginning with those
            // characters.
            if (pkgClassMethod.startsWith(callerPackage_)) {
                return true;
            }
            for (int i = 0; i < showedPackages_.length; i++) {
                if (pkgClassMethod.startsWith(showedPackages_[i])) {
                    return true;
                }
            }
            return false;
        }

        public void println(char[] s) {
            if (printString(new String(s))) {
                printlnIfNeeded();
                super.println(s);
            } else {
                super.print(" .");
                // Records that the dot run must be ended before the next kept line.
                needsNewLine_ = true;
            }
        }

        public void println(String s) {
            if (printString(s)) {
                printlnIfNeeded();
                super.println(s);
            } else {
                super.print(" .");
                needsNewLine_ = true;
            }
        }

        /**
         * Ends a pending dot run. It is called before each kept line and once after the whole
         * trace.
         */
        public void printlnIfNeeded() {
            if (needsNewLine_) {
                super.println();
            }
            needsNewLine_ = false;
        }
    }

    void writeCleanStackTrace0(Throwable t, PrintWriter pw, String callerPkg, String[] showedPackages) {

        FilteredPrintWriter fpw = new FilteredPrintWriter
            (pw, callerPkg, showedPackages);

        t.printStackTrace(fpw);
        // Closes a dot run left open if the trace ended with skipped frames.
        fpw.printlnIfNeeded();

    }

}
