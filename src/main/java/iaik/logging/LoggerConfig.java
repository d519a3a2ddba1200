package iaik.logging;

import java.util.Properties;

/** This class handles the customizable parameters of the logging infrastructure. */
public interface LoggerConfig {
	/**
	 * Get the configuration of the factory class.
	 * 
	 * @return The name of the configured factory class.
	 */
	public String getFactory();

	/**
	 * Get the properties for configuring the logging infrastructure.
	 * 
	 * @return The properties for the logging infrastructure.
	 * @exception LogConfigurationException
	 *                if the configuration cannot be obtained.
	 */
	public Properties getProperties() throws LogConfigurationException;

	/**
	 * Return the configured node id.
	 * 
	 * @return The configured node id.
	 */
	public String getNodeId();
}
