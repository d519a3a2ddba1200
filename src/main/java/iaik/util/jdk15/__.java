/*
 * Provides small function objects: MapF maps a B to a C, can be composed with another MapF through
 * o, and can map whole arrays, list iterators and enumerations. Mapping of iterators is lazy. The
 * inner ListIterator calls apply only when an element is first reached and caches the result, so
 * moving back and forth replays the cached values. FilterF reuses the same iterator with null
 * filtering, so elements whose apply result is null are dropped. The static helpers compose
 * several mappings right to left and turn enumerations and varargs into LinkedLists or caching
 * list iterators.
 */
package iaik.util.jdk15;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Some functional constructs: mappings, filters and list helpers.
 */
public class __ {
  
  /**
   * Subclasses supply apply; every bulk method here is built on apply and on map(ListIterator).
   */
  public static abstract class MapF<B, C> {

    public abstract C apply(final B value);

    /**
     * The result applies g first and then this mapping. A null g returns this mapping unchanged,
     * cast to the new source type.
     */
    public <A> MapF<A, C> o(final MapF<A, B> g) {

      if (g == null)
        return (MapF<A, C>) this;
      else {
        final MapF<B, C> outer = this;
        
        // The composed iterator mapping chains g.map and outer.map instead of using the plain lazy
        // map. This keeps the filtering of either side when it is a FilterF.
        return (new MapF<A, C>(){
          
          public C apply(A t) {
            return outer.apply(g.apply(t));
          }

          public java.util.ListIterator<C> map(java.util.ListIterator<A> as) {
            return outer.map(g.map(as));
          }

        });
      }
    }

    /**
     * The array has one slot per input value. When map drops elements, as FilterF does with nulls,
     * the trailing slots stay null. Example: three values of which one maps to null give an array
     * of length 3 with the last slot null.
     */
    public final C[] map(Class<C> c, final B... values) {
      C[] result = (C[]) Array.newInstance(c, values.length);
      int i = 0;
      java.util.ListIterator<C> it = map(asLinkedList(values).listIterator());
      while (it.hasNext())
        result[i++] = it.next();
      return (result);
    }

    /**
     * No filtering: each source element maps to exactly one result, including null results.
     */
    public java.util.ListIterator<C> map(java.util.ListIterator<B> us) {
      return (new ListIterator(us, false));
    }

    /**
     * Each element is mapped lazily on the first next() (when filtering, hasNext() may map it
     * first) and cached in cs_, so stepping back and forward calls apply only once per element.
     */
    protected class ListIterator implements java.util.ListIterator<C> {
      
      /**
       * Cache of mapped elements; its cursor mirrors the caller's position, so previous() and
       * later next() calls read from here.
       */
      private java.util.ListIterator<C> cs_ = new java.util.LinkedList<C>()
        .listIterator();
      
      /**
       * Source iterator; it only moves forward, one element per newly mapped result.
       */
      private java.util.ListIterator<B> bs_;

      private boolean filterNull_;

      /**
       * Null after add, set or remove; true after a next() that appended to the cache; false after
       * a move within the cache.
       */
      private Boolean needsPrevNext = null;

      private ListIterator(java.util.ListIterator<B> bs, boolean filterNull) { this.bs_ = bs; this.filterNull_ = filterNull; }

      public void add(C o) {
        needsPrevNext = null;
        cs_.add(o);
      }
      
      /**
       * A kept element that hasNext() already pulled from bs_ while filtering; next() returns it.
       */
      private C ahead_ = null;

      public boolean hasNext() {
        if (cs_.hasNext() || ahead_ != null)
          return (true);
        // Without filtering, whether more elements exist depends only on the source. With
        // filtering, this must map ahead until a kept value is found.
        if (!filterNull_)
          return (bs_.hasNext());
        // A found value is kept in ahead_, so apply is not run again for it in next().
        while (ahead_ == null && bs_.hasNext())
          ahead_ = MapF.this.apply(bs_.next());
        return (ahead_ != null);
      }
      
      public boolean hasPrevious() {
        return (cs_.hasPrevious());
      }

      public C next() {
        // Cached elements are returned without calling apply again.
        if (cs_.hasNext()) {
          needsPrevNext = false;
          return (cs_.next());
        } else {
          C next = ahead_;
          // When nulls are filtered, source elements are pulled until one maps to non-null, unless
          // hasNext() already pulled it. If the source runs out first, bs_.next() throws.
          if (next != null)
            ahead_ = null;
          else do {
            next = MapF.this.apply(bs_.next());
          } while (filterNull_ && (next == null));
          // The new value is added at the cache's end, just before the cursor, so previous() can
          // return it.
          cs_.add(next);
          needsPrevNext = true;
          return (next);
        }
      }
      
