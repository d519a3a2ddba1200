package iaik.util.logging;

import iaik.logging.TransactionId;
import iaik.util.GeneralUtils;

import java.util.Properties;

/**
 * IAIK default implementation of the {@link iaik.logging.Log} interface.
 *
 */
public class LogIAIKImpl  implements iaik.logging.Log {

    /**
     * How many stack elements above the logging methods of this class
     * the caller whose location is logged is located.
     * @see iaik.util.logging.LogCallerInfoFactory
     */
    private int callerStackElement_;

    /** 
     * Packages whose lines are printed when a stack trace
     * is printed. Lines stemming from the caller's package are
     * printed as well; for other lines it is only indicated
     * that lines were skipped.
     */
    public String[] showedPackages_;
    
    /**
     * The node id for the {@link LogIAIKImpl} instance.
     * @see LogIAIKImpl#setNodeId(String)
     */
    private String node_id_ = null;

    
    
    /*----------------------------------------------------------*/
    /* --------------- Logging Properties for IAIK */
    /*----------------------------------------------------------*/
    
    private static final String PREFIX = LogIAIKImpl.class.getName() + ".";

    /**
     * Controls how many stack elements above the logging methods
     * the caller whose location is logged is located.
     *
     * @see iaik.util.logging.LogCallerInfoFactory
     */
    public static final String CALLER_STACK_ELEMENT = 
        PREFIX + "callerStackElement";

    /**
     * Controls which packages will be printed on the console
     * if exceptions are about to be printed.
     */
    public static final String SHOWED_PACKAGES =
        PREFIX + "showedPackages";

    /**
     * A null argument is treated as empty properties, so all defaults apply.
     */
    LogIAIKImpl(Properties properties) {

        if (properties == null){
            properties = new Properties();
        }

        // A non-numeric value makes construction throw NumberFormatException.
        callerStackElement_ = 
            Integer.valueOf(
                properties.getProperty
                    (CALLER_STACK_ELEMENT, "1")
            ).intValue()
        ;

        String showedPackages =
            properties.getProperty(
                SHOWED_PACKAGES,
                "iaik"
                   + GeneralUtils.PATH_SEPARATOR
                   + "test.iaik"
            )
        ;
        showedPackages_ = 
            GeneralUtils.split(showedPackages);

    }

    protected LogIAIKImpl(Class clazz, Properties properties) {

        this(properties);

        // Calls through _l's static methods add one frame between the caller and the methods here,
        // so that logger skips one more frame: the configured value plus 1.
        if (clazz.equals(_l.class)){
            callerStackElement_++;
        }
    }

    protected LogIAIKImpl(String name, Properties properties) {
        
        this(properties);
    }   
    
    /**
     * Logs a log message at 'debug' level.
     * 
     * @param transactionId the transaction id to map the log message to;
     * may be <tt>null</tt> if no transaction id is known.
     * @param msg message to log
     * @param t additional exception that occurred; may be <tt>null</tt>.
     */
    public void debug(
        TransactionId transactionId, Object msg, 
         Throwable t
    )
    {
        // The levels are debug 50, info 60, warn 70, and 80 for both error and fatal.
        short logLevel = 50;
        // The global level check comes first, so a rejected message never pays for the stack walk.
        if (Log.dontLog(logLevel)) {
            return;
        }
        log(transactionId, msg, t, logLevel, callerStackElement_);
    }
    
    /**
     * Logs a log message at 'error' level.
     * @param transactionId transaction id to map log message to; may be
     * <tt>null</tt> if no transaction id is known.
     * @param msg message to log
     * @param throwable additional exception that occurred; may be <tt>null</tt>.
     */
    public void error(
        TransactionId transactionId, Object msg, 
        Throwable throwable
    )
    {
        short logLevel = 80;
        if (Log.dontLog(logLevel)) {
            return;
        }
        log(transactionId, msg, throwable, logLevel, callerStackElement_);
    }

    /**
     * Logs a log message at 'fatal' level.
     * 
     * @param transactionId transaction id to map log message to; may be
     * <tt>null</tt> if no transaction id is known.
     * @param msg message to log
     * @param throwable additional exception that occurred; may be <tt>null</tt>.
     */
    public void fatal(
        TransactionId transactionId, Object msg, 
        Throwable throwable
    )
    {
        short logLevel = 80;
        if (Log.dontLog(logLevel)) {
            return;
        }
        log(transactionId, msg, throwable, logLevel, callerStackElement_);
    }    
    
    /**
     * Logs a log message at 'info' level.
     * @param transactionId transaction id to map log message to; may be
     * <tt>null</tt> if no transaction id is known.
     * @param msg message to log
     * @param throwable additional exception that occurred; may be <tt>null</tt>.
     */
    public void info(
        TransactionId transactionId, Object msg,
        Throwable throwable
    )
    {
        short logLevel = 60;
        if (Log.dontLog(logLevel)) {
            return;
        }
        log(transactionId, msg, throwable, logLevel, callerStackElement_);
    }    

    /**
     * Logs a log message at 'warn' level.
     * @param transactionId transaction id to map the log message to; may
     * be <tt>null</tt> if no transaction id is known.
     * @param msg message to log
     * @param throwable additional exception that occurred; may be <tt>null</tt>.
     */
    public void warn(
        TransactionId transactionId, Object msg,
        Throwable throwable
    )
    {
        short logLevel = 70;
        if (Log.dontLog(logLevel)) {
            return;
        }        
        log(transactionId, msg, throwable, logLevel, callerStackElement_);
    }
    
