package iaik.util.logging;

import iaik.logging.LogConfigurationException;
import iaik.logging.LogFactory;

import java.util.HashMap;

/**
 * IAIK default implementation of the {@link LogFactory} of this package.
 * It creates and caches {@link LogIAIKImpl} instances.
 * 
 */
public class LogIAIKFactoryImpl extends LogFactory {

    /**
     * Classes and names are separate keys, so getInstance(C.class) and getInstance("C") return
     * different loggers.
     */
    private HashMap instances = new HashMap();

    /**
     * Returns a logger for <tt>clas</tt> according
     * to the configuration that was set by
     * {@link iaik.logging.LogFactory#configure(LoggerConfig)}.
     * 
     * @param clas The class this logger should be used for.
     *
     * @throws LogConfigurationException error occured.
     *
     * @return the according <code>Log</code> instance
     */
    public  iaik.logging.Log getInstance(Class clas) throws LogConfigurationException
    {
        iaik.logging.Log instance = (iaik.logging.Log)instances.get(clas);
        if (instance != null) {
            return instance;
        }

        instance = new LogIAIKImpl(clas, properties_);

        // The node id is applied once, at creation. Cached loggers keep it until release() empties
        // the cache.
        instance.setNodeId(node_id_);

        instances.put(clas, instance);
            
        return instance;
    }

    /**
     * Returns a logger for <tt>name</tt> according to the configuration that
     * was set by
     * {@link iaik.logging.LogFactory#configure(LoggerConfig)}.
     *                                         
     * @param name the name the logger should be used for
     * @return the according <code>Log</code> instance
     *
     * @throws LogConfigurationException error occured.
     *
     */
    public iaik.logging.Log getInstance(String name)
          throws LogConfigurationException
    {
        iaik.logging.Log instance = (iaik.logging.Log)instances.get(name);
        if (instance != null) {
            return instance;
        }

        instance = new LogIAIKImpl(name, properties_);

        instance.setNodeId(node_id_);

        instances.put(name, instance);
        return instance;
    }

    /**
     * Release this factory, as a result, all instances dedicated for each class
     * will be cleared.
     */
    public void release() {
        // The next getInstance call builds fresh loggers from the current properties_.
        instances.clear();
    }
    
    /**
     * Lets code outside the factory hierarchy obtain the loader, as _l's static initializer does.
     */
    public static ClassLoader getContextClassLoaderPKG(){
        return getContextClassLoader();
    }

}
