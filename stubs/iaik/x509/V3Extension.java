// Stand-in for iaik.x509.V3Extension of the maker's crypto library, which may not be used here.
package iaik.x509;

/**
 * One extension of an X.509 v3 certificate: OID, critical flag and DER encoded value.
 */
public class V3Extension {

	private final String oid_;
	private final boolean critical_;
	private final byte[] value_;

	public V3Extension(String oid, boolean critical, byte[] value) {
		oid_ = oid;
		critical_ = critical;
		value_ = value;
	}

	public String toString() {
		return oid_ + (critical_ ? " (critical)" : "") + " = "
		  + (value_ == null ? "null" : iaik.utils.Util.toString(value_, ":"));
	}
}