    private void log(
          TransactionId transactionId, Object msg
        , Throwable t, int logLevel
        , int depth
    ){
        // skip the stack element of this method
        depth++;
        // The frame lookup is needed before filtering, because the per-class threshold is keyed on
        // the caller's class name.
        LogCallerInfoFactory.LogCallerInfo lci =
            LogCallerInfoFactory.getInstance(depth);
        
        String checkClassThreshold = 
            lci.getClassName();
        
        if (Log.dontLogSpecificLevel(checkClassThreshold, logLevel)) {
            return;
        }

        // Node "n1", transaction "T7" and message "hi" give "n1: T7: hi". The throwable's message,
        // if any, follows after GeneralUtils.LB.
        String m = "";
        
        m += (node_id_ == null) ? "" : ( node_id_ + ": ");
        m += (transactionId == null) ? "" : (transactionId.getLogID() + ": ");
        m += (msg == null)? "" : msg;

        String tmsg = (t == null)? null : t.getMessage();

        m += (tmsg == null) ? "" : GeneralUtils.LB
            + tmsg;

        // With no prefix, message or throwable message, only the stack trace is logged.
        if (m.length() != 0) {
            Log.logMsg(logLevel, m, lci, false, null);
        }

        if (t == null){
            return;
        }

        // The caller class "a.b.C" gives package "a.b". A class in the default package gives null.
        String callerPkg = checkClassThreshold;

        int lastDot = callerPkg.lastIndexOf(".");

        callerPkg = 
            (lastDot == -1) 
          ? null 
          : callerPkg.substring(0, lastDot);

        Log.printStackTrace(t, callerPkg, showedPackages_);

    }

    /**
     * Get the node id that prefixes the log messages of this logger.
     * 
     * @return node id that prefixes the log messages of this logger
     * @see LogIAIKImpl#setNodeId(String)
     */
    public String getNodeId() {
        return node_id_;
    }

    /**
     * Set the node id that prefixes the log messages of this logger.
     * 
     * @param node_id node id that prefixes the log messages of this logger
     */
    public void setNodeId
        (String node_id) 
    {   
        node_id_ = node_id;
    }

    /**
     * Check if the debug message with a transaction id
     * associated to this log is to be logged.
     * 
     * @return if the debug message with a transaction id
     * associated to this log is to be logged.
     */
    public boolean isDebugEnabled(){
        short level = 50;
        if (Log.dontLog(level)) {
            return false;
        }
        // No extra frame is added here, unlike log(). The lookup is made straight from this public
        // method, so the same depth reaches the caller.
        LogCallerInfoFactory.LogCallerInfo lci =
            LogCallerInfoFactory.getInstance(callerStackElement_);
        
        if (Log.dontLogSpecificLevel(lci.getClassName(), level)) {
            return false;
        }

        return true;
    }

    /**
     * Check if the error message with a transaction id
     * associated to this log is to be logged.
     *
     * @return if the error message with a transaction id
     * associated to this log is to be logged.
     */
    public boolean isErrorEnabled(){
        short level = 80;
        if (Log.dontLog(level)) {
            return false;
        }
        LogCallerInfoFactory.LogCallerInfo lci =
            LogCallerInfoFactory.getInstance(callerStackElement_);

        if (Log.dontLogSpecificLevel(lci.getClassName(), level)) {
            return false;
        }

        return true;
    }

    /**
     * Check if the fatal message with a transaction id
     * associated to this log is to be logged.
     * 
     * @return if the fatal message with a transaction id
     * associated to this log is to be logged.
     */
    public boolean isFatalEnabled(){
        short level = 80;
        if (Log.dontLog(level)) {
            return false;
        }
        LogCallerInfoFactory.LogCallerInfo lci =
            LogCallerInfoFactory.getInstance(callerStackElement_);

        if (Log.dontLogSpecificLevel(lci.getClassName(), level)) {
            return false;
        }

        return true;
    }

    /**
     * Check if the info message with a transaction id
     * associated to this log is to be logged.
     * 
     * @return if the info message with a transaction id
     * associated to this log is to be logged.
     */
    public  boolean isInfoEnabled(){
        short level = 60;
        if (Log.dontLog(level)) {
            return false;
        }
        LogCallerInfoFactory.LogCallerInfo lci =
            LogCallerInfoFactory.getInstance(callerStackElement_);

        if (Log.dontLogSpecificLevel(lci.getClassName(), level)) {
            return false;
        }

        return true;
    }

    /**
     * Check if the warn message with a transaction id
     * associated to this log is to be logged.
     * 
     * @return if the warn message with a transaction id
     * associated to this log is to be logged.
     */
    public boolean isWarnEnabled(){
        short level = 70;
        if (Log.dontLog(level)) {
            return false;
        }
        LogCallerInfoFactory.LogCallerInfo lci =
            LogCallerInfoFactory.getInstance(callerStackElement_);

        if (Log.dontLogSpecificLevel(lci.getClassName(), level)) {
            return false;
        }

        return true;
    }

    
}
