package iaik.util.logging;

import iaik.logging.LogConfigurationException;
import iaik.logging.LoggerConfig;

import java.util.Properties;

/**
 * IAIK implementation of the {@link LoggerConfig}.
 * It selects the {@link LogIAIKFactoryImpl} and supplies the
 * given <tt>Properties</tt> as logger configuration.
 * Please refer to the <tt>logger.properties</tt> sample configuration
 * file to get a full list of possible configuration keys.
 *
 */
public class LoggerIAIKConfigImpl implements LoggerConfig {

    private Properties p_;

    /**
     * constructor
     * 
	 * @param p logger configuration properties
	 */
    public LoggerIAIKConfigImpl(Properties p){
       // p is kept by reference. Later changes to it are visible through getProperties(), and null
       // is passed on as is.
       p_ = p; 
    }

    /**
     * Returns the {@link iaik.logging.LogFactory} implementation this logger
     * configurator supplies.
     * @return the fully qualified name of the {@link iaik.logging.LogFactory}
     * implementation that the logger configurator supplies.
     */
    public String getFactory()
    {
        // Returns a class name, not a factory instance.
        return LogIAIKFactoryImpl.class.getName();
    }

    /**
     * The node or transaction id to use for logging.
     * @return the node id the logger should prefix the log with.
     * <tt>null</tt> means no node id should be added to
     * the log message, it does <b>not</b> mean that the node has no node id.
     */
    public String getNodeId() {
        // no node id is added to the log messages
        return null;
    }

    /**
     * The addditional properties a Logger may need to configure. 
     * @return the properties the Logger will evaluate for configuration purposes.
     */
    public Properties getProperties() 
        throws LogConfigurationException
    {
        // Returns the object given to the constructor, possibly null.
        return p_;
    }

}
