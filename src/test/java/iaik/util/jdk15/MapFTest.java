/*
 * Tests the function types of __: a MapF maps each value, and a FilterF drops a value by returning
 * null. Both are applied over an Enumeration, a ListIterator or an array of values, and composed
 * with o.
 */
package iaik.util.jdk15;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.ListIterator;

import org.junit.Test;

public class MapFTest {

  /**
   * Maps a string to its length.
   */
  private static final __.MapF<String, Integer> LENGTH = new __.MapF<String, Integer>() {
    public Integer apply(String s) { return s.length(); }
  };

  private static final __.MapF<Integer, Integer> PLUS_ONE = new __.MapF<Integer, Integer>() {
    public Integer apply(Integer i) { return i + 1; }
  };

  /**
   * Returns null for an empty string, which drops it.
   */
  private static final __.FilterF<String> NON_EMPTY = new __.FilterF<String>() {
    public String apply(String s) { return s.length() == 0 ? null : s; }
  };

  @Test
  public void mapOverEnumerationWalksItAndGoesBack() {
    // Mapping an Enumeration gives a ListIterator that can also step back. After 1 and 2,
    // previous() returns 2 again, and next() returns it once more.
    ListIterator<Integer> it = LENGTH.map(Collections.enumeration(Arrays.asList("a", "bb", "ccc")));
    assertEquals(Integer.valueOf(1), it.next());
    assertEquals(Integer.valueOf(2), it.next());
    assertEquals(Integer.valueOf(2), it.previous());
    assertEquals(Integer.valueOf(2), it.next());
    assertEquals(2, it.nextIndex());
    assertEquals(Integer.valueOf(3), it.next());
    assertFalse(it.hasNext());
    assertTrue(it.hasPrevious());
  }

  @Test
  public void mapOverValues() {
    assertArrayEquals(new Integer[] {1, 2, 3}, LENGTH.map(Integer.class, "a", "bb", "ccc"));
  }

  @Test
  public void filterDropsElements() {
    // The array keeps the input length. Kept values move to the front and dropped ones leave nulls
    // at the end: "a", "", "b" gives a, b, null.
    assertArrayEquals(new String[] {"a", "b", null}, NON_EMPTY.map(String.class, "a", "", "b"));
  }

  @Test
  public void filterWhoseLastElementsAreDroppedEnds() {
    __.FilterF<Integer> odd = new __.FilterF<Integer>() {
      public Integer apply(Integer i) { return i % 2 == 0 ? null : i; }
    };
    // 2 and 4 are dropped, giving 1, 3, null, null.
    assertArrayEquals(new Integer[] {1, 3, null, null}, odd.map(Integer.class, 1, 2, 3, 4));
    // When every element is dropped, the iterator has no next at all.
    assertFalse(odd.map(Arrays.asList(2, 4).listIterator()).hasNext());
  }

  @Test
  public void compositionAppliesRightmostFirstAndKeepsFilter() {
    // The rightmost function is applied first: NON_EMPTY, then LENGTH, then PLUS_ONE. "a" gives 1
    // and then 2, and "bb" gives 2 and then 3. "" is dropped, so the composite still filters and
    // puts a null at the end.
    __.MapF<Object, Integer> f = __.o(PLUS_ONE, new __.MapF[] {LENGTH, NON_EMPTY});
    assertArrayEquals(new Integer[] {2, 3, null}, f.map(Integer.class, "a", "", "bb"));
    // LENGTH runs first: "ab" gives 2, and PLUS_ONE makes it 3.
    assertEquals(Integer.valueOf(3), PLUS_ONE.o(LENGTH).apply("ab"));
  }
}
