package iaik.xml.crypto.tsl;

import iaik.util.GeneralUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the DER bytes of certificates under their fingerprints, since the lists store the
 * fingerprint in place of the certificate.
 */
class BinaryHashCache {

	private static final Map<String, byte[]> cache_ = new HashMap<String, byte[]>();

	/**
	 * Keeps the bytes under the hash.
	 */
	static void add(byte[] hash, byte[] der, TSLContext context) {
		synchronized (cache_) {
			cache_.put(GeneralUtils.toHexString(hash), der);
		}
	}
}
