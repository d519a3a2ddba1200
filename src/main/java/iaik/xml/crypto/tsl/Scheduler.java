package iaik.xml.crypto.tsl;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders the insert tasks of the elements of a list. Each element has a {@link Starter}: its own
 * task runs first, then the tasks queued on it; a starter that depends on another does not start
 * before that one has started. Each task runs through
 * {@link TSLThreadContext#executeThread(MyRunnable)} of the context.
 */
public class Scheduler {

	private final TSLThreadContext context_;

	/**
	 * A task. Subclasses call super.run() first, which marks it as started.
	 */
	public abstract static class MyRunnable implements Runnable {

		volatile boolean started_ = false;

		public void run() {
			started_ = true;
		}
	}

	/**
	 * The tasks of one element.
	 */
	public static class Starter {

		private MyRunnable own_;

		private volatile Thread ownThread_;

		private final List<MyRunnable> queued_ = new ArrayList<MyRunnable>();

		private Starter dependsOn_;

		private final List<Starter> waiting_ = new ArrayList<Starter>();

		private volatile boolean started_ = false;

		/**
		 * Returns once the own task of this starter has finished; the other tasks queued on it are not
		 * waited for.
		 */
		public void join(TSLContext context) {
			synchronized (this) {
				while (!started_ && context.isSqlMultithreaded() && context.continueWaitingForThreads()) {
					try {
						wait(context.howLongWaitForThreads());
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			if (context.isSqlMultithreaded()) {
				context.waitForThread(ownThread_);
			}
		}
	}

	/**
	 * @param context
	 *            the context the tasks run in; the scheduler registers itself with it.
	 */
	public Scheduler(TSLThreadContext context) {
		context_ = context;
		context.setScheduler(this);
	}

	/**
	 * Makes the runnable the own task of the starter, run before the tasks queued on it.
	 */
	public MyRunnable reschedule(Starter s, MyRunnable r) {
		synchronized (s) {
			s.own_ = r;
		}
		return r;
	}

	/**
	 * Queues the runnable behind the own task of the starter; it runs at once if the starter has
	 * started.
	 */
	public void schedule(Starter s, MyRunnable r) {
		synchronized (s) {
			if (!s.started_) {
				s.queued_.add(r);
				return;
			}
		}
		context_.executeThread(r);
	}

	/**
	 * The starter s does not start before dependsOn has started.
	 */
	public void reschedule(Starter s, Starter dependsOn) {
		synchronized (s) {
			s.dependsOn_ = dependsOn;
		}
	}

	/**
	 * The element of the starter is complete: it starts now if what it depends on has started, else
	 * as soon as that starts.
	 */
	public void startTasks(Starter s) {
		Starter d;
		synchronized (s) {
			d = s.dependsOn_;
		}
		if (d != null) {
			synchronized (d) {
				if (!d.started_) {
					d.waiting_.add(s);
					return;
				}
			}
		}
		start(s);
	}

	private void start(Starter s) {
		List<MyRunnable> queued;
		MyRunnable own;
		synchronized (s) {
			if (s.started_) {
				return;
			}
			own = s.own_;
			queued = new ArrayList<MyRunnable>(s.queued_);
			s.queued_.clear();
		}
		if (own != null) {
			s.ownThread_ = context_.executeThread(own);
		}
		List<Starter> waiting;
		synchronized (s) {
			s.started_ = true;
			s.notifyAll();
			// tasks queued while the own task was started
			queued.addAll(s.queued_);
			s.queued_.clear();
			waiting = new ArrayList<Starter>(s.waiting_);
			s.waiting_.clear();
		}
		for (MyRunnable r : queued) {
			context_.executeThread(r);
		}
		for (Starter w : waiting) {
			start(w);
		}
	}
}
