package iaik.util;

import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * JDK1.2 specific implementations for GeneralUtils
 *
 */
public class GeneralUtils12 extends GeneralUtils {

	/**
	 * Most powerful implode method. Glue must not be null,
	 * elements may be null
	 */
	Object implode0(final String header, final String footer, final String glue, final Object[] pieces) {
		if(glue==null) {
			throw new NullPointerException("glue must not be null");
		}
		if(pieces == null || pieces.length == 0) {
			return "";
		}

		final StringBuffer out = new StringBuffer();
		if(header != null) {
			out.append(header);
		}
		// Only the first piece has null mapped to ""; later nulls are appended as "null".
		out.append((pieces[0] == null) ? "" : pieces[0].toString());
		for(int i=1;i<pieces.length;++i) {
			out.append(glue);
			out.append(pieces[i]);
		}
		if(footer != null) {
			out.append(footer);
		}

		// The StringBuffer itself is returned; callers use toString to get the text.
		return out;
	}

	/**
	 * Implode method for char[]. Glue must not be null
	 */
	Object implode0(final String glue, final char[] pieces) {
		if(glue==null) {
			throw new NullPointerException("glue must not be null");
		}
		if(pieces == null || pieces.length == 0) {
			return "";
		}

		final StringBuffer out = new StringBuffer();
		// Prefixing "" turns the char into a String, so it is appended as text.
		out.append("" + pieces[0]);
		for(int i=1;i<pieces.length;++i) {
			out.append(glue);
			out.append(pieces[i]);
		}

		return out.toString();
	}

	/**
	 * Prints the subject and, for {@link iaik.x509.X509Certificate}s, the extensions
	 */
	Object printCertificate0(final X509Certificate crtI) {
		final StringBuffer sb= new StringBuffer();
		sb.append("Certificate: "+crtI.getSubjectDN());

		// The subject line built above is dropped when the certificate is not of the IAIK type.
		if(!(crtI instanceof iaik.x509.X509Certificate)) {
			return "iaik.x509.X509Certificate not on the class path, cannot print certificate details.";
		}
		final iaik.x509.X509Certificate crt = (iaik.x509.X509Certificate) crtI;

		if(crt.hasExtensions()) {
			final Enumeration extensionList = crt.listExtensions();
			sb.append(GeneralUtils.LB+"~~~~~~~~~~~~~~~~ EXTENSIONS ~~~~~~~~~~~~~~~~");
			while (extensionList.hasMoreElements()) {
				final Object ext = extensionList.nextElement();

				final String name = ext.getClass().getName();
				sb.append(GeneralUtils.LB + name +": "+ext);
			}
		}
		return sb.toString();
	}

	/**
	 *
	 * @param filter
	 * @return
	 */
	Object dumpAllThreads0(final String filter) {
		// activeCount is an estimate, so threads started in between may not fit and are left out.
		final Thread[] threads = new Thread[Thread.activeCount()];
		final int activeCount = Thread.enumerate(threads);
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < activeCount; i++) {
			final Thread thread = threads[i];
			if (filter == null || thread.getName().indexOf(filter)>=0) {
				// Only the thread's own toString is written, a line for each thread.
				sb.append(thread).append(GeneralUtils.LB);
			}
		}
		return sb;
    }

}
