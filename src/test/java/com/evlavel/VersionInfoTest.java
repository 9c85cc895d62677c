/*
 * Runs two command-line entry points and checks what they report. LVersion.main is checked by
 * sending standard output into a byte buffer. CommonInfo.main is checked by attaching a handler to
 * a JDK logger. Each test restores the global hook in a finally block, so a failing main cannot
 * leave System.out redirected or the handler attached for the tests that follow.
 */
package com.evlavel;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class VersionInfoTest {

    @Test
    public void lversionMainPrintsBuildDetails() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on so that everything main prints is in the buffer before it is turned into
        // a string.
        System.setOut(new PrintStream(out, true));
        try {
            LVersion.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String s = out.toString();
        // The whole captured output is passed as the assertion message, so a failure shows
        // everything that was printed.
        assertTrue(s, s.startsWith("Vendorsoft (http://www.vendorsoft.example/)"));
        assertTrue(s, s.contains("Version number: 0.0 (01-05-2007_11-06)"));
        assertTrue(s, s.contains("CR number: 12529595"));
        assertTrue(s, s.contains("JDOM version: 0.9"));
    }

    @Test
    public void commonInfoMainLogsVersionAndWebServerFlag() {
        // Messages are collected only if CommonInfo logs to this logger name or to a child of it,
        // because records propagate to parent handlers.
        Logger logger = Logger.getLogger("com.evlavel.CommonInfo");
        final List messages = new ArrayList();
        Handler h = new Handler() {
            // Only the raw message is kept, with no formatting and no parameter substitution, so
            // the expected strings below must match the logged text exactly.
            public void publish(LogRecord r) { messages.add(r.getMessage()); }
            public void flush() {}
            public void close() {}
        };
        logger.addHandler(h);
        try {
            CommonInfo.main(new String[0]);
        } finally {
            logger.removeHandler(h);
        }
        assertTrue(messages.toString(), messages.contains("version: 0.0 (01-05-2007_11-06)"));
        assertTrue(messages.toString(), messages.contains("isWebServerOnly: false"));
    }
}
