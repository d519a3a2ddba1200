/*
 * Chooses one implementation by the java.version property when the class is loaded and creates it
 * reflectively. getInstance and writeCleanStackTrace delegate to that single instance.
 * LogCallerInfo holds the caller's class, method, file and line for a given stack depth, which Log
 * uses to label each message.
 */
package iaik.util.logging;

import iaik.util.GeneralUtils;

import java.io.PrintWriter;

/**
 * Determines the caller of a logging call from the stack.
 * The implementation is chosen by the java version.
 */
public abstract class LogCallerInfoFactory {

  /**
   * Set once by the static initializer; every static method here delegates to it.
   */
  static final LogCallerInfoFactory LCI_FACTORY;
  
  static final int CALLER_STACK_ELEMENT_DEFAULT = 5;
  
  protected static final String EXCLUDE_PREFIX = "iaik.util.logging";

  static {
    
    LogCallerInfoFactory lciFactory = null;
    
    try {
      // The versions are compared as strings: "1.8.0" and "11" both sort at or above "1.4", since
      // '1' sorts after '.'.
      String jdkVersion = GeneralUtils.getSysProperty("java.version");
      if(jdkVersion.compareTo("1.4") >= 0)
        lciFactory = (LogCallerInfoFactory) GeneralUtils.classForName("iaik.util.logging.LogCallerInfoFactoryJava14").newInstance();      
      else
        lciFactory = (LogCallerInfoFactory) GeneralUtils.classForName("iaik.util.logging.LogCallerInfoFactoryJava12").newInstance();      
    } catch (final Throwable e) {
      // Any failure, including a missing property or class, aborts class initialization, and
      // getCause returns the original failure.
      throw new RuntimeException()
      {
        public Throwable getCause() { return e; }
      };
    }
    
    LCI_FACTORY = lciFactory;
    

  }

  /**
   * Creates the caller info for the given stack depth.
   */
  abstract LogCallerInfo newInstance(int callerStackElement);
  
  /**
   * Adds one to the depth before passing it on. Example: Log's depth 1 becomes 2 here and 3 in the
   * LogCallerInfo constructor.
   */
  public static LogCallerInfo getInstance(int callerStackElement) {
    return LCI_FACTORY.newInstance(++callerStackElement);
  }
  
  /**
   * Getters expose what a subclass fills in; a line number of 0 means none is known.
   */
  abstract static class LogCallerInfo {

    String methodName_;
    String className_;
    String fileName_;
    // 0 if no line number is known
    int lineNumber_ = 0; 

    final int callerStackElement_;

    /**
     * Throws if ever run, so instances are meant to go through the depth-checking constructor.
     */
    private LogCallerInfo() { throw new UnsupportedOperationException(); }

    /**
     * @param callerStackElement
     */
    protected LogCallerInfo(int callerStackElement) {
      super();
      // The stored depth is one more than the argument.
      callerStackElement++;
      this.callerStackElement_ = callerStackElement;
      // The check comes after the increment, so -1 is accepted as 0 and -2 or lower is rejected.
      if(callerStackElement_ < 0)
        throw new IllegalArgumentException("callerStackElement cannot be smaller than -1");
    }
    

	public String getClassName() {
	  return className_;
	}

    public String getFileName() {
      return fileName_;
    }

    public int getLineNumber() {
      return lineNumber_;
    }

    public String getMethodName() {
      return this.methodName_;
    }
    
  }
  
  /**
   * Delegates to the implementation chosen by the java version.
   */
  public static void writeCleanStackTrace(Throwable t, PrintWriter pw, String callerPkg, String[] showedPackages) {
    LCI_FACTORY.writeCleanStackTrace0(t, pw, callerPkg, showedPackages);
  }
  
abstract void writeCleanStackTrace0(Throwable t, PrintWriter pw, String callerPkg, String[] showedPackages); 

  
}
