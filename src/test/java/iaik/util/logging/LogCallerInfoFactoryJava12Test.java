package iaik.util.logging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogCallerInfoFactoryJava12Test {

    /** The caller is a frame printed without file and line, such as "(Native Method)". */
    @Test
    public void callerWithoutLineNumber() {
        StackTraceElement[] st = new Throwable().getStackTrace();
        int n = 0;
        while (st[n].getLineNumber() >= 0) {
            n++;
        }
        LogCallerInfoFactory.LogCallerInfo lci = new LogCallerInfoFactoryJava12().newInstance(n);
        assertEquals(st[n].getMethodName(), lci.getMethodName());
        assertEquals(0, lci.getLineNumber());
    }
}
