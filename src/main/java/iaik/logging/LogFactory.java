package iaik.logging;

import java.util.Properties;

/**
 * Creates the {@link Log} instances of the factory that {@link #configure(LoggerConfig)} made the
 * current one.
 */
public abstract class LogFactory {

	/** The current factory. */
	private static LogFactory factory_;

	/** The properties of the configuration. */
	protected Properties properties_;

	/** The node id of the configuration. */
	protected String node_id_;

	/**
	 * Makes the factory named by the configuration the current one, releasing the one it replaces.
	 * 
	 * @param config
	 *            the configuration.
	 * @exception LogConfigurationException
	 *                if the factory cannot be created.
	 */
	public static synchronized void configure(LoggerConfig config) throws LogConfigurationException {
		LogFactory factory;
		try {
			factory = (LogFactory) Class.forName(config.getFactory(), true, getContextClassLoader())
			  .newInstance();
		} catch (Exception e) {
			throw new LogConfigurationException("cannot create log factory " + config.getFactory(), e);
		}
		factory.properties_ = config.getProperties();
		factory.node_id_ = config.getNodeId();
		if (factory_ != null) {
			factory_.release();
		}
		factory_ = factory;
	}

	/**
	 * Get the logger for a class from the current factory.
	 * 
	 * @param clas
	 *            the class.
	 * @return the logger.
	 * @exception LogConfigurationException
	 *                if no factory is configured.
	 */
	public static synchronized Log getLog(Class clas) throws LogConfigurationException {
		if (factory_ == null) {
			throw new LogConfigurationException("no log factory configured", null);
		}
		return factory_.getInstance(clas);
	}

	/**
	 * The context class loader of the current thread, or the loader of this class where it has
	 * none.
	 * 
	 * @return the class loader.
	 */
	protected static ClassLoader getContextClassLoader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : LogFactory.class.getClassLoader();
	}

	/**
	 * Get the logger for a class.
	 */
	public abstract Log getInstance(Class clas) throws LogConfigurationException;

	/**
	 * Get the logger for a name.
	 */
	public abstract Log getInstance(String name) throws LogConfigurationException;

	/**
	 * Release the loggers of this factory.
	 */
	public abstract void release();
}
