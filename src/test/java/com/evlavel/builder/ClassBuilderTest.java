/*
 * Exercises ClassBuilder, which writes Java bean source files from ElementMetaData descriptions
 * into a package below a source directory. The first test checks the generated text, checks that
 * Velocity messages reach the JDK logger named after JDKLogSystem, and compiles the output with
 * the system Java compiler. The second checks that existing files are kept unless overwrite is
 * set. The third checks the error raised when no source directory is set.
 */
package com.evlavel.builder;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassBuilderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void buildWritesCompilableBeansAndLogsThroughJdk() throws Exception {
        final List records = new ArrayList();
        Handler handler = new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() {}
            public void close() {}
        };
        Logger velocityLog = Logger.getLogger("com.evlavel.util.JDKLogSystem");
        // The level is set to ALL so that messages at any level reach the handler and the
        // emptiness check below does not depend on the logger's default threshold.
        velocityLog.setLevel(Level.ALL);
        velocityLog.addHandler(handler);

        // The class-name argument "Address", together with a child element, makes this element
        // produce its own Address.java and a field of type Address in the function class.
        ElementMetaData address = new ElementMetaData("address", "ADDR", JavaTypes.TEXT, (short) 0, "Address");
        address.addChildElement(new ElementMetaData("street", "STREET", JavaTypes.TEXT, (short) 0, null));
        ClassBuilder builder = new ClassBuilder();
        builder.setSourceDir(tmp.getRoot().getPath());
        // The package name ends with a dot, yet the files are still expected under gen/beans.
        builder.setPackageName("gen.beans.");
        builder.setFunction("Function");
        builder.addElementData(new ElementMetaData("firstName", "FN", JavaTypes.TEXT, (short) 0, null));
        builder.addElementData(new ElementMetaData("birthDate", "BD", JavaTypes.DATE, (short) 0, null));
        builder.addElementData(new ElementMetaData("phones", "PH", JavaTypes.COLLECTION, (short) 0, null));
        // A field named "class" cannot get a plain getClass accessor, because Object.getClass is
        // final; the test expects get_class() instead.
        builder.addElementData(new ElementMetaData("class", "CL", JavaTypes.TEXT, (short) 0, null));
        builder.addElementData(address);
        try {
            builder.build();
        } finally {
            velocityLog.removeHandler(handler);
        }
        assertFalse("no Velocity message reached the JDK logger", records.isEmpty());

        File dir = new File(tmp.getRoot(), "gen/beans");
        File function = new File(dir, "Function.java");
        File addressSrc = new File(dir, "Address.java");
        String src = new String(Files.readAllBytes(function.toPath()));
        assertTrue(src, src.contains("private Address address;") && src.contains("get_class()"));
        // COLLECTION is expected as a Collection initialised with a LinkedList, and DATE as a Date
        // whose field name "birthdate" is all lower case.
        assertTrue(src, src.contains("Collection phones = new LinkedList()") && src.contains("Date birthdate"));

        File out = tmp.newFolder("out");
        // Both generated files are compiled against the test classpath. A return code of 0 means
        // success, and Address.class shows that the child bean compiled to its own class.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(),
            "-cp", System.getProperty("java.class.path"), function.getPath(), addressSrc.getPath());
        assertEquals(0, rc);
        assertTrue(new File(out, "gen/beans/Address.class").exists());
    }

    @Test
    public void buildKeepsExistingClassesUnlessOverwrite() throws Exception {
        ElementMetaData address = new ElementMetaData("address", "ADDR", JavaTypes.TEXT, (short) 0, "Address");
        address.addChildElement(new ElementMetaData("street", "STREET", JavaTypes.TEXT, (short) 0, null));
        ClassBuilder builder = new ClassBuilder();
        builder.setSourceDir(tmp.getRoot().getPath());
        builder.setPackageName("gen");
        builder.setFunction("Function");
        builder.addElementData(address);
        File function = new File(tmp.getRoot(), "gen/Function.java");
        File addressSrc = new File(tmp.getRoot(), "gen/Address.java");
        function.getParentFile().mkdirs();
        // The placeholder content "kept" shows whether build rewrote a file that already existed.
        Files.write(function.toPath(), "kept".getBytes());
        Files.write(addressSrc.toPath(), "kept".getBytes());
        builder.build();
        assertEquals("kept", new String(Files.readAllBytes(function.toPath())));
        assertEquals("kept", new String(Files.readAllBytes(addressSrc.toPath())));
        // With overwrite set, the same build must regenerate both files.
        builder.setOverwrite(true);
        builder.build();
        assertTrue(new String(Files.readAllBytes(function.toPath())).contains("class Function"));
        assertTrue(new String(Files.readAllBytes(addressSrc.toPath())).contains("class Address"));
    }

    @Test
    public void buildWithoutSourceDirFails() {
        ClassBuilder builder = new ClassBuilder();
        builder.setPackageName("gen");
        builder.setFunction("F");
        try {
            builder.build();
            fail();
        } catch (BuildException e) {
            // The expected text is read from the "common" resource bundle, so the test follows
            // whatever wording the bundle holds.
            assertEquals(ResourceBundle.getBundle("common").getString("invalid_source_dir"), e.getMessage());
        }
        // build wraps any exception, also one without a message
        assertNull(new BuildException(null, new IOException()).getMessage());
    }
}
