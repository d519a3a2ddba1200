/*
 * Static logger with four levels used by err, warn, info and debug (80, 70, 60 and 50). A message
 * passes a quick check against the common threshold and the lowest class threshold, then the
 * caller is found through LogCallerInfoFactory and the per-class threshold is checked. The
 * formatted line holds the level, caller class and method, the message padded to 130 columns, the
 * file and line, the seconds since the same thread's last message and the time of day. It goes to
 * the thread's own handler if it has one, through HasOutputhandler or multithreadedLoggingMap_.
 * Otherwise it goes to every global handler in outputHandlers_, which readConfig replaces.
 */
package iaik.util.logging;

import iaik.util.GeneralUtils;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * A Logger.
 */
public class Log {

	/**
 	* Threads that carry their own output handler.
 	*/
	public interface HasOutputhandler {

		/**
		 * Returns the output handler of this thread.
		 * 
		 * @return the output handler
		 */
		public LogGenericOutputHandler getOutputHandler();
		
		public void dumpStdErr();
	}
	
	public interface MultiThreadLoggingGroupMember{
		/**
		 * Returns the logging group of this member.
	 	 */
		public MultiThreadLoggingGroup getLoggingGroup();
	}

	public interface MultiThreadLoggingGroup extends MultiThreadLoggingGroupMember{
		/**
		 * Allows to log multithreaded transactions 
	 	 */
		
		/**
		 * Prints a message for this group.
	  	 */
		public void print(final Object msg);
		/**
		 * Flushes the log of this group.
	  	 */
		public void flushLog();
	}

	protected static PrintStream out_ = System.out;

	/**
	 * Matches warn's level, so by default info and debug messages are dropped unless a class
	 * threshold lets them through.
	 */
	private static int commonThreshold_ = 70;

	public static boolean printExceptions_ = false;

	private static final short CALLER_STACK_ELEMENT = 5;

	/**
	 * Global handlers; print casts entries to LogGenericOutputHandler and printStackTrace casts
	 * them to PrintStream.
	 */
	private static Vector outputHandlers_ = new Vector();

	/**
	 * SimpleDateFormat is not thread-safe, so formatting synchronizes on this instance.
	 */
	protected final static SimpleDateFormat dateFormat_ = 
		new SimpleDateFormat("HH:mm:ss:SSS");
	
	/**
	 * Maps a class name to its Integer threshold.
	 */
	protected static HashMap classNames_ = new HashMap();
	
	/**
	 * Smallest class threshold, or 1000 while none has been set, which leaves the quick check to
	 * the common threshold.
	 */
	private static int lowestThreshold_ = 1000;

	public static long startTime = System.currentTimeMillis();

	static {
		// set default output handler on Console
        outputHandlers_.add(new LogConsoleOutputHandler());
	}

	public static void readConfig(String config) {
		// The existing handlers are removed first, so "none" or an empty string leaves no global
		// handler.
		outputHandlers_.clear();

		StringTokenizer st = new StringTokenizer(config, ";");
		while (st.hasMoreTokens()) {
			String nextWriter = st.nextToken();

			if (nextWriter.equals("stdout")) {
				addOutStream(new LogConsoleOutputHandler());
			} else if (nextWriter.startsWith("file://")) {
				try {
					addOutStream(new LogFileOutputHandler(nextWriter.substring(7)));
				} catch (FileNotFoundException e) {
					System.err.println("File not Found : " + nextWriter);
					e.printStackTrace();
					throw new RuntimeException("could not create logfile") {
						private void getCaue() { }
					};
				}
			} else if (nextWriter.equals("none")) {
				continue;
			} else {
				System.err.println("unknown writer: " + nextWriter);
			}
		}
	}

	/**
	 * standard log level
	 * 
	 * @param level
	 */
	public static void setLogLevel(short level) {
		commonThreshold_ = level;
	}
	
