package iaik.util;

import iaik.utils.Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Holds Utility methods which are independent of JDK 1 vs. 1.5
 * This is different from {@link iaik.utils.Util}.
 *
 */
public abstract class GeneralUtils {

    public final static String PATH_SEPARATOR = System.getProperty("path.separator");

    static final GeneralUtils _IMPL;


    static {

        // choose the JDK specific implementation
        GeneralUtils impl = null;
        try {
            // This runs before the static hook fields below are initialized, so the hooks are
            // still null and the lookup reads the system properties directly.
            final String jdkVersion = getSysProperty("java.version");
            if(jdkVersion.compareTo("1.5") >= 0) {
                // The choice compares "java.version" as a plain string, so "1.5", "1.8.0" and "11"
                // all sort at or above "1.5" and pick the 1.5 implementation, while "1.4.2" picks
                // the 1.2 one.
                impl = (GeneralUtils)classForName("iaik.util.GeneralUtils15").newInstance();
            } else {
                impl = (GeneralUtils)classForName("iaik.util.GeneralUtils12").newInstance();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            // The cause is exposed by overriding getCause, so the exception carries no message of
            // its own.
            throw new RuntimeException() {
                public Throwable getCause() {
                    return e;
                }
            };
        }

        // Assigned once, after the try block, because a final static field must be definitely
        // assigned on every path that completes normally.
        _IMPL = impl;
    }

    /**
     * The implementation in use is chosen by the static initializer and held in {@link #_IMPL}.
     */
    GeneralUtils() {

    }

    abstract Object implode0(String head, String tail, String glue, Object[] pieces);
    private Object implode0(String glue, Object[] pieces) {
        return implode0(null, null, glue, pieces);
    }


    /**
     * Interleave the elements of two String arrays
     * {@code new String{String.valueOf(array1[0]) + glue + String.valueOf(array2[0]), String.valueOf(array1[1]) + glue
     * + String.valueOf(array2[1]), ...}
     * <p>
     * if array1 has more elements than array2, jumps over to append sufficitnet missing {@code String.valueOf(array1[x])}
     * elements. Does the same if array2 is longer.
     *
     * <p>
     * Note: Behaves undefined if any of the supplied arrays is null. However, null elements within the common length
     * are replaced with the string "null"
     *
     *
     * @param array1
     * @param glue null is allowed.
     * @param array2
     * @return
     */
    public static String[] interleave(Object[] array1, String glue, Object[] array2) {
        String[] result;
        // The shorter array sets how many glued pairs are built; every remaining slot of the
        // longer one holds only its own element.
        if(array1.length >= array2.length) {
            result = new String[array1.length];
            for(int i = 0; i < array2.length; i++) {
                result[i] = array1[i] + glue + array2[i];
            }
            for(int i = array2.length; i < array1.length; i++) {
                // Unlike the glued part, tail elements use toString, so a null in the tail throws
                // NullPointerException instead of becoming "null".
                result[i] = array1[i].toString();
            }
        } else {
            result = new String[array2.length];
            for(int i = 0; i < array1.length; i++) {
                result[i] = array1[i] + glue + array2[i];
            }
            for(int i = array1.length; i < array2.length; i++) {
                result[i] = array2[i].toString();
            }
        }

        return result;
    }

    /**
     * Joins the pieces, separated by the glue.
     *
     *
     * @param glue
     * @param pieces
     * @return
     */
    public static Object implode(String glue, Object[] pieces) {
        return _IMPL.implode0(glue, pieces);
    }
    /**
     * The Head and Tail is added, respectively
     * @param head
     * @param tail
     * @param glue
     * @param pieces
     * @return
     */
    public static Object implode(String head, String tail, String glue, Object[] pieces) {
        return _IMPL.implode0(head, tail, glue, pieces);
    }

    abstract Object implode0(String glue, char[] pieces);
    public static Object implode(String glue, char[] pieces) {
        return _IMPL.implode0(glue, pieces);
    }

    /**
     * Returns null for null input instead of failing; the formatting itself is done by Util.
     */
    public static String toHexString(final byte[] b, final String delimiter) {
        if (b == null) {
            return null;
        } else {
            return Util.toString(b, delimiter);
        }
    }

    public static String toHexString(final byte[] b) {
        if (b == null) {
            return null;
        } else {
            return Util.toString(b, "");
        }
    }

    public static byte[] hexStringToByteArray(final String hexString) {
        if (hexString == null) {
            return null;
        } else {
            return Util.toByteArray(hexString);
        }
    }

    /**
     * The reverse of {@link #last(int, String[])}
     *
     * @param count
     * @param src
     * @return
     */
    public static String[] first(final int count, final String[] src) {
        // count must lie between zero and src.length, otherwise System.arraycopy throws.
        final String[] result = new String[count];
        System.arraycopy(src, 0, result, 0, count);
        return result;
    }

    /**
     * The reverse of {@link #first(int, String[])}
     *
     * @param count
     * @param src
     * @return
     */
    public static String[] last(final int count, final String[] src) {
        final String[] result = new String[count];
        // Copies the final count elements: with five elements and count 2, indexes 3 and 4.
        System.arraycopy(src, src.length - count, result, 0, count);
        return result;
    }

    /**
     *
     * @param offset
     * @param count
     * @param src
     * @return
     */
    public static String[] sub(final int offset, final int count, final String[] src) {
        final String[] result = new String[count];
        System.arraycopy(src, offset, result, 0, count);
        return result;
    }

    /**
     *
     * @param prefix
     * @param strings
     * @return
     */
    public static String[] prefix(final String prefix, final String[] strings) {
        // The copy is shallow, so the caller's array is never modified.
        final String[] result = (String[])strings.clone();
        for (int i = 0; i < result.length; i++) {
            result[i] = prefix + result[i];
        }
        return result;
    }

    /**
     * For all Strings in the supplied array, the substring after the first occurence of the supplied pattern is taken.
     * <p>
     * A string is left unchanged if the pattern is not found in it. The supplied array itself is not modified.
     *
     * @param sub
     * @param strings
     *
     * @return
     */
    public static String[] subStrAfter(final String sub, final String[] strings) {
        final String[] result = (String[])strings.clone();
        for (int i = 0; i < result.length; i++) {
            final String s = result[i];
            int pos = s.indexOf(sub);
            if (pos != -1) {
                // Skips past the match itself: for "a.b.c" and pattern ".", the result is "b.c".
                pos += sub.length();
                result[i] = s.substring(pos);
            }
        }
        return result;
    }

    /**
     *
     * @param objs
     * @return
     */
    public static Object[] reverseInPlace(final Object[] objs) {
        Object temp;
        // Indexes walk toward the middle; with an odd length the middle element stays where it is.
        for (int left = 0, right = objs.length - 1; left < right; left++, right--) {
            temp = objs[left];
            objs[left] = objs[right];
            objs[right] = temp;
        }
        return objs;
    }

    /**
     * Quotes the supplied String if it contains the csvSeparator or a line feed. Contained &quot;'s are doubled,
     * line breaks (\n and \r) are replaced with blanks.
     *
     * @param value
     * @param csvSeparator
     * @return
     */
    public static String csvEscape(String value, final char csvSeparator) {
        if (value == null) {
            return "";
        }
        // A value is quoted only if it holds the separator or '\n'; a lone '\r' or a quote leaves
        // it unchanged.
        if ((value.indexOf(csvSeparator) == -1) && (value.indexOf('\n') == -1)) {
            return value;
        }

        // Each pass inserts one extra quote before the found quote, then steps past both so the
        // same quote is not found again: a"b becomes a""b.
        for (int idx = value.indexOf('"', 0); idx != -1; idx++, idx = value.indexOf('"', idx)) {
            value = value.substring(0, idx) + "\"" + value.substring(idx++, value.length());
        }
        // Line breaks become blanks after the quotes are doubled, so the output stays on one line.
        return '"' + value.replace('\n', ' ').replace('\r', ' ') + '"';
    }


    /**
     * Implementation of {@link #printCertificate(X509Certificate)}
     *
     * @param crtI A {@link iaik.x509.X509Certificate}
     *
     * @return
     */
    abstract Object printCertificate0(X509Certificate crtI);

    /**
     *
     * @param className
     * @return
     */
    public static String stripPackageAndInnerClassId(String className) {
        if (className == null) {
            return "";
        }
        int lastDot = className.lastIndexOf(".");
        if (lastDot != -1) {
            className = className.substring(lastDot + 1);
        }

        final int lastDollar = className.lastIndexOf("$");
        // need 0, not -1 because name might be $MyInnerClass
        if (lastDollar > 0) {
            className = className.substring(0, lastDollar);
        }

        return className;
    }

    /**
     *
     * @param crtI
     * @return
     */
    public static Object printCertificate(final X509Certificate crtI) {
        return _IMPL.printCertificate0(crtI);
    }

    /**
     *
     * @param file
     * @return
     * @throws MalformedURLException
     */
    public static String file2SysId (final File file) throws MalformedURLException {
        String path = file.getAbsolutePath();
        // URL paths need forward slashes; on Windows "C:\x" becomes "/C:/x".
        if (File.separatorChar != '/'){
            path = path.replace(File.separatorChar, '/');
        }
        if (!path.startsWith("/")){
            path = "/" + path;
        }
        // A trailing slash marks a directory, so relative references resolve inside it instead of
        // next to it.
        if (!path.endsWith("/") && file.isDirectory()) {
            path = path + "/";
        }
        return new URL("file", "", path).toExternalForm();
    }

    private static SysPropertyHook SYS_PROPERTY_HOOK;
    private static SysPropertyExceptionHandler SYS_PROPERTY_EXCEPTION_HANDLER_HOOK;
    private static AbstractMap USED_SYS_PROPERTIES;


    /**
     * Alternative implementations can be set with this hook.
     *
     * @param sysPropertyHook
     */
    public static void setSysPropertyHook(final SysPropertyHook sysPropertyHook) {
        SYS_PROPERTY_HOOK = sysPropertyHook;
    }

    /**
     *
     * @param key
     * @param value
     */
    public static void setSysProperty(final String key, final String value) {
        // Once a hook is set, it takes over both setting and removing; a null value reaches the
        // hook unchanged.
        if (SYS_PROPERTY_HOOK != null) {
            SYS_PROPERTY_HOOK.setProperty(key, value);
        } else {
            if (value == null) {
                System.getProperties().remove(key);
            } else {
                System.setProperty(key, value);
            }
        }
    }

    /**
     * Hook to get a System Property.
     *
     * @param key
     * @return value or <code>null</code>
     */
    public static String getSysProperty(final String key) {
        return getSysProperty(key, null);
    }

    /**
     * Hook to get a System Property.
     *
     * @param key
     * @return value or <code>default</code>
     */
    public static synchronized String getSysProperty(final String key, final String def) {
        final String value;
        if (SYS_PROPERTY_HOOK != null) {
            value = SYS_PROPERTY_HOOK.getProperty(key, def);
        } else {
            value = System.getProperty(key, def);
        }
        // Every lookup key is recorded with the value it returned, the last lookup winning; the
        // map is created on first use.
        if (USED_SYS_PROPERTIES == null) {
            USED_SYS_PROPERTIES = new WeakHashMap();
        }
        USED_SYS_PROPERTIES.put(key, value);
        return value;
    }

    /**
     *
     * @param key
     * @param def
     * @return
     */
    public static Integer getSysPropertyInt(final String key, final int def) {
        final String value = getSysProperty(key);
        if (value == null) {
            return new Integer(def);
        }
        try {
            // Non-numeric text goes to the exception handler hook if one is set, which supplies
            // the result; otherwise the NumberFormatException reaches the caller.
            return Integer.valueOf(value);
        } catch (final NumberFormatException e) {
            if (SYS_PROPERTY_EXCEPTION_HANDLER_HOOK != null) {
                return (Integer)SYS_PROPERTY_EXCEPTION_HANDLER_HOOK.handleException(e, key, value, new Integer(def));
            }
            throw e;
        }
    }

    /**
     *
     * @param key
     * @param def
     * @return
     */
    public static Boolean getSysPropertyBool(final String key, final boolean def) {
        final String value = getSysProperty(key);
        if (value == null) {
            return new Boolean(def);
        }
        // Only "true"/"false" in any case and "1"/"0" are accepted; any other text, including an
        // empty string, is an error.
        if ("true".equalsIgnoreCase(value) || ("1".equals(value))) {
            return Boolean.TRUE;
        } else if ("false".equalsIgnoreCase(value) || ("0".equals(value))) {
            return Boolean.FALSE;
        } else {
            final IllegalArgumentException e = new IllegalArgumentException("Not a Boolean value" + value);
            if (SYS_PROPERTY_EXCEPTION_HANDLER_HOOK != null) {
                return (Boolean)SYS_PROPERTY_EXCEPTION_HANDLER_HOOK.handleException(e, key, value, new Boolean(def));
            }
            throw e;
        }
    }

    /**
     *
     * @param key
     * @param def
     * @return
     */
    public static Class getSysPropertyClass(final String key, final Class def) {
        final String value = getSysProperty(key);
        if (value == null) {
            return def;
        }
        try {
            return classForName(value);
        } catch (final ClassNotFoundException e) {
            if (SYS_PROPERTY_EXCEPTION_HANDLER_HOOK != null) {
                return (Class)SYS_PROPERTY_EXCEPTION_HANDLER_HOOK.handleException(e, key, value, def);
            }
            throw new IllegalArgumentException(value, e);
        }
    }

    /**
     *
     */
    public interface SysPropertyExceptionHandler {
        Object handleException(Exception e, String key, String value, Object def);
    }

    /**
     *
     */
    public interface SysPropertyHook {
        String setProperty(String key, String value);
        String getProperty(String key, String def);
    }

    /**
     *
     */
    public interface ClassForNameHook {
        Class forName(String key) throws ClassNotFoundException;
    }

    /**
     * Optional replacement for Class.forName
     */
    private static ClassForNameHook CLASS_FOR_NAME_HOOK;

    /**
     *
     * @param hook
     */
    public static void setClassForNameHook(final ClassForNameHook hook) {
        CLASS_FOR_NAME_HOOK = hook;
    }

    /**
     *
     * @return
     * @throws ClassNotFoundException
     */
    public static Class classForName(final String name) throws ClassNotFoundException {
        if (CLASS_FOR_NAME_HOOK != null) {
            return CLASS_FOR_NAME_HOOK.forName(name);
        } else {
            return Class.forName(name);
        }
    }

    /**
     * Declared after the hooks so it is read through getSysProperty; falls back to "\n" if the
     * property is missing.
     */
    public static final String LB = getSysProperty("line.separator", "\n");

    /**
     * Splits a path-string to single elements.
     *  UNIX-Env: <code>"foo:bar:baz"</code>  -> <code>String[]{"foo", "bar", "baz"}</code>
     *  Windows : <code>"foo;bar;baz"</code>  -> <code>String[]{"foo", "bar", "baz"}</code>
     *  Windows : <code>"C:\Arme;bar;baz"</code>  -> <code>String[]{"C:\Arme", "bar", "baz"}</code>
     *
     * <p>Path separator for the current JVM is automaticaly recognized.
     *
     * <p> TIP: for more finegrained control, looking at {@link java.util.StringTokenizer} may be apropriate.
     *
     * @param list The list as <code>String</code> of subsets.
     *
     * @return A <code>String</code>[] with single elements without path separators.
     */
    public static String[] split(final String list) {
        return split(list, PATH_SEPARATOR);
    }

    /**
     * Version that uses a <code>char</code>.
     *
     * @param list The list as <code>String</code> of subsets.
     * @param separator separator
     *
     * @return A <code>String</code>[] with single elements without separators.
     */
    public static String[] split(final String list, final char separator) {
        int last = 0;
        int idx = list.indexOf(separator);
        if (idx == -1) {
            return new String[] {list};
        }
        // The first field's length estimates the field count for the initial capacity, with at
        // least 16.
        final ArrayList result = new ArrayList(Math.max(16, list.length()/(idx+1)));
        // Empty fields are kept: "a::b" with ':' gives "a", "", "b", and a trailing separator
        // gives a trailing "".
        for (; idx >= last; last = idx+1, idx = list.indexOf(separator, last)) {
            result.add(list.substring(last, idx));
        }
        result.add(list.substring(last, list.length()));
        return (String[])result.toArray(new String[result.size()]);
    }


    /**
     * Version that uses a <code>String</code>.
     *
     * @param list The list as <code>String</code> of subsets.
     * @param separator separator
     *
     * @return A <code>String</code>[] with single elements without separators.
     */
    public static String[] split(final String list, final String separator) {
        // A one-character separator goes to the char version; an empty separator would make
        // indexOf match at every position.
        if (separator.length() == 1) {
            // optimization
            return split(list, separator.charAt(0));
        }
        int last = 0;
        int idx = list.indexOf(separator);
        if (idx == -1) {
            return new String[] {list};
        }
        final ArrayList result = new ArrayList(Math.max(16, list.length()/(idx+separator.length())));
        for (; idx >= last; last = idx+separator.length(), idx = list.indexOf(separator, last)) {
            result.add(list.substring(last, idx));
        }
        result.add(list.substring(last, list.length()));
        return (String[])result.toArray(new String[result.size()]);
    }


    /**
     * Does not respect trailing NL (use {@link #read(InputStream)} instead).
     *
     * @param file
     * @return
     * @throws IOException
     */
    static String[] file2lines(final File file) throws IOException {
        final BufferedReader reader = new BufferedReader(new FileReader(file));
        return reader2lines(reader);
    }

    /**
     *
     * @param stream
     * @return
     * @throws IOException
     */
    public static String[] stream2lines(final InputStream stream, final int count) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        return reader2lines(reader, count);
    }

