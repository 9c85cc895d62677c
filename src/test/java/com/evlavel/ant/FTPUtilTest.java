/*
 * Starts an embedded FTP server on loopback whose only user has a JUnit temporary folder as home.
 * It then checks how FTPUtil.getNextVersion and the GetUploadVersion task choose and create the
 * next version directory. The server's host and bound port are published as system properties for
 * the code under test to read. After each test they are cleared and the server is stopped. Tests
 * shape the remote listing by creating folders and files directly in the temporary folder.
 */
package com.evlavel.ant;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FTPUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FtpServer server;
    private UserManager um;

    @Before
    public void startServer() throws Exception {
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        // Port 0 lets the operating system pick a free port, so parallel or repeated runs do not
        // collide.
        lf.setPort(0);
        sf.addListener("default", lf.createListener());
        um = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("versions");
        user.setPassword("<password>");
        user.setHomeDirectory(tmp.getRoot().getAbsolutePath());
        // Write permission is what lets getNextVersion create the new directory;
        // refusedDirectoryFails takes it away again.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        um.save(user);
        sf.setUserManager(um);
        server = sf.createServer();
        server.start();
        System.setProperty("evlavel.ftp.host", "127.0.0.1");
        // The port is read back after start, because only a bound listener knows the real port
        // behind 0.
        System.setProperty("evlavel.ftp.port", String.valueOf(sf.getListener("default").getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("evlavel.ftp.host");
        System.clearProperty("evlavel.ftp.port");
        server.stop();
    }

    @Test
    public void nextVersionIsHighestNumericDirectoryPlusOne() throws Exception {
        // Only "000041" and "7" are numeric directories. "abc" is not numeric, and "000099" is
        // larger but is a file, so it must be ignored. The highest is 41, so the expected result
        // is 41 + 1 = 42, written as the six-digit "000042".
        tmp.newFolder("000041");
        tmp.newFolder("7");
        tmp.newFolder("abc");
        tmp.newFile("000099");
        // With true, the test expects the new directory to be created on the server as well as
        // returned.
        assertEquals("000042", FTPUtil.getNextVersion(true));
        assertTrue(new File(tmp.getRoot(), "000042").isDirectory());
    }

    @Test
    public void noNumericDirectoryGivesNullAndCreatesNothing() throws Exception {
        tmp.newFolder("abc");
        tmp.newFile("000099");
        assertNull(FTPUtil.getNextVersion(true));
        // Only "abc" and "000099" remain, proving that no directory was created when there was no
        // version.
        assertEquals(2, tmp.getRoot().list().length);
        Project project = new Project();
        project.init();
        GetUploadVersion task = new GetUploadVersion();
        task.setProject(project);
        task.setProperty("upload.version");
        // When there is no version, the task must throw a BuildException and leave the property
        // unset.
        try {
            task.execute();
            fail("no version to set");
        } catch (BuildException expected) {
        }
        assertNull(project.getProperty("upload.version"));
    }

    @Test
    public void refusedDirectoryFails() throws Exception {
        tmp.newFolder("000041");
        // The stored user is copied and saved with no authorities, so the server refuses to create
        // the directory. getNextVersion must then throw IOException instead of returning a
        // version.
        BaseUser user = new BaseUser(um.getUserByName("versions"));
        user.setAuthorities(Collections.<Authority>emptyList());
        um.save(user);
        try {
            FTPUtil.getNextVersion(true);
            fail("directory was not created");
        } catch (IOException expected) {
        }
    }

    @Test
    public void getUploadVersionSetsPropertyAndRequiresIt() throws Exception {
        tmp.newFolder("000041");
        Project project = new Project();
        project.init();
        GetUploadVersion task = new GetUploadVersion();
        task.setProject(project);
        // Without the property attribute the task must fail before creating anything, which the
        // missing "000042" confirms.
        try {
            task.execute();
            fail("property attribute is required");
        } catch (BuildException expected) {
        }
        assertFalse(new File(tmp.getRoot(), "000042").exists());
        task.setProperty("upload.version");
        task.execute();
        assertEquals("000042", project.getProperty("upload.version"));
        assertTrue(new File(tmp.getRoot(), "000042").isDirectory());
    }
}
