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
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.WeakHashMap;

/** Internal class, do not use in user code. */

public abstract class __ {
    /**
     * Read directly from System, not through getSysProperty, so installed hooks never affect it.
     */
    public static final String PATH_SEPARATOR = System.getProperty("path.separator");
    /** the actual implementation */
    static final __ IMPL;

    /*
     * Select the implementation depending on the Java version: _15 uses JSE5 APIs, _12 the older ones.
     */
    static {
        // The implementation is chosen once, when the class loads. Any failure here makes the
        // class unusable, because the exception escapes the static initializer.
        __ impl = null;
        try {
            String ver = getSysProperty("java.version");
            // This is a plain string comparison. "1.4.2" sorts below "1.5", while "1.6", "10" and
            // "9" sort at or above it.
            if (ver.compareTo("1.5") >= 0) {
                impl = (__) classForName("iaik.util._15").newInstance();
            } else {
                impl = (__) classForName("iaik.util._12").newInstance();
            }
        } catch (final Throwable t) {
            t.printStackTrace();
            // The anonymous subclass exposes the original Throwable through getCause().
            throw new RuntimeException() {
                public Throwable getCause() {
                    return t;
                }
            };
        }
        // USED_SYS_PROPERTIES is already filled by the getSysProperty call above. Its field
        // declaration has no initializer, so it is not reset afterwards.
        IMPL = impl;
    }

    __() {
    }

    /**
     * Joins an object array with a glue string. Each element of the array will beconverted into string using
     * the toSting() method and then glued together with the given glue string, usually useful for printing
     * arrays: <code>
     *  List l = new ArrayList();
     *  l.add("a");
     *  l.add("b");
     *  l.add("c");
     *  __.implode("[", "]", ", ", l.toArray()) => "[a, b, c]". </code> 
     * @param head
     *            The string inserted before the first element.
     * @param tail
     *            The string inserted after the last element.
     * @param glue
     *            The string to insert between the elements.
     * @param objs
     *            The array of elements to glue together.
     */
    abstract Object implode0(String head, String tail, String glue, Object objs[]);

    /**
     * Joins an object array with a glue string. Each element of the array will beconverted into string using
     * the toSting() method and then glued together with the given glue string, usually useful for printing
     * arrays: <code>
     *  List l = new ArrayList();
     *  l.add("a");
     *  l.add("b");
     *  l.add("c");
     *  __.implode(", ", l.toArray()) => "a, b, c". </code> 
     * @param glue
     *            The string to insert between the elements.
     * @param objs
     *            The array of elements to glue together.
     */
    private Object implode0(String glue, Object objs[]) {
        // Both head and tail are null, so only the glued elements appear.
        return implode0(null, null, glue, objs);
    }

    /**
     * Joins an object array with a glue string. Each element of the array will beconverted into string using
     * the toSting() method and then glued together with the given glue string, usually useful for printing
     * arrays:
     * <code>List l = new ArrayList(); 
     * l.add("a");
     * l.add("b"); 
     * l.add("c"); 
     * __.implode(", ", l.toArray()) => "a, b, c". 
     * </code> 
     * @param glue
     *            The string to insert between the elements.
     * @param objs
     *            The array of elements to glue together.
     */
    public static Object implode(String glue, Object objs[]) {
        // Every implode call returns a builder or a String, depending on the implementation and on
        // whether the array is empty. Callers should call toString() on the result.
        return IMPL.implode0(glue, objs);
    }

    /**
     * Joins an object array with a glue string. Each element of the array will beconverted into string using
     * the toSting() method and then glued together with the given glue string, usually useful for printing
     * arrays: <code>
     *  List l = new ArrayList();
     *  l.add("a");
     *  l.add("b");
     *  l.add("c");
     *  __.implode("[", "]", ", ", l.toArray()) => "[a, b, c]". </code> 
     * @param head
     *            The string inserted before the first element.
     * @param tail
     *            The string inserted after the last element.
     * @param glue
     *            The string to insert between the elements.
     * @param objs
     *            The array of elements to glue together.
     */
    public static Object implode(String head, String tail, String glue, Object objs[]) {
        return IMPL.implode0(head, tail, glue, objs);
    }

