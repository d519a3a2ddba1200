/*
 * Tests the static helpers of GeneralUtils: string joining and splitting, CSV escaping, stream
 * reading, formatting, system property access through replaceable hooks, certificate printing and
 * hex conversion. The hooks and one system property are static, shared state that tearDown resets
 * after every test.
 */
package iaik.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class GeneralUtilsTest {

    /** Self-signed EC certificate "CN=Test" with SKI, AKI and a critical basicConstraints, made with openssl. */
    private static final byte[] CERT = Base64.getDecoder().decode(
        "MIIBczCCARmgAwIBAgIUS12r1oaQ4n1J6IZKjy6riw+Ew0UwCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEVGVzdDAeFw0yNjEyMTcyMjUwMDZa"
        + "Fw0zNjEyMTQyMjUwMDZaMA8xDTALBgNVBAMMBFRlc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQl038ZAmEaaPhDAJSnlkzVkdmCnDfr"
        + "u4l25WL8EQ8Jsybvt6c+ChUbjIbQl/A4Nb1ZmTIo/nEy2R+afWDVrkvqo1MwUTAdBgNVHQ4EFgQUBsQ1HfO2UpPMsJcMxsyikqipssIwHwYD"
        + "VR0jBBgwFoAUBsQ1HfO2UpPMsJcMxsyikqipssIwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiAkH8bgoXkq9SB4hUsiRISy"
        + "kf/T2j1ce+OIaLszI7NVWQIhAOy+s1mTIv/hDCh3rH0jpTGCuacFZd78ygeYT7KQEuBn");

    @After
    public void tearDown() {
        // Both hooks are static, so a hook left in place would change the property and class
        // lookups of later tests.
        GeneralUtils.setSysPropertyHook(null);
        GeneralUtils.setClassForNameHook(null);
        System.clearProperty("iaik.test.prop");
    }

    @Test
    public void implodeJoinsPiecesWithHeadAndTail() {
        // null shows as "null" and the integer through its string form. An empty array gives "",
        // with neither head nor tail.
        assertEquals("[a, null, 1]", GeneralUtils.implode("[", "]", ", ", new Object[] {"a", null, 1}).toString());
        assertEquals("a-b", GeneralUtils.implode("-", new char[] {'a', 'b'}));
        assertEquals("", GeneralUtils.implode("[", "]", ", ", new Object[0]).toString());
    }

    @Test
    public void interleaveGluesPairsAndKeepsSurplus() {
        // Pairs are joined with "=" by position. The surplus "3" has no partner and is kept on its
        // own.
        assertArrayEquals(new String[] {"a=1", "b=2", "3"},
            GeneralUtils.interleave(new Object[] {"a", "b"}, "=", new Object[] {"1", "2", "3"}));
    }

    @Test
    public void splitKeepsEmptyFields() {
        // "a::b:" gives a, "", b, "": empty fields, including a trailing one, are kept, unlike
        // String.split. Input without the separator comes back whole.
        assertArrayEquals(new String[] {"a", "", "b", ""}, GeneralUtils.split("a::b:", ':'));
        assertArrayEquals(new String[] {"a", "b"}, GeneralUtils.split("a<>b", "<>"));
        assertArrayEquals(new String[] {"ab"}, GeneralUtils.split("ab", "<>"));
    }

    @Test
    public void csvEscapeQuotesOnlyWhenNeeded() {
        // Because the value holds the separator, a quote and a newline, it is wrapped in quotes,
        // inner quotes are doubled and the newline turns into a blank. A quote alone does not
        // trigger quoting, and null gives "".
        assertEquals("\"a;\"\"b\"\" c\"", GeneralUtils.csvEscape("a;\"b\"\nc", ';'));
        assertEquals("a\"b", GeneralUtils.csvEscape("a\"b", ';'));
        assertEquals("", GeneralUtils.csvEscape(null, ';'));
    }

    @Test
    public void removeMultipleBlanksKeepsOneBlank() {
        // Runs of blanks shrink to one and the ends are trimmed. A backslash before a blank
        // removes both ("a\\ b" becomes "ab"); a trailing backslash stays.
        assertEquals("hello world x", GeneralUtils.removeMultipleBlanks("  hello  world  x "));
        assertEquals("a b", GeneralUtils.removeMultipleBlanks("a b"));
        assertEquals("a\\", GeneralUtils.removeMultipleBlanks("a\\"));
        assertEquals("ab", GeneralUtils.removeMultipleBlanks("a\\ b"));
        try {
            GeneralUtils.removeMultipleBlanks(null);
            fail();
        } catch (NullPointerException e) {
            // expected
        }
    }

    /** Public fields of a class that has no toString of its own. */
    public static class Pair {
        /**
         * Pair has no toString of its own, so LazyString lists its public fields by name.
         */
        public Object a = "x";
        public Object b = Integer.valueOf(2);
    }

    @Test
    public void lazyStringShowsPublicFieldsAndNullElements() {
        // Parts are joined with "|". Pair shows as <Pair>a: x,b: 2</Pair> and null as "null".
        assertEquals("<Pair>a: x,b: 2</Pair>|null|s",
            new GeneralUtils.LazyString("|", new Object[] {new Pair(), null, "s"}).toString());
    }

    @Test
    public void dumpAllThreadsEndsEachThreadWithoutLibraryFrames() {
        // A named Timer starts a live thread with that name for the dump to find; cancel in
        // finally stops it.
        java.util.Timer timer = new java.util.Timer("dumpAllThreadsTest");
        try {
            String s = GeneralUtils.dumpAllThreads("dumpAllThreadsTest").toString();
            assertTrue(s, s.contains("dumpAllThreadsTest") && s.endsWith(GeneralUtils.LB));
        } finally {
            timer.cancel();
        }
    }

    @Test
    public void readAndStream2lines() throws Exception {
        byte[] a = new byte[3000];
        byte[] b = new byte[3000];
        a[0] = 1;
        b[2999] = 2;
        // Two 3000-byte streams in sequence make read span a stream boundary. The markers at the
        // first and last positions show the order and that no byte is lost.
        byte[] all = GeneralUtils.read(new SequenceInputStream(new ByteArrayInputStream(a), new ByteArrayInputStream(b)));
        assertEquals(6000, all.length);
        assertEquals(1, all[0]);
        assertEquals(2, all[5999]);
        // An empty stream gives an empty array, not null.
        assertEquals(0, GeneralUtils.read(new ByteArrayInputStream(new byte[0])).length);

        InputStream in = new ByteArrayInputStream("a\nb\nc\n".getBytes("US-ASCII"));
        // The limit of 2 stops after two lines. Below, a last line with no trailing newline is
        // still returned.
        assertArrayEquals(new String[] {"a", "b"}, GeneralUtils.stream2lines(in, 2));
        in = new ByteArrayInputStream("a\nb\nc".getBytes("US-ASCII"));
        assertArrayEquals(new String[] {"a", "b", "c"}, GeneralUtils.stream2lines(in));
    }

    @Test
    public void date2String4FilenamesUses24HourClock() {
        // The month index is zero-based, so 2 prints as 03. Hour 13 stays 13, which shows the
        // 24-hour clock.
        GregorianCalendar cal = new GregorianCalendar(2020, 2, 4, 13, 5, 6);
        cal.set(GregorianCalendar.MILLISECOND, 7);
        assertEquals("2020-03-04_13-05-06-007", GeneralUtils.date2String4Filenames(cal.getTime()));
    }

    @Test
    public void sysPropertyBool() {
        // "TRUE" is accepted in upper case and "0" reads as false. A missing property gives the
        // default, and "yes" is rejected with IllegalArgumentException.
        System.setProperty("iaik.test.prop", "TRUE");
        assertEquals(Boolean.TRUE, GeneralUtils.getSysPropertyBool("iaik.test.prop", false));
        System.setProperty("iaik.test.prop", "0");
        assertEquals(Boolean.FALSE, GeneralUtils.getSysPropertyBool("iaik.test.prop", true));
        System.clearProperty("iaik.test.prop");
        assertEquals(Boolean.TRUE, GeneralUtils.getSysPropertyBool("iaik.test.prop", true));
        System.setProperty("iaik.test.prop", "yes");
        try {
            GeneralUtils.getSysPropertyBool("iaik.test.prop", true);
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
    }

    @Test
    public void sysPropertyHookTakesOverGetAndSet() {
        final Map props = new HashMap();
        GeneralUtils.setSysPropertyHook(new GeneralUtils.SysPropertyHook() {
            public String setProperty(String key, String value) {
                return (String) props.put(key, value);
            }
            public String getProperty(String key, String def) {
                return props.containsKey(key) ? (String) props.get(key) : def;
            }
        });
        // The value goes only into the hook's map, so the real system property stays null.
        // getSysPropertyInt then parses "42" from the hook, and a missing key gives the default.
        GeneralUtils.setSysProperty("iaik.test.prop", "42");
        assertNull(System.getProperty("iaik.test.prop"));
        assertEquals(Integer.valueOf(42), GeneralUtils.getSysPropertyInt("iaik.test.prop", 1));
        assertEquals("d", GeneralUtils.getSysProperty("iaik.test.other", "d"));
    }

    @Test
    public void classForNameHookIsUsedForSysPropertyClass() throws Exception {
        GeneralUtils.setClassForNameHook(new GeneralUtils.ClassForNameHook() {
            public Class forName(String name) throws ClassNotFoundException {
                if ("hooked.Name".equals(name)) {
                    return StringBuffer.class;
                }
                throw new ClassNotFoundException(name);
            }
        });
        // The hook maps a name that is not a real class.
        assertSame(StringBuffer.class, GeneralUtils.classForName("hooked.Name"));
        System.setProperty("iaik.test.prop", "hooked.Name");
        assertSame(StringBuffer.class, GeneralUtils.getSysPropertyClass("iaik.test.prop", null));
        System.setProperty("iaik.test.prop", "java.lang.String");
        try {
            // The hook throws even for a real class name, and no fallback to Class.forName is
            // expected. The ClassNotFoundException arrives as the cause of an
            // IllegalArgumentException.
            GeneralUtils.getSysPropertyClass("iaik.test.prop", null);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
    }

    @Test
    public void printCertificateListsExtensionsOfIaikCertificate() throws Exception {
        // With an iaik certificate, each extension is listed by OID on its own line. The critical
        // one is marked "(critical)".
        String s = GeneralUtils.printCertificate(new iaik.x509.X509Certificate(CERT)).toString();
        assertTrue(s, s.startsWith("Certificate: CN=Test" + GeneralUtils.LB + "~~~~~~~~~~~~~~~~ EXTENSIONS"));
        assertTrue(s, s.contains(GeneralUtils.LB + "iaik.x509.V3Extension: 2.5.29.19 (critical) = 04:05:30:03:01:01:FF"));
        assertTrue(s, s.contains(GeneralUtils.LB + "iaik.x509.V3Extension: 2.5.29.14 = "));
        assertTrue(s, s.contains(GeneralUtils.LB + "iaik.x509.V3Extension: 2.5.29.35 = "));
    }

    @Test
    public void printCertificateOfJdkCertificateGivesFixedMessage() throws Exception {
        // The same bytes parsed by the JDK give a certificate that is not an iaik one, which
        // yields the fixed message instead of details.
        X509Certificate jdk = (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(CERT));
        assertEquals("iaik.x509.X509Certificate not on the class path, cannot print certificate details.",
            GeneralUtils.printCertificate(jdk));
    }

    @Test
    public void hexStringRoundTrip() {
        byte[] b = {0, 1, (byte) 0xAB, (byte) 0xFF};
        // Hex is uppercase with two digits per byte. Parsing accepts the ':'-separated form, and
        // null goes to null both ways.
        assertEquals("0001ABFF", GeneralUtils.toHexString(b));
        assertEquals("00:01:AB:FF", GeneralUtils.toHexString(b, ":"));
        assertArrayEquals(b, GeneralUtils.hexStringToByteArray(GeneralUtils.toHexString(b, ":")));
        assertNull(GeneralUtils.toHexString(null));
        assertNull(GeneralUtils.hexStringToByteArray(null));
    }
}