    /**
     *
     * @param stream
     * @return
     * @throws IOException
     */
    public static String[] stream2lines(final InputStream stream) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        return reader2lines(reader);
    }

    /**
     *
     * @param reader
     * @return
     * @throws IOException
     */
    public static String[] reader2lines(final BufferedReader reader) throws IOException {
        return reader2lines(reader, -1);
    }

    /**
     *
     * @param reader
     * @return
     * @throws IOException
     */
    public static String[] reader2lines(final BufferedReader reader, int count) throws IOException {
        String line;
        final ArrayList lines = new ArrayList();

        // The readLine call comes first, so once count reaches zero one extra line has been read
        // and dropped; a negative count reads every line.
        try {
            while (((line = reader.readLine()) != null) && (count < 0 || count-- > 0)) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }

        return (String[])lines.toArray(new String[0]);
    }


    /**
     *
     * @return
     */
    public static Object dumpAllThreads() {
        return dumpAllThreads(null);
    }

    /**
     *
     * @param filter
     * @return
     */
    public static Object dumpAllThreads(final String filter) {
        // Threads are only listed when toString is called, so the snapshot reflects that moment,
        // not the time of this call.
        return new Object() {
            public String toString() {
                return "" + _IMPL.dumpAllThreads0(filter);
            }
        };
    }

    /**
     *
     * @param filter
     * @return
     */
    abstract Object dumpAllThreads0(final String filter);

    /**
     * Removes multiple blanks from a string.
     *
     *
     * @param s a non-<TT>null</TT> string. Always make sure <tt>s</tt> is not
     *        <TT>null</TT>.
     * @return the string without multiple blanks.
     * @exception NullPointerException if <TT>s</TT> is <TT>null</TT>.
     */
    public static String removeMultipleBlanks(String s) {
        if (s == null) {
            throw new NullPointerException("Argument \"s\" must not be null.");
        }
        s = s.trim();
        if (s.length() == 0) {
            return "";
        }
        final StringBuffer sb = new StringBuffer(s.length());
        char prevChar = s.charAt(0);
        // the character after c in the loop
        char succChar = s.length() > 1 ? s.charAt(1) : '\\';
        sb.append(prevChar);
        char c;
        final int lastIndex = s.length() - 1;
        // The last character is left out of the loop and appended afterwards from succChar.
        for (int i = 1; i < lastIndex; i++) {
            c = s.charAt(i);
            succChar = s.charAt(i + 1);
            if (c == ' ') {
                // remove blanks; behind '=' the '=' stays the previous char
                if (prevChar != '=') {
                    prevChar = c;
                }
                continue;
            } else {
                // special handling of blank behind ',': ",\\\"" must not contain a blank.
                if (c != ',' && c != '\\' && prevChar == ' ') {
                    sb.append(' ');
                }
                // drop a backslash followed by a blank, together with the blank
                if (c == '\\' && succChar == ' ') {
                    i++; // skip succ.Char because it is blank; skipped loop steps will not be analyzed later
                    continue;
                }
            }
            sb.append(c);
            prevChar = c;
        }
        if (lastIndex > 0) {
            succChar = s.charAt(lastIndex); // last index
            if (succChar != ',' && prevChar == ' ') {
                sb.append(' ');
            }
            sb.append(succChar);
        }
        return sb.toString();
    }



    /**
     * Read the inputstream into memory.
     *
     * @param is
     * @return a new <code>byte</code>-array.
     * @throws IOException
     */
    public static byte[] read(final InputStream is) throws IOException {

        byte[] firstBuf;
        byte[] secondBuf;
        int firstCount;
        int secondCount;
        /* The streams used for reading buffered data. */
        ByteArrayOutputStream output = null;

        // available() is only an estimate; the buffer has at least 2048 bytes either way.
        int bufSize = is.available();
        if (bufSize < 2048) {
            /* default minimum buffer size */
            bufSize = 2048;
        }

        firstBuf = new byte[bufSize];

        firstCount = is.read(firstBuf);
        secondBuf = new byte[bufSize];
        secondCount = -1;

        for (;;) {
            secondCount = is.read(secondBuf);
            if (output == null) {
                /*
                 * In case of end of file at first read, just reuse and return
                 * the firstBuf
                 */
                if (secondCount == -1) {
                    secondBuf = null;
                    // A full first buffer followed by end of stream is returned as it is, with no
                    // copy.
                    if (firstCount == firstBuf.length) {
                        break;
                    }
                    // read returns -1 when the stream is empty at the start, giving an empty
                    // array.
                    if (firstCount < 0) {
                        // empty stream
                        return new byte[0];
                    }
                    final byte[] copy = new byte[firstCount];
                    System.arraycopy(firstBuf, 0, copy, 0, firstCount);
                    return copy;

                }

                // When a second chunk arrives, both buffers are gathered in one output stream
                // sized four times the buffer.
                output = new ByteArrayOutputStream(4 * bufSize);
            }

            // write the first buffer
            if (firstBuf != null) {
                output.write(firstBuf, 0, firstCount);
                firstBuf = null;
            }

            if (secondCount == -1) {
                break;
            }
            output.write(secondBuf, 0, secondCount);
        }

        if (output == null) {
            // Everything read into one buffer
            return firstBuf;
        } else {
            return output.toByteArray();
        }
    }

    /**
     *
     *
     */
    public static final class LazyString {

        /**
         *
         */
        private final InputStream is_;

        /**
         *
         */
        private final Object[] objects_;

        /**
         *
         */
        private final String glue_;

        /**
         *
         * @param is
         */
        public LazyString(final InputStream is) {
            objects_ = null;
            is_ = is;
            glue_ = null;
        }

        /**
         *
         * @param glue
         * @param object
         */
        public LazyString(final String glue, final Object object) {
            is_ = null;
            // A primitive array such as int[] fails this cast with ClassCastException.
            if(!object.getClass().isArray()) {
                objects_ = new Object[]{object};
            } else {
                objects_ = ((Object[])object).clone();
            }
            glue_ = (glue == null) ? "" : glue;
        }

        /**
         *
         * @param glue
         * @param objects
         */
        public LazyString(final String glue, final Object[] objects) {
            is_ = null;
            objects_ = (objects == null) ? null : objects.clone();
            glue_ = (glue == null) ? "" : glue;
        }

        public String toString() {
            if (is_ != null) {
                try {
                    // Each call reads the stream again; after the first call the stream is usually
                    // exhausted.
                    return new String(read(is_));
                } catch (final IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (objects_ != null) {
                if (objects_.length == 0) {
                    return "";
                }
                for (int i = 0; i < objects_.length; i++) {
                    final Object o = objects_[i];
                    if (o == null) {
                        continue;
                    }
                    final Class clazz = o.getClass();
                    try {
                        // Objects that only inherit Object.toString are shown through their public
                        // fields instead.
                        final Class methodDeclaringClass = clazz.getMethod("toString", null).getDeclaringClass();
                        if (Object.class != methodDeclaringClass) {
                            // Each element of the copy is replaced by its string form, so later
                            // calls see strings.
                            objects_[i] = objects_[i].toString();
                        } else {
                            final Field[] fields = clazz.getFields();
                            final Object[] shots = new Object[fields.length];
                            for (int j = 0; j < fields.length; j++) {
                                final Field field = fields[j];
                                if (field.isAccessible() || Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
                                    final Object value = field.get(o);
                                    if (value != null) {
                                        shots[j] = field.getName() + ": " + value;
                                    }
                                }
                            }
                            final String tag =  clazz.getSimpleName() + ">";
                            final String start = "<" + tag;
                            final String end = "</" + tag;
                            objects_[i] = GeneralUtils.implode(start, end, ",", shots);
                        }
                    } catch (final Throwable e) {
                        objects_[i] = objects_[i].toString();
                    }
                }
                return GeneralUtils.implode(glue_, objects_).toString();
            }

            return null;
        }

    }

    /**
     * Returns the file without the dot-extension.
     * Initial dots in filenames (*NIX) are regarded as part of the name.
     *
     * @param fileName the name of the file (without path)
     * @return filename without dot-extension.
     */
    public static String stripExtension(final String fileName) {
      final int dotPos = fileName.lastIndexOf('.');
      // A dot at index 0 belongs to the name, so ".profile" stays whole; "a.tar.gz" becomes
      // "a.tar".
      if (dotPos <= 0) {
          return fileName;
      }
      return fileName.substring(0, dotPos);
    }

    /**
     * "HH" is the 24-hour clock, so morning and evening times give different names.
     */
    private final static SimpleDateFormat dateFormat_ = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS");

    /**
     * Really convert a date into its string representation. The representation format differs from Date's
     * string formatting to be usable in filenames.
     *
     * @param date
     * @return
     */
    public static String date2String4Filenames(final Object date) {
        // SimpleDateFormat is not thread-safe, so every format call holds the shared instance's
        // lock.
        synchronized (dateFormat_) {
            return dateFormat_.format(date);
        }
    }
}
