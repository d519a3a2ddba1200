/*
 * Collects appended text in a current buffer, which is a StringBuffer or a StringBuilder, and
 * keeps objects of other types unconverted until their text is needed. When such an object is
 * appended, the current text is moved into sList and a fresh buffer starts, so the list holds
 * earlier text and objects in append order, followed by the buffer. length and charAt walk the
 * list and replace each object by its string form in place. toString merges the list and the
 * buffer into one new buffer and drops the list, after which reads go straight to the buffer.
 */
package iaik.util.jdk15;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class LazyAppendableCharSequence implements CharSequence, Appendable {

  /**
   * Exactly one of sBuf and sBuild is non-null, chosen by the constructor and kept that way by
   * every swap of buffers.
   */
  protected StringBuffer sBuf;
  protected StringBuilder sBuild;
  
  /**
   * sC and sA refer to the same current buffer as sBuf or sBuild, so reads and appends need not
   * check which kind is in use.
   */
  protected CharSequence sC;
  protected Appendable sA;
  /**
   * Stays null until the first deferred object is appended; while set, its entries are text that
   * comes before the current buffer.
   */
  protected List sList;

  /**
   * True picks a StringBuffer and a synchronized list, false a StringBuilder and a plain
   * ArrayList. The methods hold this instance's lock, so appends, reads and the swaps of buffer
   * and list don't interleave.
   */
  public LazyAppendableCharSequence(boolean threadSafe) {
    if(threadSafe) {
      sBuf = new StringBuffer();
      sA = sBuf;
      sC = sBuf;
      sBuild = null;
    } else {
      sBuild = new StringBuilder();
      sA = sBuild;
      sC = sBuild;
      sBuf = null;
    }
  }

  /**
   * The listed parts are merged into the buffer first, so the length counts all text.
   */
  public synchronized void setLength(int newLength) {
    // Merging first makes newLength apply to the whole text: with parts "ab" and an object
    // printing "cd" plus buffer "e", setLength(3) gives "abc". With 0 the merge is skipped,
    // because the parts are dropped anyway.
    if(sList != null && newLength > 0)
      toString();
    if(sBuf != null)
      sBuf.setLength(newLength);
    else
      sBuild.setLength(newLength);
    
    // After a merge the list is already null; with newLength 0 this discards any deferred parts.
    sList = null;
  }

  public synchronized Appendable append(Object o) {
    // A null object becomes the four characters "null", as with StringBuilder.append(Object).
    if(o == null)
      return append("null");
    // Strings, numbers, characters and booleans are turned into text at once; only other objects
    // are deferred.
    if(o instanceof String) {
      return append((String)o);
    } else if(o instanceof Number) {
      return append(o.toString());
    } else if(o instanceof Character) {
      return append(((Character)o).charValue());
    } else if(o instanceof Boolean) {
      return append(""+((Boolean)o).booleanValue());
    } else {
      // The list is created on first use; in thread-safe mode it is wrapped so that its own
      // methods are synchronized.
      if(sList == null) {
        if(sBuf != null)
          sList = Collections.synchronizedList(new ArrayList(256));
        else
          sList = new ArrayList(256);
      }
      // Moving a non-empty buffer into the list before adding o keeps the order of the text. An
      // empty buffer is not listed, so no empty parts pile up.
      if(sC.length() > 0) {
        if(sBuf != null) {
          // The method already holds this lock, so this block re-enters it rather than waiting.
          synchronized(this) {
            sList.add(sC);
            sBuf = new StringBuffer();
            sA = sBuf;
            sC = sBuf;
            sBuild = null;
          }
        } else {
          sList.add(sC);
          sBuild = new StringBuilder();
          sA = sBuild;
          sC = sBuild;
          sBuf = null;
        }
      }
      // The object is kept as is; its toString runs only when length, charAt or toString reaches
      // it.
      sList.add(o);
      return this;
    }
  }

  public synchronized Appendable append(CharSequence csq, int start, int end)  {
      try {
      // The buffers' append methods declare no IOException; the catch exists only because
      // Appendable declares one. Out-of-range start or end throws IndexOutOfBoundsException from
      // the buffer.
      sA.append(csq, start, end);
      return this;
    } catch (IOException e) {
      System.err.println("this should never occur");
      return null;
    }
  }
  
  public synchronized Appendable append(char c)  {
    try {
      sA.append(c);
      return this;
    } catch (IOException e) {
      System.err.println("this should never occur");
      return null;
    }
  }
  
  public synchronized Appendable append(CharSequence csq)  {
    try {
      sA.append(csq);
      return this;
    } catch (IOException e) {
      System.err.println("this should never occur");
      return null;
    }
  }

  public synchronized int length() {
    // The result is the sum of all listed part lengths plus the current buffer's length.
    if(sList != null) {
      int cnt = 0;
      ListIterator li = sList.listIterator();
      while(li.hasNext()) {
        Object o = li.next();
        CharSequence cs;
        if(o instanceof CharSequence)
          cs = (CharSequence)o;
        else {
          // Storing the string back with li.set means each object's toString runs at most once
          // over later length, charAt and toString calls.
          cs = o.toString();
          o = null; // free memory
          li.set(cs);
        }
        cnt += cs.length();
      }
      return cnt + sC.length();
    } else {
      return sC.length();
    }
  }

  public synchronized char charAt(int index) {
    if(sList != null) {
      // cnt counts down by each part's length; once it turns negative, the character lies in that
      // part at cnt plus that part's length. Example: with parts "ab" and "cde", index 3 gives 1,
      // then -2, so the result is "cde".charAt(1), which is 'd'.
      int cnt = index;
      ListIterator li = sList.listIterator();
      while(li.hasNext()) {
        Object o = li.next();
        CharSequence cs;
        if(o instanceof CharSequence)
          cs = (CharSequence)o;
        else {
          cs = o.toString();
          o = null; // free memory
          li.set(cs);
        }
        cnt -= cs.length();
        if(cnt < 0)
          return cs.charAt(cnt + cs.length());
      }
      // the current buffer follows the listed parts
      if(cnt < sC.length())
        return sC.charAt(cnt);
      // Reached when the index is at or past the total length.
      throw new IndexOutOfBoundsException("CharSequence index out of range: " + index);
    } else 
      return sC.charAt(index);
  }

  /**
   * Each call merges the parts, if any, and copies the requested range from the full string.
   */
  public CharSequence subSequence(int start, int end) {
    return toString().subSequence(start, end);
  }

  @Override
  public synchronized String toString() {
    if(sList != null) {
      // The list is detached and the current buffer becomes its last part. A fresh buffer then
      // receives every part in order, so afterwards the buffer alone holds all the text.
      List lsList = sList;
      if(sBuf != null) {
        // Collections.synchronizedList uses the list itself as its lock, so holding it keeps other
        // users of the list out during the swap.
        synchronized(lsList) {
          sList = null;
          lsList.add(sC);
          sBuf = new StringBuffer();
          sA = sBuf;
          sC = sBuf;
          sBuild = null;
        }
      } else {
        sList = null;
        lsList.add(sC);
        sBuild = new StringBuilder();
        sA = sBuild;
        sC = sBuild;
        sBuf = null;
      }
      // Objects that were not yet converted are converted here; their string forms are appended
      // but not kept in the list.
      Iterator li = lsList.iterator();
      while(li.hasNext()) {
        Object o = li.next();
        try {
          if(o instanceof CharSequence)
            sA.append((CharSequence)o);
          else {
            sA.append(o.toString());
            o = null; // free memory
          }
        } catch (IOException e) {
          System.err.println("this should never occur");
          return null;
        }
      }
      lsList = null; // free reference
    }
    // With sList now null, the next call returns the buffer's text without merging again.
    return sC.toString();
  }
  
}
