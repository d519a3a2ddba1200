/*
 * Runs a scheduler runnable on its own thread, registered with a TSLThreadContext from
 * construction until the end of run. While it runs, its log lines go into a private buffer through
 * an output handler stored in Log.multithreadedLoggingMap_. When run ends, the buffer is written
 * to the context's logging group and the handler is unregistered. The thread then retries until
 * the context confirms it is no longer listed. Exceptions from the runnable are logged, not
 * rethrown.
 */
package iaik.xml.crypto.tsl;

import iaik.util.GeneralUtils;
import iaik.util.logging.Log;
import iaik.util.logging.LogGenericOutputHandler;
import iaik.util.logging._l;
import iaik.xml.crypto.tsl.ex.TSLThreadAbortRuntimeException;
import iaik.xml.crypto.tsl.ex.TSLTransactionFailedRuntimeException;

abstract class TSLThread extends Thread
		implements Log.MultiThreadLoggingGroupMember, Log.HasOutputhandler {

	private final TSLThreadContext context_;

	private StringBuilder log_ = new StringBuilder();
	boolean run = false;
	private LogGenericOutputHandler outputHandler_;
	private Scheduler.MyRunnable target_;

	/**
	 * Synchronized so threads built at the same time get distinct numbers: the first thread built
	 * gets 0, giving a name such as "X-0" for hint "X".
	 */
	private static synchronized int nextThreadNum() {
		return threadInitNumber++;
	}

	private static int threadInitNumber;

	TSLThread(final TSLThreadContext context,
			final Scheduler.MyRunnable target) {
		super(target, context.getHint() + '-' + nextThreadNum());
		context_ = context;
		// Registering in the constructor, before start, lets a waiting context see this thread
		// even before it begins running.
		context_.addThread(this);
		target_ = target;

		// collects this thread's log output until it is flushed
		outputHandler_ = new LogGenericOutputHandler() {
			public void printLine(Object msg) {
				if (msg == null) {
					return;
				}
				log_.append(msg);
				log_.append(GeneralUtils.LB);
			}
		};
		Log.multithreadedLoggingMap_.put(this, outputHandler_);
	}

	public Log.MultiThreadLoggingGroup getLoggingGroup() {
		return context_.getLoggingGroup();
	}

	public LogGenericOutputHandler getOutputHandler() {
		return outputHandler_;
	}

	/**
	 * Counts the buffered characters dumpStdErr has already printed, so each dump prints only the
	 * new tail; once flushLog empties log_, substring(length_) can throw, which the catch below
	 * swallows.
	 */
	int length_ = 0;

	@Override
	public void dumpStdErr() {
		// Holding the System.err lock keeps this dumped block from interleaving with other
		// threads' dumps.
		synchronized (System.err) {
			try {
				String msg = log_.substring(length_);
				System.err.println(msg);
				length_ += msg.length();
			} catch (StringIndexOutOfBoundsException e) {
				// do nothing
			}
		}
	}

	@Override
	public synchronized void start() {
		if (target_.started_) {
			throw new IllegalStateException("runnable started twice");
		}
		super.start();
	}

	public void run() {
		try {
			// Runs the target, since it was passed to the Thread constructor.
			super.run();
		} catch (TSLThreadAbortRuntimeException t) {
			_l.warn("Thread aborted", t);
		} catch (TSLTransactionFailedRuntimeException t) {
			_l.warn("Thread failed", t);
		} catch (Throwable t) {
			_l.err("Thread failed", t);
		} finally {
			// Runs after success or failure: flush first so buffered lines reach the group, then
			// drop the handler mapping, then null the buffer.
			DbTables.checkLocksBeforeDiing();

			flushLog();
			if (Log.multithreadedLoggingMap_.remove(this) == null) {
				new Exception(
						"Potential Reference Leak ... could not remove "
								+ this + " form "
								+ Log.multithreadedLoggingMap_)
										.printStackTrace();
			}
			flushAndNullLog();
		}
		// Repeats with yield until removeThread reports the thread is gone from the context's
		// list.
		while (!context_.removeThread(this)) {
			System.err.println("Problems removing " + this + " from " + context_
					+ " trying again.");
			yield();
		}
	}

	String getNcName(Thread currentThread) {
		// The thread name already starts with the hint, so hint "X" and thread "X-0" give "X-X-0".
		return context_.getHint() + "-" + currentThread.getName();
	}

	protected void flushLog() {
		if (log_ != null && log_.length() > 0) {
			Thread currentThread = Thread.currentThread();
			String ncName = getNcName(currentThread);

			// Wraps the buffered lines in an element named after this thread, with its state and
			// id as attributes.
			getLoggingGroup()
					.print("<" + ncName + " state=\"" + currentThread.getState()
							+ "\" " + " id=\"" + currentThread.getId() + "\">"
							+ GeneralUtils.LB + log_.toString() + "</" + ncName + ">"
							+ GeneralUtils.LB);
			log_.setLength(0);
		}
		getLoggingGroup().flushLog();
	}

	void flushAndNullLog() {
		flushLog();
		log_ = null;
	}

	public String toString() {
		return super.toString() + " " + this.getState();
	}
}
