/*
 * Tests Scheduler ordering and TSLContext threading using a Context subclass that logs nothing and
 * waits 50 ms for threads. Tasks made by task() may join a starter and wait on a latch, then
 * record their name in a shared list; the tests compare that list. ordersTasks runs one schedule
 * single-threaded and multithreaded. The other tests check that joining a starter waits only for
 * its own task, that waitForThreads returns, and how an abort set on one context shows on related
 * contexts.
 */
package iaik.xml.crypto.tsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import iaik.util.logging.Log;
import iaik.xml.crypto.tsl.ex.TSLTransactionFailedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class SchedulerTest {

	static class Context extends TSLContext {
		Context(boolean sqlMultithreaded, TSLThreadContext parent) {
			super(sqlMultithreaded, parent);
		}

		public void throwException(Throwable t) {
			// The abort cause is recorded before throwing, so the context is marked aborted even
			// as the exception unwinds the caller.
			setAbortThreads(t);
			throw new RuntimeException(t);
		}

		String getHint() {
			return "test";
		}

		protected long howLongWaitForThreads() {
			return 50;
		}

		public Log.MultiThreadLoggingGroup getLoggingGroup() {
			return this;
		}

		public void print(Object msg) {
		}

		public void flushLog() {
		}
	}

	/**
	 * Synchronized because in multithreaded contexts, tasks add to the list from worker threads.
	 */
	private final List<String> done_ = Collections.synchronizedList(new ArrayList<String>());

	/** A task that joins the starter it depends on, waits for the latch, and records its name. */
	private Scheduler.MyRunnable task(final String name, final Scheduler.Starter joins, final TSLContext c,
			final CountDownLatch latch) {
		return new Scheduler.MyRunnable() {
			public void run() {
				super.run();
				try {
					if (joins != null) {
						joins.join(c);
					}
					if (latch != null) {
						latch.await();
					}
					// In multithreaded runs, only a task with no starter to join sleeps. If a
					// dependent task did not really wait, it would finish before "own" and fail
					// the ordering checks.
					if (joins == null && c.isSqlMultithreaded()) {
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				done_.add(name);
			}
		};
	}

	private void ordersTasks(boolean multithreaded) {
		Context c = new Context(multithreaded, null);
		Scheduler s = new Scheduler(c);
		Scheduler.Starter parent = new Scheduler.Starter();
		Scheduler.Starter child = new Scheduler.Starter();
		// "queued" and "own" go to parent, "child" goes to child and joins parent, and parent
		// itself is rescheduled on child. Starting child alone must finish nothing; once parent
		// starts, all three finish with "own" first. In a single thread, the full order must be
		// own, queued, child.
		s.schedule(parent, task("queued", parent, c, null));
		s.reschedule(parent, task("own", null, c, null));
		s.reschedule(child, task("child", parent, c, null));
		s.reschedule(child, parent);
		s.startTasks(child);
		assertTrue(done_.isEmpty());
		s.startTasks(parent);
		c.waitForAllOtherThreads();
		assertEquals(3, done_.size());
		assertEquals("own", done_.get(0));
		if (!multithreaded) {
			assertEquals("[own, queued, child]", done_.toString());
		}
	}

	@Test
	public void ownTaskFirstDependentWaitsSingleThreaded() {
		ordersTasks(false);
	}

	@Test
	public void ownTaskFirstDependentWaitsMultiThreaded() {
		ordersTasks(true);
	}

	@Test
	public void joinWaitsForOwnTaskOnly() {
		Context c = new Context(true, null);
		Scheduler s = new Scheduler(c);
		Scheduler.Starter st = new Scheduler.Starter();
		CountDownLatch latch = new CountDownLatch(1);
		s.reschedule(st, task("own", null, c, null));
		s.schedule(st, task("queued", st, c, latch));
		s.startTasks(st);
		// join returns once "own" is done, while "queued" is still held by the latch. countDown
		// then releases it.
		st.join(c);
		assertEquals("[own]", done_.toString());
		latch.countDown();
		c.waitForAllOtherThreads();
		assertEquals("[own, queued]", done_.toString());
	}

	/**
	 * The timeout fails the test if waitForThreads never returns.
	 */
	@Test(timeout = 10000)
	public void waitForThreadsEndsOnceTheyAreDone() {
		Context c = new Context(true, null);
		c.executeThread(task("t", null, c, null));
		c.waitForThreads(c.getThreadList());
		assertEquals("[t]", done_.toString());
	}

	@Test
	public void transactionFailureAbortsContextAndChildrenOnly() {
		Context top = new Context(false, null);
		Context failing = new Context(false, top);
		Context other = new Context(false, top);
		Context sibling = new Context(false, null);
		failing.setAbortThreads(new TSLTransactionFailedException("failed"));
		// The abort set on failing must show on its parent top and on top's other child. It must
		// not show on sibling, which has no parent.
		assertNotNull(top.getAbortThreads());
		assertNotNull(other.getAbortThreads());
		assertNull(sibling.getAbortThreads());
	}
}