    /**
     * Joins a char array with a glue string. Each element of the array will beconverted into string and then
     * glued together with the given glue string, usually useful for printing arrays:
     * 
     * 
     * <code>
     *   __.implode(", ", new char[]{'a','b','c'}) => "a, b, c". 
     *   </code> 
     * @param glue
     *            The string to insert between the elements.
     * @param objs
     *            The array of elements to glue together.
     * @return The stringified chars.
     */
    abstract Object implode0(String glue, char objs[]);

    /**
     * Joins a char array with a glue string. Each element of the array will beconverted into string and then
     * glued together with the given glue string, usually useful for printing arrays:
     * 
     * 
     * <code>
     *   __.implode(", ", new char[]{'a','b','c'}) => "a, b, c". 
     *   </code> 
     * @param glue
     *            The string to insert between the elements.
     * @param objs
     *            The array of elements to glue together.
     * @return The stringified chars.
     */
    public static Object implode(String glue, char objs[]) {
        return IMPL.implode0(glue, objs);
    }

    /**
     * Interleave two arrays element-wise, joining each pair with the glue; surplus elements of the longer
     * array are copied as they are, i.e. [a, b] interleaved with [1, 2, 3] using glue "=" will be
     * [a=1, b=2, 3].
     * 
     * @return The interleaved result
     */
    public static String[] interleave(Object firstArray[], String glue, Object secondArray[]) {
        String result[] = null;
        // The result is as long as the longer array. For example, [a, b] with [1, 2, 3] and "="
        // gives [a=1, b=2, 3]. Surplus elements must not be null, because toString() is called on
        // them.
        if (firstArray.length >= secondArray.length) {
            result = new String[firstArray.length];
            for (int i = 0; i < secondArray.length; i++) {
                result[i] = firstArray[i] + glue + secondArray[i];
            }
            for (int i = secondArray.length; i < firstArray.length; i++) {
                result[i] = firstArray[i].toString();
            }
        } else {
            result = new String[secondArray.length];
            for (int i = 0; i < firstArray.length; i++) {
                result[i] = firstArray[i] + glue + secondArray[i];
            }
            for (int i = firstArray.length; i < secondArray.length; i++) {
                result[i] = secondArray[i].toString();
            }
        }
        return result;
    }

    /**
     * Convert a byte array to hex string.
     * 
     * @param b
     *            The byte array to convert.
     * @param delimiter
     *            Delimiter between the hex bytes.
     * @return the hex string representation of this byte array or null if the passed in array is null.
     */
    public static String toHexString(byte b[], String delimiter) {
        if (b == null) {
            return null;
        }
        return Util.toString(b, delimiter);
    }

    /**
     * Convert a byte array to hex string. Hex bytes are directly concatenated.
     * 
     * @param b
     *            The byte array to convert.
     * @return the hex string representation of this byte array or null if the passed in array is null.
     */
    public static String toHexString(byte b[]) {
        if (b == null) {
            return null;
        }
        return Util.toString(b, "");
    }

    /**
     * Convert a hex string into byte array.
     * 
     * @param s
     *            The string to convert.
     * @return the byte array or null if the given string is null.
     */
    public static byte[] hexStringToByteArray(String s) {
        if (s == null) {
            return null;
        }
        return Util.toByteArray(s);
    }

    /**
     * Copy the first <code>num</code> elements of the array.
     */
    public static String[] first(int num, String strings[]) {
        String result[] = new String[num];
        // An ArrayIndexOutOfBoundsException is thrown if num exceeds the array length.
        System.arraycopy(strings, 0, result, 0, num);
        return result;
    }

    /**
     * Copy the last <code>num</code> elements of the array.
     */
    public static String[] last(int num, String strings[]) {
        String result[] = new String[num];
        // Copying starts at length - num. For example, num 2 of [a, b, c] gives [b, c].
        System.arraycopy(strings, strings.length - num, result, 0, num);
        return result;
    }