	/**
	 * class specific log level
	 * 
	 * @param level
	 */
	public static void setLogLevel(Class classinfo, int level) {
		// put returns the previous level for this class, or null if none was set, which the
		// message reports.
		Integer old = (Integer) classNames_.put(classinfo.getName(), new Integer(level));
		_l.info("Changed Loglevel for " + classinfo.getName() + (old == null ? "" : " from " + LogLevels.levelToString(old.intValue()) ) + " to " + LogLevels.levelToString(level));
		// Recomputed after each change. Example: class levels 60 and 40 give 40, so dontLog(50) is
		// false and the class check decides.
		lowestThreshold_ = (Integer) Collections.min(classNames_.values());
	}
	
	/**
	 * flush all class specific log levels
	 */
	public static void flushLogLevelSpecific() {
		classNames_.clear();
	}

	/**
	 * flush class specific log level
	 * 
	 * @param classinfo
	 */
	public static void flushLogLevelSpecific(Class classinfo) {
		if(classNames_.containsKey(classinfo.getName()))
		classNames_.remove(classinfo.getName());
	}

	public static void addOutStream(PrintStream handler) {
		outputHandlers_.add(handler);
	}

	/**
	 * True only when level is below both values. Example: with common 70 and lowest 40, level 50
	 * is not dropped here and goes on to the per-class check.
	 */
	public static boolean dontLog(final int level) {
		return level < commonThreshold_ && level < lowestThreshold_;
	}
	
	/**
	 * Previous message time for each thread; weak keys let ended threads be collected.
	 */
	private static Map lastCall = Collections.synchronizedMap(new WeakHashMap());

	/**
	 * Stores the new time and returns the gap to the previous one in seconds, padded to at least
	 * six characters. A thread's first message gets six spaces. Example: 1500 ms gives "1.5" plus
	 * three spaces.
	 */
	private static String getElapsedSecondsSinceLastCall(Thread thread, Calendar cal) {
		Calendar lastCal = (Calendar) lastCall.put(thread, cal);
		if(lastCal == null) return "      ";
		
		// Longer values are not cut, so the column may widen.
		String s = (""+(cal.getTime().getTime()-lastCal.getTime().getTime())/1000.0);
		if(s.length() < 6) {
			char[] pad = new char[6 - s.length()];
			Arrays.fill(pad, ' ');
			s += new String(pad);
		}
		return s;
	}

	/**
	 * Keeps the simple class name, cuts it to 9 characters plus '*' when it is longer than 10, and
	 * then cuts or pads "class.method" to exactly 21 characters. Example: "a.b.VeryLongName" and
	 * "run" give "VeryLongN*.run" plus 7 spaces.
	 */
	private static String format(String className, String methodName) {
		if(className == null) throw new NullPointerException("className: " + className + ", methodName: " + methodName);
		
		int lastDot = className.lastIndexOf(".");
		if(lastDot != -1)
			className = className.substring(lastDot + 1);
		if(className.length() > 10)
			className = className.substring(0, 9) + "*";
		className = className + "." + methodName;
		if(className.length() > 21)
			className = className.substring(0, 20) + "*";
		else {
			char[] spaces = new char[21 - className.length()];
			Arrays.fill(spaces, ' ');
			className = className + new String(spaces);
		}
		return className;
	}

  /**
   * Logs a message using the given log level.
   * @param level
   *   the log level
   * @param msg
   *   the message
   */
	public static void logMsg(short level, final String msg) {
		// Depth 1 is passed on to LogCallerInfoFactory to locate the caller's stack element.
		logMsgHelper(level, msg, 1);
	}

