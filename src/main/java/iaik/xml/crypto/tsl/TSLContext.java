package iaik.xml.crypto.tsl;

import iaik.xml.crypto.tsl.ex.TSLSecurityException;
import iaik.xml.crypto.tsl.ex.TSLTransactionFailedException;
import iaik.xml.crypto.tsl.gen.TrustStatusListType;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The context of the work on a list.
 */
public abstract class TSLContext extends TSLThreadContext {

	public TSLContext(boolean sqlMultithreaded, TSLThreadContext parentThreadContext) {
		super(sqlMultithreaded, parentThreadContext);
	}

	/**
	 * Reports a failure in the given method with its arguments through
	 * {@link #throwException(Throwable)}.
	 * 
	 * @return null, if that returns
	 */
	public Object throwException(Throwable t, Method method, Object target, Object[] args) {
		throwException(new TSLTransactionFailedException("Failed in " + method
		  + (target == null ? "" : " on " + target) + " with " + Arrays.toString(args), t));
		return null;
	}

	/**
	 * For {@link TSLSecurityException.Type#IS_TSL_ROOT} the list must be the root of what was
	 * read.
	 */
	public void securityCheck(TSLSecurityException.Type type, TrustStatusListType tsl)
	  throws TSLSecurityException {
		switch (type) {
		case IS_TSL_ROOT:
			if (tsl.getParent() != null) {
				throw new TSLSecurityException(type, "the list is inside " + tsl.getParent());
			}
			break;
		}
	}
}