      public int nextIndex() {
        return (cs_.nextIndex());
      }
      public C previous() {
        needsPrevNext = false;
        return (cs_.previous());
      }
      public int previousIndex() {
        return (cs_.previousIndex());
      }
      public void remove() {
        // After cs_.add the cache's iterator has no last-returned element, so remove and set would
        // fail. Stepping back and forward makes the just-mapped element the one they act on.
        if (needsPrevNext != null && needsPrevNext) {
          cs_.previous();
          cs_.next();
          needsPrevNext = null;
        }
        cs_.remove();
      }
      public void set(C o) {
        if (needsPrevNext != null && needsPrevNext) {
          cs_.previous();
          cs_.next();
          needsPrevNext = null;
        }
        cs_.set(o);
      }
}

/**
 * The enumeration is mapped lazily and then wrapped so that its elements can be walked back and
 * forth.
 */
public java.util.ListIterator<C> map(Enumeration<B> enB) {
  return (asLinkedListIterator(mapE(enB)));
}

/**
 * The result skips elements whose mapped value is null, since EnumerationF never returns null.
 */
public Enumeration<C> mapE(Enumeration<B> en) {
  return (new EnumerationF(en, false));
}

private final class EnumerationF implements
   Enumeration<C> {

 private final Enumeration<B> en_;
 private final boolean filterNull_;

 private EnumerationF(Enumeration<B> en, boolean filterNull) {
   en_ = en;
   filterNull_ = filterNull;
   // The first mapped element is fetched here, so apply runs for the leading source elements as
   // soon as the enumeration is created.
   skip();
 }

 /**
  * Next value to return, fetched in advance; null means the source is exhausted.
  */
 C element_ = null;

 /**
  * Source elements whose mapped value is null are passed over until one maps to non-null or the
  * source runs out.
  */
 private void skip() {
   while (en_.hasMoreElements()) {
     final C element = MapF.this.apply(en_.nextElement());
     if (element != null) {
       element_ = element;
       return ;
     }
   }
   element_ = null;
 }

 public boolean hasMoreElements() {
   return (element_ != null);
 }

 /**
  * The following element is mapped before this one is returned, so apply always runs one element
  * ahead of the caller.
  */
 public C nextElement() {
   if (element_ != null) {
     final C element = element_;
     skip();
     return (element);
   } else
     throw new NoSuchElementException();
 }
}

}

  /**
   * A mapping from U to U whose iterator form drops elements for which apply returns null; apply
   * returns the value to keep it or null to drop it.
   */
  public static abstract class FilterF<U> extends MapF<U,U> {
    public java.util.ListIterator<U> map (java.util.ListIterator<U> bs) { return (new ListIterator(bs, true)); }
  }
  
/**
 * Builds the composition from the right. Example: gs = {g0, g1} gives f.o(g0.o(g1)), so x maps to
 * f(g0(g1(x))). A null or empty gs gives f itself.
 */
public static <A, B, C> MapF<A, C> oA(final MapF<B, C> f,
    final MapF<A, B>[] gs, int i) {
  if (gs == null || gs.length == 0 || i >= gs.length)
    return (f.o((MapF<A, B>) null));
  else
    return (f.o(oA((MapF) gs[i], gs, i + 1)));
}

public static <A, B, C> MapF<A, C> o(final MapF<B, C> f,
    final MapF<A, B>... gs) {
  return (oA(f, gs, 0));
}

/**
 * Elements are taken from the enumeration only when next() passes the end of those already seen.
 * They are stored in a LinkedList, so previous(), set and remove work on them.
 */
public static <U> java.util.ListIterator<U> asLinkedListIterator(
    final Enumeration<U> en) {
  return (new java.util.ListIterator<U>() {
    java.util.ListIterator<U> lit_ = (new LinkedList<U>())
        .listIterator();

    public void add(U o) {
      lit_.add(o);
    }

    public boolean hasNext() {
      return (lit_.hasNext() || en.hasMoreElements());
    }

    public boolean hasPrevious() {
      return (lit_.hasPrevious());
    }

    public U next() {
      if (!lit_.hasNext()) {
        // add places the element before the cursor; stepping back lets next() return it and makes
        // it the element that set and remove act on.
        lit_.add(en.nextElement());
        lit_.previous();
      }
      return (lit_.next());
    }

    public int nextIndex() {
      return (lit_.nextIndex());
    }

    public U previous() {
      return (lit_.previous());
    }

    public int previousIndex() {
      return (lit_.previousIndex());
    }

    public void remove() {
      lit_.remove();
    }

    public void set(U o) {
      lit_.set(o);
    }

  });
}

/**
 * Create a copy of the elements of en.
 * 
 * @param en
 *          , the enumeration from which we want to obtain a LinkedList
 * @return Returns a linked list with the elements of the enumeration.
 */
public static <U> LinkedList<U> asLinkedList(Enumeration<U> en) {
  LinkedList<U> l = new LinkedList<U>();
  while (en.hasMoreElements())
    l.add(en.nextElement());
  return (l);
}

/**
 * Returns a new list holding u in order.
 */
public static <U> LinkedList<U> asLinkedList(final U... u) {
  return (asLinkedList(new LinkedList<U>(), u));
}

/**
 * Appends u to the given list and returns that same list.
 */
public static <U> LinkedList<U> asLinkedList(final LinkedList<U> l,
    final U... u) {
  Collections.addAll(l, u);
  return (l);
}

}