  /**
   * Logs an object using the given log level.
   * <br>
   * Each log message is printed using the following format:
   * <br> 
   * "level @ className.methodName : message // (fileName:lineNumber) +sincePreviousLog date"
   * <br>
   * The simple class name is cut to 10 characters and "className.methodName"
   * is cut or padded to 21 characters. The message part is padded to 130 characters.
   * <br>
   * "sincePreviousLog" prints the seconds since the previous log message 
   * of the current thread.
   * @param msg
   *   an object with toString implementation
   */
	static void logMsg(int logLevel, 
		final Object msg, 
		LogCallerInfoFactory.LogCallerInfo lci, 
		boolean checkCommonThreshold,
		String checkClassThreshold) {

		// A false checkCommonThreshold means the caller has already made this quick check.
		if (checkCommonThreshold && dontLog(logLevel))
			return;

		if(lci == null) 
			lci = LogCallerInfoFactory.getInstance(1);

		// An empty string asks for the threshold of the caller's own class.
		if(checkClassThreshold != null && checkClassThreshold.length() == 0)
			checkClassThreshold = lci.getClassName();

		if(checkClassThreshold != null && dontLogSpecificLevel(checkClassThreshold, logLevel))
			return;

	        // Null skips the class check above, but the caller's class is still used for the
	        // printed name.
	        if(checkClassThreshold == null)
	            checkClassThreshold = lci.getClassName();		

	        Thread currentThread = Thread.currentThread();

			String message = msg.toString();
			// A message that is empty or only whitespace is sent unformatted.
			if(message.trim().length() != 0) {
				// realign message in case a line break is there
				Calendar cal = new GregorianCalendar();
				int lineLength = 130; 
				message = 
					LogLevels.levelToString(logLevel) + 
					" @ " +
                    format(checkClassThreshold, lci.getMethodName()) + 
					" : " +
					(message == null ? "" : message); 
				// A line break within the first 130 characters is replaced by spaces up to column
				// 130. Example: a break at index 100 gives 30 spaces, so what followed the break
				// starts at column 130 and ends up after the trailer on a new line.
				int firstLineBreak = message.indexOf(GeneralUtils.LB);
				if(firstLineBreak > -1 && firstLineBreak < lineLength) {
					char[] pad = new char[lineLength - firstLineBreak];
					Arrays.fill(pad, ' ');
					message = 
						message.substring(0, firstLineBreak) +
						new String(pad) + 
						message.substring(firstLineBreak + GeneralUtils.LB.length());
				}
				String lineBreak = "";
				// A message longer than 130 characters keeps its tail after the trailer on a new
				// line; a shorter one is padded to exactly 130, which keeps both substring calls
				// below in range.
				if(message.length() > lineLength) { 
					lineBreak = GeneralUtils.LB;
				} else {
					char[] pad = new char[lineLength - message.length()];
					Arrays.fill(pad, ' ');
					message = message + new String(pad);
				}
                String date = "";
                synchronized(dateFormat_)
                {
                    date = dateFormat_.format(cal.getTime());
                }
				String fileName = lci.getFileName();
				if (fileName == null)
				  fileName = GeneralUtils.stripPackageAndInnerClassId(checkClassThreshold) + ".java";
				// The trailer with file, line, elapsed seconds and time is inserted after column
				// 130.
				message = 
					message.substring(0, lineLength) +
					" // (" +
	                fileName +
					":" +
	                lci.getLineNumber() +
					") +" +
                    getElapsedSecondsSinceLastCall(currentThread, cal) +
					" " +
					" " +
					date +
					lineBreak +
					message.substring(lineLength);
			}
		LogGenericOutputHandler oh = null;

		// A thread's own handler takes precedence; the map is consulted only for threads that do
		// not implement HasOutputhandler, and without a handler the line goes to all global
		// handlers.
		if(currentThread instanceof HasOutputhandler)
			oh = ((HasOutputhandler) currentThread).getOutputHandler();
		else
			oh = (LogGenericOutputHandler) multithreadedLoggingMap_.get(currentThread);
		
		if(oh == null) {
			print(message);
		} else {
			oh.printLine(message);
		}
	}


