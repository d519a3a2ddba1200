package iaik.xml.crypto.tsl;

import iaik.xml.crypto.tsl.gen.ObjectFactory;

import javax.xml.namespace.QName;

/**
 * Constants of trusted lists.
 */
public class TSLConstants {

	/** The namespace of trusted lists. */
	public static final String TSL_NS = "http://uri.etsi.org/02231/v2#";

	/** The namespace of the additional types of trusted lists. */
	public static final String TSL_X_NS = "http://uri.etsi.org/02231/v2/additionaltypes#";

	public static final ObjectFactory TSL_OF = new ObjectFactory();

	public static final QName TSL_TYPE = new QName(TSL_NS, "TSLType");

	public static final QName SCHEME_TERRITORY = new QName(TSL_NS, "SchemeTerritory");

	public static final QName SCHEME_TYPE_COMMUNITY_RULES = new QName(TSL_NS, "SchemeTypeCommunityRules");

	public static final QName TSL_X_MIME = new QName(TSL_X_NS, "MimeType");

	/**
	 * Certificate hashes.
	 */
	public static class CertHash {
		/** SHA-1 fingerprints: 20 bytes, 40 hex characters. */
		public static final int LENGTH = 20;
	}
}
