package iaik.util.jdk15;

import static org.junit.Assert.assertEquals;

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
    s.setLength(4);
    assertEquals("abcX", s.toString());
    s.append((Object) new StringBuilder("XY"));
    s.setLength(0);
    assertEquals(0, s.length());
  }
}
