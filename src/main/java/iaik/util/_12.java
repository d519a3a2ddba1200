/*
 * Implements the joining, certificate printing and thread listing that __ forwards to through
 * IMPL, using StringBuffer; __ picks this class when java.version compares below "1.5".
 */
package iaik.util;

import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class _12 extends __ {
	/**
	 * Returns the StringBuffer, not a String; a null or empty array gives "" with no head or tail.
	 * Only a null first element prints empty, later nulls print "null": {null, "b", null} with
	 * glue "," gives ",b,null".
	 */
	Object implode0(String head, String tail, String glue, Object[] objs) {
		if (glue == null) {
			throw new NullPointerException("glue must not be null");
		}
		if (objs == null || objs.length == 0) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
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

	Object implode0(String glue, char[] objs) {
		if (glue == null) {
			throw new NullPointerException("glue must not be null");
		}
		if (objs == null || objs.length == 0) {
			return "";
		}
		StringBuffer buf = new StringBuffer();

		buf.append("" + objs[0]);
		for (int i = 1; i < objs.length; i++) {
			buf.append(glue);
			buf.append(objs[i]);
		}
		return buf.toString();
	}

	Object printCertificate0(X509Certificate x509Cert) {
		StringBuffer buf = new StringBuffer();
		buf.append("Certificate: " + x509Cert.getSubjectDN());
		// The subject line is dropped in the else branch, so any other certificate class yields
		// only the fixed message.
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
		Thread threads[] = new Thread[Thread.activeCount()];
		// enumerate fills at most the array length, so threads started after activeCount() can be
		// missed; count bounds the loop.
		int count = Thread.enumerate(threads);

        StringBuffer buf = new StringBuffer();
		for (int i = 0; i < count; i++) {
			Thread t = threads[i];
			// The filter matches a substring of the thread name. This implementation prints no
			// stack traces, a line for each thread.
			if (filter == null || t.getName().indexOf(filter) >= 0) {
				buf.append(t).append(LB);
			}
		}
		return buf;
	}

}
