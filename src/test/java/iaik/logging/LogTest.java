/*
 * Tests of logging through _l, as a caller outside iaik.util.logging does it. setUp redirects
 * System.out into a buffer, sets the global level, configures the stdout writer and initialises _l
 * with empty properties. Each test then logs and checks the captured text for the expected format,
 * caller and line. tearDown restores the real streams and resets logger state. Two tests load _l
 * again in a class loader of their own, so its static state starts fresh.
 */
package iaik.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import iaik.util.GeneralUtils;
import iaik.util.logging.LogGenericOutputHandler;
import iaik.util.logging.LoggerIAIKConfigImpl;
import iaik.util.logging._l;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Logging through _l as a caller outside iaik.util.logging does it: frames of that package are
 * never taken as the caller.
 */
public class LogTest {

    /**
     * Captured when the class loads, before any test replaces the streams, so tearDown can put the
     * real ones back.
     */
    private static final PrintStream STDOUT = System.out;
    private static final PrintStream STDERR = System.err;

    /**
     * Gives each test its own directory, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp_ = new TemporaryFolder();

    private ByteArrayOutputStream out_;

    @Before
    public void setUp() {
        out_ = new ByteArrayOutputStream();
        // Autoflush makes every println reach out_ at once. System.out is replaced before the
        // configuration is read; the tests expect output configured as "stdout" to land in out_.
        System.setOut(new PrintStream(out_, true));
        iaik.util.logging.Log.setLogLevel((short) 70);
        iaik.util.logging.Log.readConfig("stdout");
        _l.init(new LoggerIAIKConfigImpl(new Properties()), null);
    }

    @After
    public void tearDown() {
        System.setOut(STDOUT);
        System.setErr(STDERR);
        // Resets state that individual tests change, such as the level set for Quiet or the file
        // writer, so it does not leak into later tests.
        iaik.util.logging.Log.flushLogLevelSpecific();
        iaik.util.logging.Log.readConfig("stdout");
    }

    private static int line() {
        // Index 0 is line() itself and index 1 its caller, so this returns the line from which
        // line() was called.
        return new Throwable().getStackTrace()[1].getLineNumber();
    }

    @Test
    public void warnLine() {
        // The log call and line() share one source line, so n is the line number the logger must
        // report.
        _l.warn("hello"); int n = line();
        String s = out_.toString();
        // Expected layout: the level padded to a fixed width, "@ ", the caller as Class.method
        // padded to 21 characters, " : " and then the message. The source position follows as " //
        // (File:line) +".
        assertTrue(s, s.startsWith("WARN  @ LogTest.warnLine      : hello"));
        assertTrue(s, s.contains(" // (LogTest.java:" + n + ") +"));
    }

    @Test
    public void earlyLog() {
        // The Log is obtained before _l is initialised again; the test expects it still reports
        // the correct caller and line.
        Log log = LogFactory.getLog(LogTest.class);
        _l.init(new LoggerIAIKConfigImpl(new Properties()), null);
        log.warn(null, "early", null); int n = line();
        String s = out_.toString();
        assertTrue(s, s.startsWith("WARN  @ LogTest.earlyLog      : early"));
        assertTrue(s, s.contains(" // (LogTest.java:" + n + ") +"));
    }

    /**
     * Logs both from its own method and from an anonymous inner class, to show that a class-level
     * setting also reaches inner classes.
     */
    static class Quiet implements Runnable {
        public void run() {
            _l.warn("quiet");
            new Runnable() {
                public void run() {
                    _l.warn("quiet inner");
                }
            }.run();
        }
    }

    @Test
    public void classLevelSilencesClassAndItsInnerClassesOnly() {
        iaik.util.logging.Log.setLogLevel(Quiet.class, 80);
        new Quiet().run();
        _l.warn("loud");
        String s = out_.toString();
        // "quiet" also matches "quiet inner", so this one check covers both the class and its
        // inner class.
        assertFalse(s, s.contains("quiet"));
        assertTrue(s, s.contains(" : loud"));
    }

    @Test
    public void nodeIdPrefixesEachMessage() {
        // Overriding getNodeId is expected to put "node7: " in front of every message, as seen for
        // both a and b.
        _l.init(new LoggerIAIKConfigImpl(new Properties()) {
            public String getNodeId() {
                return "node7";
            }
        }, null);
        _l.warn("a");
        _l.warn("b");
        String s = out_.toString();
        assertTrue(s, s.contains(" : node7: a ") && s.contains(" : node7: b "));
    }

