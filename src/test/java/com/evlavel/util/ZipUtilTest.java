/*
 * Tests ZipUtil's zip-building and zip-copying helpers against real files in a JUnit temporary
 * folder. The zip and file helpers create inputs, and read turns any finished zip into a sorted
 * name-to-content map, so a whole archive can be checked with one string comparison. Each test
 * closes its output stream before reading, because entries are only readable once the archive is
 * finished.
 */
package com.evlavel.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.management.UnixOperatingSystemMXBean;

public class ZipUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** writes a zip of name/content pairs */
    private File zip(String file, String... nameContent) throws IOException {
        File f = new File(tmp.getRoot(), file);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
        // Arguments come in name, content pairs, so an odd count fails with an index error on the
        // last name.
        for (int i = 0; i < nameContent.length; i += 2) {
            out.putNextEntry(new ZipEntry(nameContent[i]));
            out.write(nameContent[i + 1].getBytes("UTF-8"));
        }
        out.close();
        return f;
    }

    /** entry name to content, sorted */
    private static Map read(File f) throws IOException {
        // A TreeMap sorts by entry name, which keeps toString output in a fixed order such as
        // {a.txt=A, sub/b.txt=B}.
        Map m = new TreeMap();
        ZipFile zf = new ZipFile(f);
        for (Enumeration e = zf.entries(); e.hasMoreElements();) {
            ZipEntry ze = (ZipEntry) e.nextElement();
            m.put(ze.getName(), new String(zf.getInputStream(ze).readAllBytes(), "UTF-8"));
        }
        zf.close();
        return m;
    }

    private File file(File dir, String name, String text) throws IOException {
        File f = new File(dir, name);
        // Creates parent folders so that names such as sub/b.txt can be written.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void addDirectoryToZip() throws Exception {
        File dir = tmp.newFolder("dir");
        file(dir, "a.txt", "A");
        file(dir, "skip.txt", "S");
        file(dir, "sub/b.txt", "B");
        File z = new File(tmp.getRoot(), "d.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z));
        // Together with the second call, the expected maps show that the boolean decides whether
        // subfolders are walked, the string becomes a path prefix, and the exclusion SKIP.txt
        // still drops skip.txt despite its different case.
        ZipUtil.addDirectoryToZip(dir, out, true, "", new String[] { "SKIP.txt" });
        out.close();
        assertEquals("{a.txt=A, sub/b.txt=B}", read(z).toString());

        // Opening the same file again replaces the first archive, so the second assertion sees
        // only this call's entries.
        out = new ZipOutputStream(new FileOutputStream(z));
        // A null exclusion array is accepted and excludes nothing, so skip.txt is kept here.
        ZipUtil.addDirectoryToZip(dir, out, false, "conf", (String[]) null);
        out.close();
        assertEquals("{conf/a.txt=A, conf/skip.txt=S}", read(z).toString());
    }

    @Test
    public void addZipEntriesToZipSkipsExcludedAndAdded() throws Exception {
        ZipFile src = new ZipFile(zip("src.zip", "a.txt", "A", "dir/x.txt", "X", "b.txt", "B"));
        File z = new File(tmp.getRoot(), "out.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z));
        Vector added = new Vector(Arrays.asList("b.txt"));
        ZipUtil.addZipEntriesToZip(src, out, new String[] { "dir/*" }, added);
        out.close();
        src.close();
        assertEquals("{a.txt=A}", read(z).toString());
        // Newly copied names are appended after the ones already in the list, giving b.txt then
        // a.txt.
        assertEquals(Arrays.asList("b.txt", "a.txt"), added);
    }

    @Test
    public void updateManifestReplacesManifestKeepingEntries() throws Exception {
        File jar = zip("orig.jar", "META-INF/MANIFEST.MF", "Manifest-Version: 1.0\r\nOld: x\r\n\r\n",
                "a.txt", "A");
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().putValue("Built-By", "test");
        // The out folder is never created here, so the test relies on updateManifest coping with a
        // missing parent folder.
        File temp = new File(tmp.getRoot(), "out/temp.jar");
        // The cast needs a Unix-like JVM; comparing the open descriptor count before and after the
        // call shows that updateManifest closes the original jar.
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long open = os.getOpenFileDescriptorCount();
        ZipUtil.updateManifest(jar, mf, temp);
        assertEquals("the original jar is closed", open, os.getOpenFileDescriptorCount());
        JarFile jf = new JarFile(temp);
        Attributes main = jf.getManifest().getMainAttributes();
        assertEquals("test", main.getValue("Built-By"));
        // The Old attribute is gone, so the manifest is replaced whole rather than merged with the
        // old one.
        assertNull(main.getValue("Old"));
        jf.close();
        assertEquals("A", read(temp).get("a.txt"));
    }

    @Test
    public void extractWritesEntryOverExistingFile() throws Exception {
        ZipFile zf = new ZipFile(zip("e.zip", "d/e.txt", "E"));
        // The existing file is longer than the entry, so reading back exactly E shows that extract
        // truncates the file instead of writing over its start.
        File f = file(tmp.getRoot(), "e.txt", "older and longer");
        ZipUtil.extract(zf, zf.getEntry("d/e.txt"), f);
        zf.close();
        assertEquals("E", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    @Test
    public void addPropsToZip() throws Exception {
        Properties props = new Properties();
        // The = and : characters are separators in the properties format, so the value only
        // survives if it is written escaped.
        props.setProperty("key", "value with = and :");
        File z = new File(tmp.getRoot(), "p.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z));
        ZipUtil.addPropsToZip(props, out, "conf/p.properties");
        out.close();
        ZipFile zf = new ZipFile(z);
        Properties back = new Properties();
        back.load(zf.getInputStream(zf.getEntry("conf/p.properties")));
        zf.close();
        assertEquals(props, back);
    }

    @Test
    public void addEntriesToZipCopiesOutAndIncludedEntries() throws Exception {
        File out = zip("out.zip", "a.txt", "A");
        ZipFile src = new ZipFile(zip("src.zip", "b.txt", "B", "c.txt", "C"));
        File tempOut = new File(tmp.getRoot(), "temp.zip");
        // B.TXT selects b.txt regardless of case, c.txt is not listed and is dropped, and a.txt
        // comes from the existing out zip.
        ZipUtil.addEntriesToZip(src, out, tempOut, new Vector(Arrays.asList("B.TXT")));
        assertEquals("{a.txt=A, b.txt=B}", read(tempOut).toString());
        try {
            // The output zip does not exist, so building the temp zip fails and the IOException
            // must reach the caller.
            ZipUtil.addEntriesToZip(src, new File(tmp.getRoot(), "missing.zip"), tempOut, new Vector());
            fail("a failure building the temp zip reaches the caller");
        } catch (IOException expected) {
        }
        src.close();
    }
}
