package iaik.xml.crypto.tsl;

import iaik.util.logging.Log;
import iaik.util.logging._l;
import iaik.utils.RFC2253NameParserException;
import iaik.xml.crypto.tsl.ex.TSLEngineFatalException;
import iaik.xml.crypto.tsl.ex.TSLRuntimeWarning;
import iaik.xml.crypto.tsl.ex.TSLThreadAbortRuntimeException;
import iaik.xml.crypto.tsl.ex.TSLTransactionFailedException;
import iaik.xml.crypto.tsl.gen.DigitalIdentityType;
import iaik.xml.crypto.tsl.gen.ExtensionsListType;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;

import javax.security.auth.x500.X500Principal;

/**
 * The context of the import of one list.
 */
class TSLImportContext extends TSLContext {

	/** The prefix common to the URIs of service status, service type and list type. */
	static final String TRST_SVC = "http://uri.etsi.org/TrstSvc/";

	private static final String SKI_OID = "2.5.29.14";

	private final TslSqlConnectionWrapper conn_;

	private final Number dldId_;

	private final String hint_;

	private PreparedStatement insertIntoErrorsAndWarnings_;

	private final StringBuffer log_ = new StringBuffer();

	/**
	 * @param dldId
	 *            the id of the TSLDownload row of this import
	 */
	TSLImportContext(boolean sqlMultithreaded, TslSqlConnectionWrapper conn, Number dldId, String hint) {
		super(sqlMultithreaded, null);
		conn_ = conn;
		dldId_ = dldId;
		hint_ = hint;
	}

	/**
	 * A subject key identifier.
	 */
	static class SubjectKeyIdentifier {
		private final byte[] keyId_;

		SubjectKeyIdentifier(byte[] keyId) {
			keyId_ = keyId;
		}

		byte[] get() {
			return keyId_;
		}
	}

	Number getDldId() {
		return dldId_;
	}

	/**
	 * What a column holds is taken out of the XML stored beside it.
	 */
	boolean nullRedundancies() {
		return true;
	}

	/**
	 * A certificate that cannot be read aborts the import.
	 */
	X509Certificate parseCertificate(byte[] der, DigitalIdentityType where) {
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(der));
		} catch (Exception e) {
			throwException(new TSLTransactionFailedException("Cannot read certificate.", e, where.sourceLocation()));
			return null;
		}
	}

	/**
	 * The SHA-1 fingerprint of the certificate, written into buf.
	 */
	byte[] getFingerPrint(X509Certificate cert, byte[] buf) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(cert.getEncoded());
			md.digest(buf, 0, buf.length);
			return buf;
		} catch (Exception e) {
			throwException(e);
			return null;
		}
	}

	/**
	 * The key identifier of the SubjectKeyIdentifier extension, or null.
	 */
	byte[] getSKI(X509Certificate cert) {
		byte[] ext = cert.getExtensionValue(SKI_OID);
		if (ext == null) {
			return null;
		}
		// an OCTET STRING that holds the extension's OCTET STRING of the key identifier
		return derContent(derContent(ext));
	}

	/**
	 * The content of a DER encoded value.
	 */
	private static byte[] derContent(byte[] der) {
		int len = der[1] & 0xFF;
		int off = 2;
		if (len > 0x7F) {
			int n = len & 0x7F;
			len = 0;
			for (int i = 0; i < n; i++) {
				len = (len << 8) | (der[off++] & 0xFF);
			}
		}
		return Arrays.copyOfRange(der, off, off + len);
	}

	SubjectKeyIdentifier parseSKI(byte[] ski, DigitalIdentityType where) {
		return new SubjectKeyIdentifier(ski);
	}

	/**
	 * The subject of the certificate in RFC 2253 canonical form.
	 */
	String getNormalizedSubjectDN(X509Certificate cert) {
		return cert.getSubjectX500Principal().getName(X500Principal.CANONICAL);
	}

	/**
	 * The X509SubjectName of the identity in the form of {@link #getNormalizedSubjectDN}, null where
	 * it has none.
	 */
	String getNormalizedDN(DigitalIdentityType digitalId) throws RFC2253NameParserException {
		String name = digitalId.getX509SubjectName();
		if (name == null) {
			return null;
		}
		try {
			return new X500Principal(name).getName(X500Principal.CANONICAL);
		} catch (IllegalArgumentException e) {
			throw new RFC2253NameParserException(name + ": " + e.getMessage());
		}
	}

	/**
	 * The XML of the extensions as UTF-8 bytes.
	 */
	byte[] extension2Bytes(ExtensionsListType extensions) {
		if (extensions == null) {
			return null;
		}
		String s = TSLEngine.asString(extensions.asJAXBElement(), this);
		return s == null ? null : s.getBytes(Charset.forName("UTF-8"));
	}

	String compressStatus(String uri) {
		return compress(uri);
	}

	String compressServiceType(String uri) {
		return compress(uri);
	}

	String compressTSLType(String uri) {
		return compress(uri);
	}

	private static String compress(String uri) {
		return uri != null && uri.startsWith(TRST_SVC) ? uri.substring(TRST_SVC.length()) : uri;
	}

	/**
	 * Null for the white space between elements.
	 */
	String ignoredTextInMixedContent(String text, BaseClass where) {
		return text.trim().length() == 0 ? null : text;
	}

	void resetPreparedStatement(PreparedStatement ps) throws SQLException {
		DbTables.resetPreparedStatement(ps, this);
	}

	int executeUpdateSQL(PreparedStatement ps) throws TSLTransactionFailedException, TSLEngineFatalException {
		return DbTables.executeUpdate(ps, this);
	}

	/**
	 * A warning is logged and recorded, and the import goes on; anything else aborts the import and
	 * is thrown.
	 */
	@Override
	public void throwException(Throwable t) {
		if (t instanceof TSLRuntimeWarning) {
			_l.warn(hint_, t);
			recordWarning(t);
			return;
		}
		setAbortThreads(t);
		if (t instanceof RuntimeException) {
			throw (RuntimeException) t;
		}
		throw new TSLThreadAbortRuntimeException(hint_ + " aborted", t);
	}

	private void recordWarning(Throwable t) {
		try {
			synchronized (conn_) {
				if (insertIntoErrorsAndWarnings_ == null) {
					insertIntoErrorsAndWarnings_ = conn_.prepareStatement(DbTables.ErrorsAndWarnings.INSERT);
				}
				PreparedStatement ps = insertIntoErrorsAndWarnings_;
				resetPreparedStatement(ps);
				ps.setString(DbTables.ErrorsAndWarnings.C.theException.ordinal() + 1, t.getClass().getName());
				ps.setString(DbTables.ErrorsAndWarnings.C.severity.ordinal() + 1, "WARNING");
				ps.setString(DbTables.ErrorsAndWarnings.C.msg.ordinal() + 1, t.getMessage());
				ps.setObject(DbTables.ErrorsAndWarnings.C.dldId.ordinal() + 1, dldId_);
				executeUpdateSQL(ps);
			}
		} catch (Exception e) {
			throwException(new TSLTransactionFailedException("Cannot record warning.", e));
		}
	}

	@Override
	String getHint() {
		return hint_;
	}

	@Override
	protected long howLongWaitForThreads() {
		return 1000;
	}

	public Log.MultiThreadLoggingGroup getLoggingGroup() {
		return this;
	}

	public void print(Object msg) {
		log_.append(msg);
	}

	public void flushLog() {
		synchronized (log_) {
			if (log_.length() > 0) {
				Log.print(log_.toString());
				log_.setLength(0);
			}
		}
	}
}
