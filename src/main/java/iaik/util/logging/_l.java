/*
 * Static front end to the logging system. When the class loads, a logger.properties at the
 * classpath root makes this block do nothing. Only if that file is absent and
 * iaik/util/logging/logger.properties exists is the second file loaded and passed to init. init
 * configures LogFactory and stores the logger for this class in log_, which every static method
 * and both filtering streams read. While log_ is null they all do nothing.
 */
package iaik.util.logging;

import iaik.logging.LogFactory;
import iaik.logging.LoggerConfig;
import iaik.logging.TransactionId;
import iaik.util.GeneralUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Properties;

public class _l {


    private static URL loggerProperties =
        null;

    static {
        // The context class loader is fetched inside doPrivileged so the lookup runs with this
        // class's own permissions under a security manager.
        ClassLoader contextClassLoader =
                         (ClassLoader) AccessController.doPrivileged(
                         new PrivilegedAction(){
                                public Object run() {
                                    return LogIAIKFactoryImpl.
                                        getContextClassLoaderPKG();
                        }}
                    );

        URL url = contextClassLoader.getResource("logger.properties");

        // When the root file exists, log_ stays null until init is called from outside.
        if (url == null){

            url = contextClassLoader.getResource
                 ("iaik/util/logging/logger.properties");
            if (url != null) {
                loggerProperties =
                    url;

                Properties p = new Properties();
                // try-with-resources closes the stream whether loading succeeds or fails.
                try (InputStream in = url.openStream()) {
                    p.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A configuration file that cannot be read leaves logging unconfigured.
                    p = null;
                }

                _l.init(
                    (p == null) ? null : new LoggerIAIKConfigImpl(p)
                , new TransactionId(){
                      public String getLogID(){
                          if (transactionIdCallback != null){
                              transactionIdCallback.getLogID();
                          }
                          return null;
                      }
                }
                );
            }
        }
        
    }

    /**
     * Optional callback consulted by the transaction id
     * that is passed on initialization.
     */
    private static TransactionId transactionIdCallback;

    public static iaik.logging.Log log_;

    /**
     * Synchronized so two threads cannot configure LogFactory at once; a later call reconfigures
     * the factory and replaces log_.
     */
    public synchronized static void init(
            LoggerConfig loggerConfig,
            TransactionId transactionId

    ){

        // A null config leaves log_ unchanged, so a logger set up earlier stays in use.
        if (loggerConfig == null){
            return;
        }
        
        LogFactory.configure(
            loggerConfig
        );
        
        
        // With LogIAIKFactoryImpl, asking by _l.class makes LogIAIKImpl skip one more frame, so
        // logged locations name the code that called these static methods.
        log_ = LogFactory.getLog(_l.class);
        
        info(
          log_.getClass().getName()
          + " logging initialized ... "
        );
    }

    /**
     * Stream to System.out that only writes if debug logging is enabled.
     */
    public static PrintStream out =
        new PrintStream(System.out) {
            // With LogIAIKImpl, each isDebugEnabled call builds a stack trace, so a stream written
            // byte by byte pays that cost for every byte.
            public void write(int b){
                if (log_ == null){
                    return;
                }
                if (! log_.isDebugEnabled()){
                    return;
                }
                super.write(b);
            }
            public void write(byte[] buf, int off, int len) {
                if (log_ == null){
                    return;
                }
                if (! log_.isDebugEnabled()){
                    return;
                }
                super.write(buf, off, len);
            }
    };

    /**
     * Writer to System.out that only writes if debug logging is enabled.
     */
    public static OutputStreamWriter osw =
        new OutputStreamWriter(System.out){
            // The four overrides apply the same check as out; text that passes may stay in the
            // writer's buffer until it is flushed.
            public void write(String str, int off, int len) throws IOException{
                if (log_ == null){
                    return;
                }
                if (! log_.isDebugEnabled()){
                    return;
                }
                super.write(str, off, len);
            }
            public void write(char[] cbuf) throws IOException {
                if (log_ == null){
                    return;
                }
                if (! log_.isDebugEnabled()){
                    return;
                }
                super.write(cbuf);
            }
            public void write(char[] cbuf, int off, int len)
                    throws IOException {
                if (log_ == null){
                    return;
                }
                if (! log_.isDebugEnabled()){
                    return;
                }
                super.write(cbuf, off, len);
            }

            public void write(int c) throws IOException {
                if (log_ == null){
                    return;
                }
                if (! log_.isDebugEnabled()){
                    return;
                }
                super.write(c);
            }
    };

    /**
     * Every static method passes a null transaction id, so only a node id, if set, prefixes the
     * message.
     */
    static public void debug(Object msg){
        if (log_ == null) {
           return;
        }
        log_.debug(null, msg, null);
    }

    public static void debug(
        Object msg,
        Throwable t
    ) {
        if (log_ == null) {
           return;
        }
        log_.debug(null, msg, t);
    }

    static public void info(Object msg){
        if (log_ == null) {
           return;
        }
        log_.info(null, msg, null);
    }

    static public void warn(
        Object msg,
        final Object... warnings
    ){
        if (log_ == null) {
           return;
        }
        if (warnings != null && warnings.length > 0){
            // The anonymous class can capture only final variables, and msg itself is replaced by
            // the wrapper next.
            final Object msgF =
                msg;

            // The text is built lazily; LogIAIKImpl calls toString only after the level checks
            // pass.
            msg = new Object(){

                public String toString(){
                    // msg comes first, and each warning is set off by a line break followed by
                    // tab, star, tab, the same separator implode is given.
                    return msgF
                         + GeneralUtils.LB
                         + "\t*\t"
                         + GeneralUtils.implode(GeneralUtils.LB + "\t*\t", warnings);
                }
            };
        }
            log_.warn(null, msg, null);
    }

    /**
     * A String message with a throwable resolves to this overload, so the stack trace is logged;
     * an Object message with a throwable goes to the varargs version, which prints the throwable
     * only as text.
     */
    public static void warn(
        String msg,
        Throwable t
    ) {
        if (log_ == null) {
           return;
        }
            log_.warn(null, msg, t);
    }

    static public void warn
        (Object msg)
    {
        if (log_ == null) {
           return;
        }
            log_.warn(null, msg, null);
    }

    /**
     * err logs at the logger's error level, not fatal.
     */
    public static void err
        (Object msg, Throwable t)
    {
        if (log_ == null) {
           return;
        }
            log_.error(null, msg, t);

    }

}