    /**
     * Copy <code>length</code> elements starting at <code>position</code>.
     */
    public static String[] sub(int position, int length, String strings[]) {
        String result[] = new String[length];
        System.arraycopy(strings, position, result, 0, length);
        return result;
    }

    /**
     * Prefix all elements with <code>prefix</code>.
     */
    public static String[] prefix(String prefix, String strings[]) {
        // The input array is cloned, so the caller's array is left unchanged.
        strings = (String[]) strings.clone();
        for (int i = 0; i < strings.length; i++) {
            strings[i] = prefix + strings[i];
        }
        return strings;
    }

    /**
     * Keep only the part after <code>sub</code> for all elements containing it.
     */
    public static String[] subStrAfter(String sub, String strings[]) {
        // Working on a copy. Elements that do not contain sub are kept whole. For example, sub "="
        // on "k=v" gives "v".
        strings = (String[]) strings.clone();
        for (int i = 0; i < strings.length; i++) {
            String str = strings[i];
            int pos = str.indexOf(sub);
            if (pos != -1) {
                pos += sub.length();
                strings[i] = str.substring(pos);
            }
        }
        return strings;
    }

    /**
     * Reverses an array <b>in place</b>.
     */
    public static Object[] reverseInPlace(Object objects[]) {
        // The ends swap toward the middle. An odd-length array keeps its centre element in place.
        for (int s = 0, e = objects.length - 1; s < e; s++, e--) {
            Object temp = objects[s];
            objects[s] = objects[e];
            objects[e] = temp;
        }
        return objects;
    }

    /**
     * Escapes double quote sign so <code>interpreted</code> java string becomes valid csv string.
     */
    public static String csvEscape(String val, char csvSeparator) {
        if (val == null) {
            return "";
        }
        // A value is quoted only if it contains the separator or a newline. Quotes alone do not
        // trigger quoting.
        if (val.indexOf(csvSeparator) == -1 && val.indexOf('\n') == -1) {
            return val;
        }
        // double each quote; the search continues behind the doubled quote
        for (int posQuote = val.indexOf('"', 0); posQuote != -1; posQuote++, posQuote = val.indexOf('"', posQuote)) {
            // A quote is inserted before each existing quote. Together with the loop step, the
            // index moves past both quotes. For example, a"b becomes a""b: the quote at index 1 is
            // doubled, and the search resumes at index 3.
            val = val.substring(0, posQuote) + "\"" + val.substring(posQuote++, val.length());
        }
        // CR and LF become spaces, so the quoted field stays on one line.
        return "\"" + val.replace('\n', ' ').replace('\r', ' ') + "\"";
    }

    abstract Object printCertificate0(X509Certificate x509Cert) ;

    /**
     * Strip the package name and remove the inner class id.
     * 
     * @param className
     *            The class name to strip.
     * @return the stripped class class name
     */
    public static String stripPackageAndInnerClassId(String className) {
        if (className == null) {
            return "";
        }
        // For example, "a.b.Outer$1" becomes "Outer$1" and then "Outer".
        int idx = className.lastIndexOf(".");
        if (idx != -1) {
            className = className.substring(idx + 1);
        }
        idx = className.lastIndexOf("$");
        // A '$' at index 0 is kept, so "$Inner" is not shortened to nothing.
        if (idx > 0) {
            className = className.substring(0, idx);
        }
        return className;
    }

    /**
     * Return a printable string describing an X.509 certificate.
     * @param cert certificate
     * @return a printable string describing an X.509 certificate.
     */
    public static Object printCertificate(X509Certificate cert) {
        return IMPL.printCertificate0(cert);
    }

