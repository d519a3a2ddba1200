/*
 * Keeps a tree of contexts, each holding its running threads and child contexts, with a root
 * marker as the parent of top-level contexts. When a context's last thread leaves, its children
 * move to its parent and the context detaches itself, collapsing empty branches upward. The
 * waiting methods join threads in a loop with the timeout from howLongWaitForThreads and check the
 * abort cause on each pass. setAbortThreads spreads an abort down to children, and transaction
 * failures also up to parents. executeThread either starts an SQLThread or runs the runnable on
 * the caller.
 */
package iaik.xml.crypto.tsl;

import iaik.util.GeneralUtils;
import iaik.util.logging.Log;
import iaik.util.logging._l;
import iaik.xml.crypto.tsl.ex.TSLEngineFatalRuntimeException;
import iaik.xml.crypto.tsl.ex.TSLRuntimeWarning;
import iaik.xml.crypto.tsl.ex.TSLTransactionFailedException;
import iaik.xml.crypto.tsl.ex.TSLTransactionFailedRuntimeException;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class TSLThreadContext
		implements Log.MultiThreadLoggingGroup {

	private static final String WAITING_FOR_THREADS = "Waiting for Threads: ";

	protected boolean sqlMultithreaded_;

	/**
	 * Holds the first abort cause; once set, continueWaitingForThreads throws from every wait
	 * loop.
	 */
	private volatile Throwable abort_ = null;

	private final ConcurrentLinkedQueue<Thread> threadList_ = new ConcurrentLinkedQueue<Thread>();

	@SuppressWarnings("serial")
	private final ConcurrentLinkedQueue<TSLThreadContext> children_ = new ConcurrentLinkedQueue<TSLThreadContext>() {
		// add on this queue goes through offer, so a context can never be listed as its own child.
		public boolean offer(final TSLThreadContext o) {
			if (TSLThreadContext.this.equals(o)) {
				throw new RuntimeException("cannot be parent to itself");
			}
			return super.offer(o);
		}
	};

	protected volatile TSLThreadContext parentContext_;

	private volatile Scheduler scheduler_;

	/**
	 * Parent of every top-level context; each of its methods throws, so callers compare against
	 * ROOT_MARKER before calling into a parent.
	 */
	static class TSLThreadContextRootMarker extends TSLThreadContext {

		TSLThreadContextRootMarker() {

		}

		@Override
		public void throwException(Throwable t) {
			throw new TSLEngineFatalRuntimeException(null);
		}

		@Override
		protected long howLongWaitForThreads() {
			throw new TSLEngineFatalRuntimeException(null);
		}

		@Override
		String getHint() {
			throw new TSLEngineFatalRuntimeException(null);
		}

		@Override
		public Log.MultiThreadLoggingGroup getLoggingGroup() {
			throw new TSLEngineFatalRuntimeException(null);
		}

		@Override
		public void flushLog() {
			throw new TSLEngineFatalRuntimeException(null);
		}

		@Override
		public void print(Object string) {
			throw new TSLEngineFatalRuntimeException(null);
		}

	}

	/**
	 * Built through the private constructor, so it has no parent and adds itself nowhere.
	 */
	private static final TSLThreadContext ROOT_MARKER = new TSLThreadContextRootMarker();

	private TSLThreadContext() {
		// private constructor
	}

	/**
	 * An identity-only overload, not an override of Object.equals; children_.offer uses it.
	 */
	protected boolean equals(final TSLThreadContext o) {
		if (o == this) {
			return true;
		}
		return false;
	}

	/**
	 * @param sqlMultithreaded
	 * @param parentThreadContext
	 *            null means root context
	 */
	public TSLThreadContext(final boolean sqlMultithreaded,
			TSLThreadContext parentThreadContext) {
		sqlMultithreaded_ = sqlMultithreaded;
		if (parentThreadContext == null) {
			// A top-level context is registered as a child of the root marker.
			parentThreadContext = ROOT_MARKER;
		}
		if (this != ROOT_MARKER) {
			parentThreadContext.addChild(this);
		}
	}

	public boolean isSqlMultithreaded() {
		return sqlMultithreaded_;
	}

	final void addThread(final Thread t) {
		threadList_.add(t);
	}

	final void addChild(final TSLThreadContext threadContext) {
		if (threadContext == this) {
			throw new TSLTransactionFailedRuntimeException(
					"context cannot be parent to itself.");
		}
		// The parent pointer is set before insertion, so a listed child points to the context that
		// holds it.
		threadContext.parentContext_ = this;
		children_.add(threadContext);
	}

	final synchronized boolean removeThread(final Thread t) {
		// Locks this, then the parent, then threadList_. When the last thread leaves a
		// non-top-level context, its children move to the parent and the context leaves the
		// parent.
		synchronized (parentContext_) {
			boolean b;
			synchronized (threadList_) {
				b = threadList_.remove(t);
			}
			assert b : this + " did not own " + t;

			if (parentContext_ != ROOT_MARKER && threadList_.isEmpty()) {
				if (!children_.isEmpty()) {
					// these will now get their new parent
					parentContext_.adoptChildren(children_);
					children_.clear();
				}
				parentContext_.removeChild(this);
			}
		}

		// Returns whether t is gone; waitForThisThreads briefly takes threads out and puts them
		// back, so TSLThread.run retries until this is true.
		return !isListed(t);
	}

	/**
	 * Under the lock of the list, since waitForThisThreads takes each thread out and puts it back.
	 */
	private boolean isListed(final Thread t) {
		synchronized (threadList_) {
			return threadList_.contains(t);
		}
	}

	final synchronized boolean removeChild(
			final TSLThreadContext threadContext) {
		boolean b = threadContext.threadList_.isEmpty();
		assert b : "Thread List has to be empty " + threadContext.threadList_;
		b = children_.remove(threadContext);
		assert b : this + " did not own " + threadContext;

		// Cascades upward: a non-top-level context left with no threads and no children removes
		// itself from its own parent.
		if (parentContext_ != ROOT_MARKER && threadList_.isEmpty()
				&& children_.isEmpty()) {
			if (parentContext_ == null) {
				_l.warn(this);
			}
			parentContext_.removeChild(this);
		}
		return b;
	}

	private synchronized void adoptChildren(
			final ConcurrentLinkedQueue<TSLThreadContext> children) {
		for (final TSLThreadContext c : children) {
			addChild(c);
		}
	}

	public boolean getThreadListIsEmpty() {
		return threadList_.isEmpty();
	}

	public ConcurrentLinkedQueue<Thread> getThreadList() {
		// Returns a copy, since waitForThreads changes the queue it is given.
		return new ConcurrentLinkedQueue<Thread>(threadList_);
	}

	final void waitForThread(final Thread t) {
		if (t == null) {
			return;
		}
		// a thread must not wait for itself
		if (t == Thread.currentThread()) {
			return;
		}
		// After each timed join the listing is checked again, so waiting lasts until t
		// unregisters, not merely until a join times out.
		while (isListed(t) && continueWaitingForThreads()) {
			try {
				_l.info(getHint() + " " + WAITING_FOR_THREADS + t);

				t.join(howLongWaitForThreads());
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	final void waitForThreads(ConcurrentLinkedQueue<Thread> threads) {
		if (threads == null || threads.isEmpty()) {
			return;
		}
		final long howLongWaitForThreads = howLongWaitForThreads();
		final Thread currentThread = Thread.currentThread();
		// The argument is changed: the caller is removed and the rest is narrowed to threads still
		// listed here.
		threads.remove(currentThread);
		// keep only the listed threads
		threads.retainAll(threadList_);

		while (!threads.isEmpty() && continueWaitingForThreads()) {
			try {
				// Joins the first listed thread other than the caller; NoSuchElementException
				// means only the caller is left.
				Iterator<Thread> ts = threadList_.iterator();
				try {
					Thread t = ts.next();
					while (t == currentThread) {
						t = ts.next();
					}
					t.join(howLongWaitForThreads);
				} catch (NoSuchElementException e) {
					// we are done
				}
			} catch (final InterruptedException e) {
				e.printStackTrace();
				_l.err("Threads should not be interrupted", e);
			}
			// threads that have removed themselves need no more waiting
			threads.retainAll(threadList_);
		}

	}

	/**
	 * Waits for all threads in this and all child contexts.
	 */
	public final void waitForAllOtherThreads() {
		try {
			// Waits for own threads first, then for each child in turn; the loop ends when
			// children_ is empty, because finished children remove themselves, or when an abort
			// throws.
			waitForThisThreads();
			while (continueWaitingForThreads()) {
				// the polled child is put back immediately so it stays
				// registered while it is waited for
				final TSLThreadContext c;
				synchronized (children_) {
					// Poll and re-add happen under one lock, rotating the queue, so the next pass
					// reaches another child.
					c = children_.poll();
					if (c == null) {
						break;
					}
					children_.add(c);
				}
				c.waitForAllOtherThreads();
			}
		} catch (Throwable t) {
			throwException(t);
		}

		_l.debug(getHint() + " " + Thread.currentThread()
				+ " continues after all other threads " + this.toString());
	}

	final void waitForThisThreads() {
		final long howLongWaitForThreads = howLongWaitForThreads();
		final Thread currentThread = Thread.currentThread();
		while (continueWaitingForThreads()) {
			Thread t = null;
			try {
				synchronized (threadList_) {
					// Poll-and-readd rotates the list so successive joins reach different threads;
					// for [A, me, B] the first pass joins A and leaves [me, B, A], then the next
					// joins B, skipping and re-adding the caller. Only the caller listed: t is
					// null and the loop ends.
					t = threadList_.poll();
					if (t == currentThread) {
						t = threadList_.poll();
						threadList_.add(currentThread);
					}
					if (t != null) {
						threadList_.add(t);
					} else {
						break;
					}
				}
				_l.debug(getHint() + " " + currentThread + " joining " + t);
				// A terminated thread still listed here triggers a full thread dump in the debug
				// log.
				if (t.getState() == Thread.State.TERMINATED) {
					_l.debug(GeneralUtils.dumpAllThreads(getHint()));
				}
				t.join(howLongWaitForThreads);
			} catch (final InterruptedException e) {
				e.printStackTrace();
				_l.err("Threads should not be interrupted", e);
			}
		}
		_l.debug(currentThread + " continues.");
	}

	public Thread executeThread(Scheduler.MyRunnable r) {
		if (sqlMultithreaded_) {
			Thread t = new SQLThread(this, r);
			t.start();
			return t;
		} else {
			// Without SQL multithreading the runnable runs on the caller and nothing is
			// registered.
			r.run();
			return null;
		}
	}

	public abstract void throwException(Throwable t);

	abstract String getHint();

	final boolean continueWaitingForThreads() {
		if (abort_ != null) {
			String msg = getHint() + " aborting thread ...";
			_l.debug(msg);
			_l.debug(
					"Try to remove " + this + GeneralUtils.LB + " from " + GeneralUtils.LB
							+ parentContext_);
			removeChild(this);
			// Throwing here is the only way the wait loops end on abort; the cause travels with
			// the warning.
			throw new TSLRuntimeWarning(msg, abort_);
		}
		return true;
	}

	protected Throwable getAbortThreads() {
		return abort_;
	}

	protected void setAbortThreads(Throwable t) {

		if (t == null) {
			// A null cause is replaced, so a non-null abort_ is what marks the abort.
			t = new TSLEngineFatalRuntimeException(
					"If not thrown OK.", null);
		}
		// Only the first cause is kept; returning here also stops the down and up propagation from
		// bouncing between parent and child forever.
		if (abort_ != null) {
			_l.warn(Thread.currentThread() + " aborting again " + t);
			return;
		}
		_l.debug("aborting ", t);
		abort_ = t;

		for (TSLThreadContext c : children_) {
			c.setAbortThreads(t);
		}
		// propagate a transaction failure to parent contexts, up to the top-level context.
		if ((t instanceof TSLTransactionFailedException
				|| t instanceof TSLTransactionFailedRuntimeException)
				&& parentContext_ != ROOT_MARKER) {
			parentContext_.setAbortThreads(t);
		}
	}

	protected abstract long howLongWaitForThreads();

	public void setScheduler(Scheduler scheduler) {
		scheduler_ = scheduler;
	}

	public String toString() {
		// Starts with the calling thread, not this context, followed by any threads and children.
		return "" + Thread.currentThread()
				+ ((threadList_.size() > 0) ? GeneralUtils.LB + " Threads: " + threadList_
						: "")
				+ ((children_.size() > 0)
						? GeneralUtils.LB + " children: {" + children_ + "}" : "")
				+ GeneralUtils.LB + " ";
	}

}
