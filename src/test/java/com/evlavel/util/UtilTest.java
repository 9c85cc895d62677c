/*
 * Covers the small utilities: ByteBuilder's fixed-width fields, FileUtil's copy and directory
 * checks, filename filtering, properties loading, LoggerFactory, TimeoutThread, ExceptionFactory
 * and LClassLoader. File tests work in a JUnit temporary folder, written and read as UTF-8 through
 * the two helpers. LoggerFactory is called statically, so each logger test uses its own logger and
 * bundle names to stay independent of the others.
 */
package com.evlavel.util;

import static org.junit.Assert.*;

import com.evlavel.exception.ExceptionTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.JarOutputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import javax.resource.ResourceException;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(File f, String text) throws IOException {
        // Creates any parent directories, so nested paths such as sub/b.txt can be written.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void byteBuilderSetValuePadsAndTruncates() {
        byte[] buf = "XXXXXXXX".getBytes();
        ByteBuilder bb = new ByteBuilder(buf);
        // setValue writes text into a field of fixed length. AB in 4 bytes is padded with two zero
        // bytes, and CDEF in 3 bytes is cut to CDE, so the last X is untouched.
        bb.setValue(0, 4, "AB");
        bb.setValue(4, 3, "CDEF");
        assertArrayEquals(new byte[] { 'A', 'B', 0, 0, 'C', 'D', 'E', 'X' }, buf);
    }

    @Test
    public void byteBuilderGetValuePastEnd() {
        ByteBuilder bb = new ByteBuilder(new byte[] { 1, 2, 3 });
        bb.setAllowVariableLength(true);
        // With variable length allowed, reading 4 bytes from index 1 of a 3-byte array gives the 2
        // bytes present plus 2 zero bytes. With it off, the same read throws.
        assertArrayEquals(new byte[] { 2, 3, 0, 0 }, bb.getValue(1, 4));
        bb.setAllowVariableLength(false);
        try {
            bb.getValue(1, 4);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void copyFileOverwritesDestination() throws Exception {
        File from = write(tmp.newFile("a.txt"), "hello");
        File to = write(tmp.newFile("b.txt"), "older and longer");
        // The longer old text must be fully replaced, not partly overwritten, and the source file
        // must be kept.
        FileUtil.copyFile(from, to);
        assertEquals("hello", read(to));
        assertTrue(from.exists());
        try {
            // A nonexistent source is rejected with IllegalArgumentException.
            FileUtil.copyFile(new File(tmp.getRoot(), "missing"), to);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void copyDirMovesTree() throws Exception {
        File src = tmp.newFolder("src");
        write(new File(src, "a.txt"), "A");
        write(new File(src, "sub/b.txt"), "B");
        File dest = new File(tmp.getRoot(), "out/dest");
        // Neither dest nor its parent out/ exists beforehand. copyDir creates them and copies the
        // tree, and the asserts below require the source files to be gone afterwards.
        assertTrue(FileUtil.copyDir(src, dest));
        assertEquals("A", read(new File(dest, "a.txt")));
        assertEquals("B", read(new File(dest, "sub/b.txt")));
        assertFalse(new File(src, "a.txt").exists());
        assertFalse(new File(src, "sub/b.txt").exists());
        // A nonexistent source directory gives false rather than an exception.
        assertFalse(FileUtil.copyDir(new File(tmp.getRoot(), "missing"), dest));
    }

    @Test
    public void checkDirErrors() throws Exception {
        // An existing directory passes. The three failures are told apart: null gives
        // NullPointerException, a nonexistent path FileNotFoundException, and a plain file
        // IllegalArgumentException.
        FileUtil.checkDir(tmp.getRoot());
        try {
            FileUtil.checkDir(null);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            FileUtil.checkDir(new File(tmp.getRoot(), "missing"));
            fail();
        } catch (FileNotFoundException expected) {
        }
        try {
            FileUtil.checkDir(tmp.newFile("plain"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void extensionFilterMatchesDottedSuffix() {
        ExtensionFilter f = new ExtensionFilter("xml");
        assertTrue(f.accept(null, "a.xml"));
        // The extension must follow a dot, so fooxml is rejected although it ends in xml. A null
        // directory argument is accepted.
        assertFalse(f.accept(null, "fooxml"));
    }

    @Test
    public void propertyUtilLoadFromClass() {
        Properties p = new Properties();
        // Loads a resource from the class path through UtilTest's class; the file must define
        // greeting as hello.
        PropertyUtil.loadFromClass(p, UtilTest.class, "com/evlavel/util/test.properties");
        assertEquals("hello", p.getProperty("greeting"));
        // A nonexistent resource leaves the Properties unchanged instead of throwing.
        PropertyUtil.loadFromClass(p, UtilTest.class, "com/evlavel/util/missing.properties");
        assertEquals(1, p.size());
        assertEquals("hello", p.getProperty("greeting"));
    }

    @Test
    public void loggerFactoryUsesRegisteredBundle() {
        // Only a registered bundle name is attached; an unregistered one gives a logger with no
        // bundle.
        LoggerFactory.addBundleName("common");
        Logger l = LoggerFactory.getLogger("com.evlavel.util.UtilTest.bundled", "common");
        assertEquals("common", l.getResourceBundleName());
        assertNull(LoggerFactory.getLogger("com.evlavel.util.UtilTest.unregistered", "other")
                .getResourceBundleName());
    }

    @Test
    public void loggerFactoryDropsMissingBundle() {
        String name = "com.evlavel.util.UtilTest.nobundle";
        Logger target = Logger.getLogger(name);
        // FINE level and a counting handler capture whatever LoggerFactory logs on this logger
        // about the bundle that cannot be loaded.
        target.setLevel(Level.FINE);
        final int[] failures = { 0 };
        target.addHandler(new Handler() {
            public void publish(LogRecord r) { failures[0]++; }
            public void flush() {}
            public void close() {}
        });
        LoggerFactory.addBundleName("com.evlavel.util.NoSuchBundle");
        Logger l = LoggerFactory.getLogger(name, "com.evlavel.util.NoSuchBundle");
        // LoggerFactory returns the same java.util.logging Logger instance, with no bundle
        // attached.
        assertSame(target, l);
        assertNull(l.getResourceBundleName());
        // dropped: the second call does not try (and report) the bundle again
        LoggerFactory.getLogger(name, "com.evlavel.util.NoSuchBundle");
        // One record in total shows the failure was reported on the first call only.
        assertEquals(1, failures[0]);
    }

    @Test
    public void timeoutThreadIsAsleepUntilMillisPass() throws Exception {
        TimeoutThread t = new TimeoutThread(100);
        t.start();
        // isAsleep must already be true straight after start, possibly before the new thread has
        // run.
        assertTrue(t.isAsleep());
        // A daemon poller spins until isAsleep turns false. If that has not happened within 5
        // seconds, the poller is still alive and the test fails, without the spinning thread
        // keeping the JVM up.
        Thread poller = new Thread(() -> { while (t.isAsleep()) { } });
        poller.setDaemon(true);
        poller.start();
        poller.join(5000);
        assertFalse(poller.isAlive());
        t.join();
        assertFalse(t.isAsleep());
    }

    @Test
    public void makeResourceExceptionLinksOnlyExceptions() {
        Exception cause = new IllegalStateException("boom");
        // For an Exception, its message is copied and the exception itself is linked.
        ResourceException re = ExceptionFactory.makeResourceException(cause);
        assertEquals("boom", re.getMessage());
        assertSame(cause, ExceptionTool.getLinkedException(re));
        // For an Error, the message is the class name and nothing is linked.
        re = ExceptionFactory.makeResourceException(new OutOfMemoryError());
        assertEquals("java.lang.OutOfMemoryError", re.getMessage());
        assertNull(ExceptionTool.getLinkedException(re));
    }

    @Test
    public void lClassLoaderLoadsAndCachesClassFromJar() throws Exception {
        File src = write(new File(tmp.newFolder("dyn"), "Dyn.java"), "public class Dyn {}");
        // Compiles a one-class source with the JDK's compiler and expects exit status 0;
        // -proc:none turns off annotation processing.
        assertEquals(0, ToolProvider.getSystemJavaCompiler()
                .run(null, null, null, "-proc:none", src.getPath()));
        File jar = new File(tmp.getRoot(), "dyn.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        // The class sits at the jar root, so its binary name is Dyn, in the default package.
        out.putNextEntry(new ZipEntry("Dyn.class"));
        out.write(Files.readAllBytes(new File(src.getParentFile(), "Dyn.class").toPath()));
        out.close();

        LClassLoader loader = new LClassLoader(new URL[] { jar.toURI().toURL() });
        Class c = loader.getDynamicClass("Dyn");
        assertEquals("Dyn", c.getName());
        // The class must be defined by the loader's own class loader and cached, so a second
        // request returns the same Class object.
        assertSame(loader.getClassLoader(), c.getClassLoader());
        assertSame(c, loader.getDynamicClass("Dyn"));
    }
}