    /**
     * Convert the given file into a file URL string.
     * 
     * @param f
     *            The file to convert.
     * @return The file url for the given file.
     */
    public static String file2SysId(File f) throws MalformedURLException {
        String path = f.getAbsolutePath();
        // Platform separators become '/' so the value is valid as a URL path. A leading '/' is
        // added for drive-letter paths such as C:/x.
        if (File.separatorChar != '/') {
            path = path.replace(File.separatorChar, '/');
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        // Directories get a trailing '/' so that relative URLs resolve inside them.
        if (!path.endsWith("/") && f.isDirectory()) {
            path = path + "/";
        }

        return new URL("file", "", path).toExternalForm();
    }

    /**
     * Hook replacing the access to the system properties.
     */
    public static interface SysPropertyHook {
        public String setProperty(String key, String value);

        public String getProperty(String key, String def);
    }

    /** The system properties read so far. */
    private static AbstractMap USED_SYS_PROPERTIES;

    /** The installed system property hook, or null. */
    private static SysPropertyHook SYS_PROPERTY_HOOK;

    /** Install a system property hook. */
    public static void setSysPropertyHook(SysPropertyHook sysPropertyHook) {
        SYS_PROPERTY_HOOK = sysPropertyHook;
    }

    /**
     * Set a system property, or remove it if the value is null. Delegates to the hook if one is set.
     * 
     * @param key
     *            name of the property
     * @param value
     *            value of the property
     * 
     */
    public static void setSysProperty(String key, String value) {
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
     * Get a system property with possible <code>null</code> return. Delegates to the hook if one is set.
     * 
     * @param key
     *            name of the property
     * @return the value of the property
     */
    public static String getSysProperty(String key) {
        return getSysProperty(key, null);
    }

    /**
     * Get a system property with possible <code>null</code> return. Delegates to the hook if one is set.
     * 
     * @param key
     *            name of the property
     * @param def
     *            default value
     * @return the value of the property
     */
    public static synchronized String getSysProperty(String key, String def) {
        String value;
        if (SYS_PROPERTY_HOOK != null) {
            value = SYS_PROPERTY_HOOK.getProperty(key, def);
        } else {
            value = System.getProperty(key, def);
        }
        // The map is created lazily, because this method already runs during static
        // initialization. Each read records the key with the value returned.
        if (USED_SYS_PROPERTIES == null) {
            USED_SYS_PROPERTIES = new WeakHashMap();
        }
        USED_SYS_PROPERTIES.put(key, value);
        return value;
    }

    /**
     * Hook replacing Class.forName().
     */
    public static interface ClassForNameHook {
        public Class forName(String name) throws ClassNotFoundException;
    }

    /** The installed class lookup hook, or null. */
    private static ClassForNameHook CLASS_FOR_NAME_HOOK;

    /** Install a class lookup hook. */
    public static void setClassForNameHook(ClassForNameHook classForNameHook) {
        CLASS_FOR_NAME_HOOK = classForNameHook;
    }

    /**
     * Simple wrapper to Class.forName() to call either the default method or a test hook.
     * 
     * @param name
     *            name of the class
     * @return the class found
     * @throws ClassNotFoundException
     *             if class wasn't found
     */
    public static Class classForName(String name) throws ClassNotFoundException {
        if (CLASS_FOR_NAME_HOOK != null) {
            return CLASS_FOR_NAME_HOOK.forName(name);
        } else {
            return Class.forName(name);
        }
    }

    /** Split the path list at the platform path separator. */
    public static String[] split(String path) {
        return split(path, PATH_SEPARATOR);
    }

    /** Split the string into pieces. */
    public static String[] split(String path, char separator) {
        int last = 0;
        int idx = path.indexOf(separator);
        if (idx == -1) {
            return new String[] { path };
        }
        // The capacity is only a hint from the first segment length, with a minimum of 16. For
        // example, "a:b" gives max(16, 3/2) = 16.
        ArrayList result = new ArrayList(Math.max(16, path.length() / (idx + 1)));
        // Consecutive separators produce empty strings. The piece after the last separator is
        // always added, so "a:" gives [a, ""].
        while (idx >= last) {
            result.add(path.substring(last, idx));
            last = idx + 1;
            idx = path.indexOf(separator, last);
        }
        result.add(path.substring(last, path.length()));
        return (String[]) result.toArray(new String[result.size()]);
    }

    /** Split the string into pieces. */
    public static String[] split(String path, String separator) {
        if (separator.length() == 1) {
            return split(path, separator.charAt(0));
        }
        int last = 0;
        int idx = path.indexOf(separator);
        if (idx == -1) {
            return new String[] { path };
        }
        // Same loop as the char version, but it steps over the whole separator. Single-character
        // separators take the char path.
        ArrayList result = new ArrayList(Math.max(16, path.length() / (idx + separator.length())));
        while (idx >= last) {
            result.add(path.substring(last, idx));
            last = idx + separator.length();
            idx = path.indexOf(separator, last);
        }
        result.add(path.substring(last, path.length()));
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * Read a files lines to an array of strings. The first array element is the first line read.
     * 
     * @param file
     *            The file to read from.
     * @return array of String 
     */
    static String[] file2lines(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        return reader2lines(reader);
    }

    /**
     * Read a stream's lines to an array of strings. The first array element is the first line read.
     * 
     * @param is
     *            The stream to read from.
     * @return array of String 
     */
    public static String[] stream2lines(InputStream is, int max) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        return reader2lines(reader, max);
    }

    /**
     * Read a stream's lines to an array of strings. The first array element is the first line read.
     * 
     * @param is
     *            The stream to read from.
     * @return array of String 
     */
    public static String[] stream2lines(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        return reader2lines(reader);
    }

    /**
     * Read a readers lines to an array of strings. The first array element is the first line read.
     * 
     * @param reader
     *            The reader to read from.
     * @return array of String 
     */
    public static String[] reader2lines(BufferedReader reader) throws IOException {
        return reader2lines(reader, -1);
    }

    /**
     * Read a readers lines to an array of strings. The first array element is the first line read.
     * 
     * @param reader
     *            The reader to read from.
     * @return array of String 
     */
    public static String[] reader2lines(BufferedReader reader, int max) throws IOException {
        ArrayList lines = new ArrayList();
        String line = null;
        // readLine runs before the max check, so with a limit one extra line is consumed. A
        // negative max reads everything.
        // The reader is closed here, which also closes the underlying stream or file, also when
        // readLine throws.
        try {
            while ((line = reader.readLine()) != null && (max < 0 || max-- > 0)) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return (String[]) lines.toArray(new String[0]);
    }

    /**
     * Dump all threads for debugging purposes.
     * 
     * @return An object whose string form lists the threads.
     */
    public static Object dumpAllThreads() {
        return dumpAllThreads(null);
    }

    /**
     * Dump all threads for debugging purposes. If the filter is set, only those threads whose name match the
     * filter are displayed.
     * 
     * @param filter
     *            The filter. null will display all threads.
     * @return An object whose string form lists the threads.
     */
    public static Object dumpAllThreads(final String filter) {
        // The dump is built only when toString() is called, so it costs nothing if the log message
        // is discarded.
        return new Object() {
            public String toString() {
                return "" + IMPL.dumpAllThreads0(filter);
            }
        };
    }

    /**
     * Dump all threads for debugging purposes. If the filter is set, only those threads whose name match the
     * filter are displayed.
     * 
     * @param filter
     *            The filter. null will display all threads.
     * @return A string buffer containing the thread names.
     */
    abstract Object dumpAllThreads0(final String filter);

    /**
     * Reads all bytes from an InputStream in one step.
     * 
     * @param is
     * @return a byte arry containing all the bytes read from the InputStream.
     * @exception IOException
     *                On read or insufficient memory problems.
     */
    public static byte[] read(InputStream is) throws IOException {
        // available() is only an estimate. Buffers are at least 2048 bytes.
        int bufSize = is.available();
        if (bufSize < 2048) {
            bufSize = 2048;
        }
        byte firstBuf[] = new byte[bufSize];
        int firstCount = is.read(firstBuf);
        if (firstCount < 0) {
            firstCount = 0;
        }
        byte secondBuf[] = new byte[bufSize];
        int secondCount = -1;
        ByteArrayOutputStream result = null;
        while (true) {
            secondCount = is.read(secondBuf);
            if (result == null) {
                // The whole stream fit into the first read, so the bytes are returned without
                // going through an output stream. The array is trimmed unless it was exactly full.
                if (secondCount == -1) {
                    // everything was read by the first call, no need for the output stream.
                    secondBuf = null;
                    if (firstCount == firstBuf.length) {
                        return firstBuf;
                    } else {
                        byte[] copy = new byte[firstCount];
                        System.arraycopy(firstBuf, 0, copy, 0, firstCount);
                        return copy;
                    }
                } else {
                    result = new ByteArrayOutputStream(4 * bufSize);
                }
            }
            // The first chunk is written once, before any of the second-buffer chunks, so byte
            // order is kept.
            if (firstBuf != null) {
                result.write(firstBuf, 0, firstCount);
                firstBuf = null;
            }
            if (secondCount == -1) {
                return result.toByteArray();
            } else {
                result.write(secondBuf, 0, secondCount);
            }
        }
    }

    /** An object string construction which takes place only when needed. */
    public static final class LazyString {
        private final InputStream stream;
        private final Object objects[];

        /**
		 * Construct a lazy from an input stream.
		 */
        public LazyString(InputStream stream) {
            this.objects = null;
            this.stream = stream;
        }

        /**
		 * Construct a lazy from an non-array object.
		 */
        public LazyString(Object object) {
            this.stream = null;
            this.objects = new Object[] { object };
        }

        /**
		 * Construct a lazy from an object array.
		 */
        public LazyString(Object objects[]) {
            this.stream = null;
            this.objects = objects;
        }

        public String toString() {
            if (stream != null) {
                try {
                    // Each toString() consumes the stream, so a second call sees only what
                    // remains. Bytes are decoded with the platform charset.
                    return new String(read(stream));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (objects != null) {
                if (objects.length == 0) {
                    return "";
                }

                // A copy, so the array passed to the constructor keeps its objects.
                Object shots[] = (Object[]) objects.clone();
                for (int i = 0; i < shots.length; i++) {
                    Object o = shots[i];
                    if (o == null) {
                        continue;
                    }
                    Class clzz = o.getClass();

                    try {
                        // Objects that override toString() use it. Otherwise the public fields are
                        // listed as [name=value,...].
                        if (Object.class != clzz.getMethod("toString", new Class[] {}).getDeclaringClass()) {
                            shots[i] = shots[i].toString();
                        } else {
                            Field fields[] = clzz.getFields();

                            Object fieldShots[] = new Object[fields.length];
                            for (int j = 0; j < fields.length; j++) {
                                Field f = fields[j];
                                // Fields of a class that is not public, or whose value is null,
                                // stay null in fieldShots. Apart from a leading null, these print
                                // as "null".
                                if (f.isAccessible() || Modifier.isPublic(f.getDeclaringClass().getModifiers())) {
                                    Object val = f.get(o);
                                    if (val != null) {
                                        fieldShots[j] = f.getName() + "=" + val;
                                    }
                                }
                            }
                            shots[i] = implode("[", "]", ",", fieldShots);
                        }
                    }
                    catch (Throwable t) {
                        // Any reflection failure falls back to the plain toString().
                        shots[i] = shots[i].toString();
                    }
                }
                return implode(" ", shots).toString();
            } else {
                return null;
            }
        }
    }

    /**
     * Remove file name extension.
     * 
     * @param fileName
     *            file name
     * @return file name without extension
     */
    public static String stripExtension(String fileName) {
        // Only the last extension is removed, so "a.tar.gz" gives "a.tar". The dot of a directory
        // in the path counts too.
        int pos = fileName.lastIndexOf('.');
        if (pos == -1) {
            return fileName;
        }
        return fileName.substring(0, pos);
    }

    /** A Line Break in the System */
    public static final String LB = __.getSysProperty("line.separator", "\n");
}
