/*
 * Tests LazyAppendableCharSequence, which keeps appended objects and reads their text only when
 * length, charAt, toString or setLength need it. The tests cover both the thread-safe and the
 * plain instance, cutting inside an appended object, and appending from one thread while another
 * reads.
 */
package iaik.util.jdk15;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CyclicBarrier;

import org.junit.Test;

public class LazyAppendableCharSequenceTest {

  @Test
  public void appendedObjectsAreReadWhenNeeded() {
    for (boolean threadSafe : new boolean[] {true, false}) {
      LazyAppendableCharSequence s = new LazyAppendableCharSequence(threadSafe);
      StringBuilder obj = new StringBuilder("XY");
      s.append("abc");
      s.append((Object) obj);
      s.append('d');
      // obj changes after it was appended, and the result shows "XYZ". Its text is therefore taken
      // when the sequence is read, not when it is appended: "abc" + 3 + "d" makes 7.
      obj.append('Z');
      assertEquals(7, s.length());
      assertEquals('X', s.charAt(3));
      assertEquals('d', s.charAt(6));
      assertEquals("abcXYZd", s.toString());
    }
  }

  @Test
  public void setLengthCountsAppendedObjects() {
    LazyAppendableCharSequence s = new LazyAppendableCharSequence(false);
    s.append("abc");
    s.append((Object) new StringBuilder("XY"));
    // Length 4 cuts inside the appended object, keeping "abc" plus the "X" of "XY".
    s.setLength(4);
    assertEquals("abcX", s.toString());
    s.append((Object) new StringBuilder("XY"));
    s.setLength(0);
    assertEquals(0, s.length());
  }

  @Test
  public void threadSafeInstanceKeepsWhatIsAppendedWhileItIsRead() throws Exception {
    final LazyAppendableCharSequence s = new LazyAppendableCharSequence(true);
    final int n = 50000;
    // The barrier makes the writer begin appending only once the main thread is ready to read at
    // the same time.
    final CyclicBarrier start = new CyclicBarrier(2);
    Thread writer = new Thread() {
      public void run() {
        try {
          start.await();
        } catch (Exception e) {
          return;
        }
        for (int i = 0; i < n; i++) {
          s.append("a");
          s.append((Object) new StringBuilder("b"));
        }
      }
    };
    writer.start();
    start.await();
    // Reads run repeatedly while appends are still in progress, to catch appends lost during a
    // read.
    while (writer.isAlive()) {
      s.length();
      s.toString();
    }
    writer.join();
    // Each loop appends two characters, so 2 * 50000 = 100000 must remain.
    assertEquals(2 * n, s.length());
  }
}