    @Test
    public void readConfigFillsFileAndSkipsUnknownWriter() throws Exception {
        File f = tmp_.newFile("x.log");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        // Two writers separated by ';'. The unknown one is reported on stderr and skipped, and the
        // file one receives output instead of stdout.
        iaik.util.logging.Log.readConfig("bogus;file://" + f.getPath());
        _l.warn("to file");
        String s = new String(Files.readAllBytes(f.toPath()));
        assertTrue(err.toString(), err.toString().contains("unknown writer: bogus"));
        // A caller name longer than the 21-character column is cut to 20 characters plus '*':
        // "LogTest.readConfigFillsFileAndSkipsUnknownWriter" becomes "LogTest.readConfigFi*".
        assertTrue(s, s.startsWith("WARN  @ LogTest.readConfigFi* : to file"));
        _l.err("trace", new IllegalStateException("bad"));
        s = new String(Files.readAllBytes(f.toPath()));
        assertTrue(s, s.contains("Exception: java.lang.IllegalStateException: bad" + GeneralUtils.LB + "\tat iaik.logging.LogTest."));
        assertFalse(out_.toString().contains("to file"));
    }

    @Test
    public void exceptionShowsCauseChainAndSkippedFrames() {
        // An exception with a null message that wraps a cause. The expected output begins with the
        // bare class name, with no ": null", then a "Caused by" line and frames of this class.
        _l.warn(null, new Exception(null, new IllegalArgumentException("root")));
        String s = out_.toString();
        assertTrue(s, s.startsWith("Exception: java.lang.Exception" + GeneralUtils.LB
            + "Caused by: java.lang.IllegalArgumentException: root" + GeneralUtils.LB + "\tat iaik.logging.LogTest."));
        // Consecutive frames from JUnit are expected to collapse into one line stating how many
        // lines were skipped.
        assertTrue(s, Pattern.compile("\t\\d+ lines skipped for \\[[^\\]]*org\\.junit").matcher(s).find());
    }

    @Test
    public void threadWithOwnHandlerGetsItsLines() throws Exception {
        // StringBuffer because the worker thread appends while the main thread reads it after
        // join.
        final StringBuffer own = new StringBuffer();
        // A thread that implements HasOutputhandler is expected to get its lines through its own
        // handler and not through stdout.
        class Worker extends Thread implements iaik.util.logging.Log.HasOutputhandler {
            public LogGenericOutputHandler getOutputHandler() {
                return own::append;
            }
            public void dumpStdErr() {
            }
            public void run() {
                _l.warn("in worker");
            }
        }
        Worker w = new Worker();
        w.start();
        // join makes sure the worker has finished logging before the assertions read own.
        w.join();
        assertTrue(own.toString(), own.toString().contains(" : in worker"));
        assertFalse(out_.toString().contains("in worker"));
    }

    /** In a class loader of its own, so it sees _l as a fresh program does, whatever ran before. */
    @Test
    public void logsOnceLoadedWithoutInit() throws Exception {
        URL classes = _l.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        // The null parent means only the bootstrap loader is consulted, so _l and its package are
        // loaded again with fresh statics. The method is therefore called by reflection on that
        // copy.
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, null)) {
            Thread.currentThread().setContextClassLoader(fresh);
            Class.forName(_l.class.getName(), true, fresh).getMethod("warn", Object.class).invoke(null, "no init");
        } finally {
            // Restored in finally so a failure does not leave the fresh loader as this thread's
            // context loader.
            Thread.currentThread().setContextClassLoader(before);
        }
        String s = out_.toString();
        // System.out comes from the bootstrap loader and is shared with the fresh copy, so its
        // default output still reaches out_.
        assertTrue(s, s.startsWith("WARN  @ ") && s.contains(" : no init "));
    }

    /** A packaged logger.properties that can't be read leaves logging unconfigured; the program goes on. */
    @Test
    public void unreadableConfigurationIsSkipped() throws Exception {
        URL classes = _l.class.getProtectionDomain().getCodeSource().getLocation();
        // A URL whose handler always throws on opening, standing for a packaged configuration that
        // exists but can't be read.
        final URL unreadable = new URL(null, "unreadable:logger.properties", new URLStreamHandler() {
            protected URLConnection openConnection(URL u) throws IOException {
                throw new IOException("unreadable");
            }
        });
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        // Swallows whatever the logger reports about the failed read.
        System.setErr(new PrintStream(new ByteArrayOutputStream(), true));
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, null) {
            public URL findResource(String name) {
                // Only the logger configuration resource is redirected; every other lookup goes
                // through the normal search.
                return name.equals("iaik/util/logging/logger.properties") ? unreadable : super.findResource(name);
            }
        }) {
            Thread.currentThread().setContextClassLoader(fresh);
            Class.forName(_l.class.getName(), true, fresh).getMethod("warn", Object.class).invoke(null, "unconfigured");
        } finally {
            Thread.currentThread().setContextClassLoader(before);
        }
        // Expects no output at all: the message is dropped, yet the call returns without an
        // exception.
        assertFalse(out_.toString().contains("unconfigured"));
    }
}
