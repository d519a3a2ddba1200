/*
 * Provides the StringBuilder-based implementations of the abstract hooks that GeneralUtils
 * declares: joining object or char arrays with glue and an optional head and tail, describing a
 * certificate, and dumping threads. GeneralUtils's static initializer creates this class when the
 * java.version string compares at or above "1.5" and keeps it in _IMPL. Its public static methods
 * then delegate here. No state is kept between calls.
 */
package iaik.util;

import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * JDK1.5 specific implementations for GeneralUtils
 *
 */
public class GeneralUtils15 extends GeneralUtils {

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

		final StringBuilder out = new StringBuilder();
		
		if(header != null) {
			out.append(header);
		}

		// Only the first piece maps null to ""; later null pieces go through append(Object) and
		// show as "null", so pieces {null,"a",null} with glue "," give ",a,null".
		out.append((pieces[0] == null) ? "" : pieces[0].toString());
		for(int i=1;i<pieces.length;++i) {
			out.append(glue);
			out.append(pieces[i]);
		}

		if(footer != null) {
			out.append(footer);
		}

		// The builder itself is returned rather than a String, while the empty case returns "", so
		// callers must call toString on the result.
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

		final StringBuilder out = new StringBuilder();

		// Concatenating with "" turns the first char into a String; e.g. {'a','b'} with glue "-"
		// gives "a-b".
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
		final StringBuilder sb= new StringBuilder();
		sb.append("Certificate: "+crtI.getSubjectDN());

		if(!(crtI instanceof iaik.x509.X509Certificate)) {
			return "iaik.x509.X509Certificate not on the class path, cannot print certificate details.";
		}
		final iaik.x509.X509Certificate crt = (iaik.x509.X509Certificate) crtI;

		// Each extension goes on its own line as its class name, ": " and its toString.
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
		final Set entries = Thread.getAllStackTraces().entrySet();
		final StringBuilder sb = new StringBuilder();
		for (final Iterator it = entries.iterator(); it.hasNext(); ) {
            final Map.Entry threadAndTrace = (Map.Entry)it.next();
            final Object key = threadAndTrace.getKey();
            // The filter is matched against the Thread's toString, which holds its name, priority
            // and group, not the name alone.
            if (filter != null && !key.toString().contains(filter)) {
                continue;
            }
            sb.append(key);
            final StackTraceElement[] traces = (StackTraceElement[])threadAndTrace.getValue();
            int shown = 0;
            for (int i=0;i<traces.length; ++i) {
                final String trace = traces[i].toString();
                // Only frames whose text starts with "iaik" are written, each ending with a line
                // break; the first follows the thread text on the same line.
                if (trace.startsWith("iaik")) {
                    sb.append(" at ");
                    sb.append(traces[i]);
                    sb.append(GeneralUtils.LB);
                    shown++;
                }
            }
            // A thread with no frame printed still ends its line.
            if (shown==0) {
                sb.append(GeneralUtils.LB);
            }
        }
		return sb;
    }

}