	/**
	 * Looks up the exact class name, then strips the part after the last '$' and retries, so
	 * "a.B$C$1" falls back to "a.B$C" and then to "a.B". A name with no listed entry uses the
	 * common threshold.
	 */
	static boolean dontLogSpecificLevel(String className, int logLevel) {
		int dollar = -1;
		
		if (classNames_.containsKey(className)) {
			if (logLevel < ((Integer) classNames_.get(className)).intValue())
				return true;
			else
				return false;
		} else if ((dollar = className.lastIndexOf('$')) > 0) {
			className = className.substring(0, dollar);
			return dontLogSpecificLevel(className, logLevel);
		} else {
			if (logLevel < commonThreshold_)
				return true;
			else
				return false;
		}
	}

  /**
   * Prints the message on all output handlers using its
   * String conversion.
   * @param msg
   *   an object with toString implementation
   */
  public static void print (Object msg)
  {
    for (int i = 0; i < outputHandlers_.size (); i++) 
    	((LogGenericOutputHandler) outputHandlers_.elementAt (i)).printLine(msg);
  }

  /**
   * Each level method starts at depth 1, so the reported caller is the code that called it.
   */
  public static void err(String msg) {
    Log.logMsgHelper ((short) 80, msg, 1);  
  }

  public static void warn(String msg) {
      Log.logMsgHelper ((short) 70, msg, 1);  
  }
  
  public static void info(String msg) {
    Log.logMsgHelper ((short) 60, msg, 1);  
  }

  /**
   * o.toString() runs before the threshold check, even when the message is dropped.
   */
  public static void debug(Object o) {
    Log.logMsgHelper ((short) 50, o.toString(), 1);  
  }
  
  public static void debug(String msg) {
      Log.logMsgHelper ((short) 50, msg, 1);  
  }

  /**
   * The cheap threshold check runs before the stack is inspected. logMsg then skips that check and
   * applies the caller's class threshold.
   */
  private static void logMsgHelper(short level, final String msg, int depth) {
    if (dontLog(level))
      return;
    logMsg(level, msg, LogCallerInfoFactory.getInstance(depth), false, "");
  }

/**
 * Returns the StringBuffer holding the filtered trace; if filtering fails, the failure's text is
 * returned instead.
 */
public static Object getFilteredStackTrace(Throwable t, String callerPkg, String[] showedPackages) {
    try {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      LogCallerInfoFactory.writeCleanStackTrace(t, pw, callerPkg, showedPackages);
      pw.flush();
      pw.close();
      return sw.getBuffer();
    } catch (Throwable e) {
      e.printStackTrace();
      return e.toString();
    }
  }
  
/**
 * Only multithreadedLoggingMap_ is consulted here; a thread's HasOutputhandler is not.
 */
public static void printStackTrace(Throwable t, String callerPkg, String[] showedPackages) {

  LogGenericOutputHandler oh = (LogGenericOutputHandler) multithreadedLoggingMap_.get(Thread.currentThread());

  // The filtered form is used only when packages are given and at least one global handler exists;
  // otherwise the full trace is printed, to the thread's handler if one is mapped.
  if (showedPackages != null && showedPackages.length > 0 && outputHandlers_.size() > 0) {
    String fst = getFilteredStackTrace(t, callerPkg, showedPackages).toString();
    if(oh != null)
      oh.printLine(fst);
    else
      for (Iterator iterator = outputHandlers_.iterator(); iterator.hasNext();)
        ((PrintStream) iterator.next()).print(fst);
  }
  else {
    if(oh != null) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      t.printStackTrace(pw);
      pw.flush();
      pw.close();
      oh.printLine(sw.toString());
    } else
      for (Iterator iterator = outputHandlers_.iterator(); iterator.hasNext();)
        t.printStackTrace((PrintStream) iterator.next());        
  }     

}

/**
 * Maps a thread to its LogGenericOutputHandler; weak keys and a synchronized wrapper, as with
 * lastCall.
 */
public static final Map multithreadedLoggingMap_;

  static {
    multithreadedLoggingMap_ = Collections.synchronizedMap(new WeakHashMap(32));
  }

}
