/*
 * Finds the caller of a logging method through Throwable.getStackTrace and writes shortened stack
 * traces. newInstance adds one frame for itself and builds a LogCallerInfoJava14. Its constructor
 * walks the frames of a new Exception from the requested index, skips frames of classes under
 * EXCLUDE_PREFIX, and fills the inherited class, file, method and line fields from the frame it
 * lands on. writeCleanStackTrace0 prints the messages of the whole cause chain, then the frames of
 * the innermost cause only, folding each run of frames outside the caller's and the shown packages
 * into one summary line.
 */
package iaik.util.logging;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

/**
 * Java 1.4 compliant version of {@link LogCallerInfo}
 * @see LogCallerInfoFactory
 */
public class LogCallerInfoFactoryJava14 extends LogCallerInfoFactory {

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
        return new LogCallerInfoJava14
            (++callerStackElement /* skip getInstance() stack element */);
    }

    class LogCallerInfoJava14 extends LogCallerInfo {

        private LogCallerInfoJava14(int callerStackElement) {
            // One is added to cover the frame of this constructor itself.
            super (callerStackElement+1);

            // Frame 0 of a new Exception's trace is the method that created it, so indexes count
            // outward from this constructor.
            StackTraceElement[] stack =
                new Exception().getStackTrace();

            int callerStackElementIdx = callerStackElement_;

            // Asking for more frames than exist is rejected with an exception rather than clamped
            // to the last frame.
            if (callerStackElementIdx >= stack.length){
                throw new IllegalArgumentException("callerStackElement " +
                 "exceeds actual caller stack");
            }

            /**
             * Skip stacktrace elements of the <code>iaik.util.logging</code>
             * package to get the expected callerStackElement_.
             */
            do {
                // Example: with index 3 and frames 3 and 4 from classes under EXCLUDE_PREFIX, the
                // loop stops at frame 5, which then describes the caller.
                String className = stack[callerStackElementIdx].getClassName();
                if (! className
                    .startsWith(EXCLUDE_PREFIX, 0)
                ){
                    break;
                }
                callerStackElementIdx++;
            }while(callerStackElementIdx < stack.length);

            // If every frame from the index outward is excluded, the original index is used, so
            // the result names a logging class instead of reading past the array.
            if (callerStackElementIdx >= stack.length) {
                callerStackElementIdx = callerStackElement_;
            }
            System.err.flush();
            className_ = stack[callerStackElementIdx]
                .getClassName();
            // StackTraceElement gives a null file name and a negative line number when they are
            // unknown, and these values are stored as they are.
            fileName_ = stack[callerStackElementIdx]
                .getFileName();
            methodName_ = stack[callerStackElementIdx]
                .getMethodName();
            lineNumber_ = stack[callerStackElementIdx].getLineNumber();
        }
    }
    
    private static void printExceptionChain
        (Throwable t, PrintWriter s) 
    {
        // Outermost first, each throwable's toString goes on its own line, and every cause is
        // prefixed with "Caused by: ".
        s.println(t.toString());
        if (t.getCause() != null) {
            s.print("Caused by: ");
            printExceptionChain
                (t.getCause(), s);
        }
    }

    void writeCleanStackTrace0
        ( Throwable t
        , PrintWriter s
        , String callerPackage
        , String[] showedPackages
    ) {
        s.print("Exception: ");
        printExceptionChain(t, s);

        Set skippedPackages = new HashSet();
        int skippedLines = 0;

        // Only the innermost cause's frames are printed; outer throwables appear only through
        // their messages above.
        StackTraceElement[] st = 
             getMostSpecificCause(t).getStackTrace();

        if (st.length > 0) {
            // The top frame is printed whatever its package, so the throw site always shows.
            s.println("\tat " + st[0]);
        }
        
        for (int i = 1; i < st.length; i++) {

            StackTraceElement traceElement = st[i];

            String forbiddenPackageName =
                tryGetForbiddenPackageName(traceElement, callerPackage, showedPackages);

            if (forbiddenPackageName == null) {
                // A shown frame first prints the summary for the run of skipped frames just before
                // it.
                if (skippedPackages.size() > 0) {
                    s.println(getSkippedPackagesMessage(skippedPackages, skippedLines));
                }

                s.println("\tat " + traceElement);
                skippedPackages.clear();
                skippedLines = 0;
            }
            else {
                // The count grows for every frame while the set keeps each package once, e.g.
                // frames from java.lang.reflect, java.lang.reflect and sun.reflect give "3 lines
                // skipped for" a set holding the two names.
                skippedLines++;
                skippedPackages.add(forbiddenPackageName);
            }
        }

        // A run of skipped frames at the bottom has no shown frame after it to print its summary,
        // so it is printed here.
        if (skippedLines > 0) {
            s.println(getSkippedPackagesMessage(skippedPackages, skippedLines));
        }
    }

    private String getSkippedPackagesMessage
        ( Set skippedPackages
        , int skippedLines
    ){
        return "\t" + skippedLines + " line" + (skippedLines == 1 ? "" : "s") + " skipped for " + skippedPackages;
    }

    private static String tryGetForbiddenPackageName
        ( StackTraceElement traceElement
        , String callerPackage
        , String[] showedPackages
    ){
        String clazz = traceElement.getClassName();

        // With no caller package every frame is shown; matching is a plain prefix test, so a
        // prefix "iaik" also accepts a class "iaikx.Foo".
        if (callerPackage == null || clazz.startsWith(callerPackage)) {
            return null;
        }
        for (int i = 0; i < showedPackages.length; i++) {
            if (clazz.startsWith(showedPackages[i])) {
                return null;
            }
        }

        int lastDot = clazz.lastIndexOf('.');

        if (lastDot != -1){
            return clazz.substring(0, lastDot);
        } else {
            // A class in the default package has no dot and is counted under the empty package
            // name.
            return "";
        }
    }

    private static Throwable getMostSpecificCause(Throwable t){
       while(t.getCause() != null) {
           t = t.getCause();
       }
       return t;
    }

}
