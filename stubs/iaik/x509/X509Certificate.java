// Stand-in for iaik.x509.X509Certificate of the maker's crypto library, which may not be used
// here: a certificate built from DER bytes that delegates to the JDK's certificate and lists its
// extensions as V3Extensions.
package iaik.x509;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class X509Certificate extends java.security.cert.X509Certificate {

	private final java.security.cert.X509Certificate cert_;

	public X509Certificate(byte[] der) throws CertificateException {
		cert_ = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
		  .generateCertificate(new ByteArrayInputStream(der));
	}

	public boolean hasExtensions() {
		return !oids(false).isEmpty() || !oids(true).isEmpty();
	}

	/**
	 * One V3Extension per extension, ordered by OID.
	 */
	public Enumeration listExtensions() {
		Set all = new TreeSet();
		all.addAll(oids(true));
		all.addAll(oids(false));
		Set critical = oids(true);
		Vector v = new Vector();
		for (Object o : all) {
			String oid = (String) o;
			v.add(new V3Extension(oid, critical.contains(oid), cert_.getExtensionValue(oid)));
		}
		return v.elements();
	}

	private Set oids(boolean critical) {
		Set s = critical ? cert_.getCriticalExtensionOIDs() : cert_.getNonCriticalExtensionOIDs();
		return s == null ? new TreeSet() : s;
	}

	public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
		cert_.checkValidity();
	}

	public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
		cert_.checkValidity(date);
	}

	public int getVersion() {
		return cert_.getVersion();
	}

	public BigInteger getSerialNumber() {
		return cert_.getSerialNumber();
	}

	public Principal getIssuerDN() {
		return cert_.getIssuerDN();
	}

	public Principal getSubjectDN() {
		return cert_.getSubjectDN();
	}

	public Date getNotBefore() {
		return cert_.getNotBefore();
	}

	public Date getNotAfter() {
		return cert_.getNotAfter();
	}

	public byte[] getTBSCertificate() throws java.security.cert.CertificateEncodingException {
		return cert_.getTBSCertificate();
	}

	public byte[] getSignature() {
		return cert_.getSignature();
	}

	public String getSigAlgName() {
		return cert_.getSigAlgName();
	}

	public String getSigAlgOID() {
		return cert_.getSigAlgOID();
	}

	public byte[] getSigAlgParams() {
		return cert_.getSigAlgParams();
	}

	public boolean[] getIssuerUniqueID() {
		return cert_.getIssuerUniqueID();
	}

	public boolean[] getSubjectUniqueID() {
		return cert_.getSubjectUniqueID();
	}

	public boolean[] getKeyUsage() {
		return cert_.getKeyUsage();
	}

	public int getBasicConstraints() {
		return cert_.getBasicConstraints();
	}

	public byte[] getEncoded() throws java.security.cert.CertificateEncodingException {
		return cert_.getEncoded();
	}

	public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException,
	  InvalidKeyException, NoSuchProviderException, SignatureException {
		cert_.verify(key);
	}

	public void verify(PublicKey key, String sigProvider) throws CertificateException,
	  NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException {
		cert_.verify(key, sigProvider);
	}

	public String toString() {
		return cert_.toString();
	}

	public PublicKey getPublicKey() {
		return cert_.getPublicKey();
	}

	public boolean hasUnsupportedCriticalExtension() {
		return cert_.hasUnsupportedCriticalExtension();
	}

	public Set getCriticalExtensionOIDs() {
		return cert_.getCriticalExtensionOIDs();
	}

	public Set getNonCriticalExtensionOIDs() {
		return cert_.getNonCriticalExtensionOIDs();
	}

	public byte[] getExtensionValue(String oid) {
		return cert_.getExtensionValue(oid);
	}
}
