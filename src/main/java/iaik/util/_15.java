/*
 * Implements the operations __ forwards to through IMPL, using StringBuilder and the Java 5 thread
 * API; __ picks this class when java.version compares at or above "1.5". Joining and certificate
 * printing match _12, while the thread dump adds stack frames.
 */
package iaik.util;

import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class _15 extends __ {
    /**
     * Returns the StringBuilder itself; only a null first element prints empty, later nulls print
     * "null", and a null or empty array gives "" without head or tail.
     */
    Object implode0(String head, String tail, String glue, Object[] objs) {
        if (glue == null) {
            throw new NullPointerException("glue must not be null");
        }
        if (objs == null || objs.length == 0) {
            return "";
        }
        StringBuilder buf = new StringBuilder();
        if (head != null) {
            buf.append(head);
        }
        buf.append(objs[0] == null ? "" : objs[0].toString());
        for (int i = 1; i < objs.length; i++) {
            buf.append(glue);
            buf.append(objs[i]);
        }
        if (tail != null) {
            buf.append(tail);
        }
        return buf;
    }

    /**
     * Returns a String; {'a','b','c'} with glue "-" gives "a-b-c".
     */
    Object implode0(String glue, char[] objs) {
        if (glue == null) {
            throw new NullPointerException("glue must not be null");
        }
        if (objs == null || objs.length == 0) {
            return "";
        }
        StringBuilder buf = new StringBuilder();

        buf.append("" + objs[0]);
        for (int i = 1; i < objs.length; i++) {
            buf.append(glue);
            buf.append(objs[i]);
        }
        return buf.toString();
    }

    Object printCertificate0(X509Certificate x509Cert) {
        StringBuilder buf = new StringBuilder();
        buf.append("Certificate: " + x509Cert.getSubjectDN());
        if (x509Cert instanceof iaik.x509.X509Certificate) {
            iaik.x509.X509Certificate iaikCert = (iaik.x509.X509Certificate) x509Cert;
            if (iaikCert.hasExtensions()) {
                Enumeration en = iaikCert.listExtensions();
                buf.append(LB + "~~~~~~~~~~~~~~~~ EXTENSIONS ~~~~~~~~~~~~~~~~");
                while (en.hasMoreElements()) {
                    Object ext = en.nextElement();
                    String name = ext.getClass().getName();
                    buf.append(LB + name + ": " + ext);
                }
            }
        } else {
            return "iaik.x509.X509Certificate not on the class path, cannot print certificate details.";
        }

        return buf.toString();
    }

    Object dumpAllThreads0(String filter) {
        // Each entry pairs a live thread with its stack snapshot, in the map's iteration order.
        Set threadAndTraces = Thread.getAllStackTraces().entrySet();

        StringBuilder buf = new StringBuilder();
        for (Iterator it = threadAndTraces.iterator(); it.hasNext();) {
            Map.Entry threadAndTrace = (Map.Entry) it.next();
            Object thread = threadAndTrace.getKey();
            // The filter is matched against the thread's toString(), which also holds priority and
            // group, so it can match more than the name alone.
            if (filter != null && !thread.toString().contains(filter)) {
                continue;
            }
            buf.append(thread);

            StackTraceElement trace[] = (StackTraceElement[]) threadAndTrace.getValue();
            int shown = 0;
            for (int i = 0; i < trace.length; i++) {
                String frame = trace[i].toString();
                // A frame's text starts with its class name, so only frames of classes under iaik
                // are kept. The first kept frame follows the thread on the same line, as
                // "Thread[...] at iaik.X.m(X.java:1)", and each later one starts its own line.
                if (frame.startsWith("iaik")) {
                    buf.append(" at ").append(trace[i]).append(LB);
                    shown++;
                }
            }
            // A thread with no frame listed still ends its line.
            if (shown == 0) {
                buf.append(LB);
            }
        }

        return buf;
    }
}
