/*
 * Checks SwingUtil's registry of components created and looked up by name, and the insets chosen
 * by makeGBC. The first test needs a display and is skipped on a headless machine.
 */
package com.evlavel.util;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Test;

public class SwingUtilTest {

    @Test
    public void namedComponentsAreFoundByName() {
        // Assume skips the test on a machine without a display instead of failing it.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtil su = new SwingUtil();
        JTextField tf = su.makeJTextField("user", "bob");
        su.makeJPassword("pw", "secret");
        su.makeJCheckBox("remember", "Remember me", true);
        assertSame(tf, su.get("user"));
        assertEquals("bob", su.getStringValue("user"));
        assertEquals("secret", su.getStringValue("pw"));
        // For the check box, the two-argument getStringValue with false returns null; its state is
        // read with getChecked instead.
        assertNull(su.getStringValue("remember", false));
        assertTrue(su.getChecked("remember"));
        su.setCheck("remember", false);
        assertFalse(su.getChecked("remember"));
        try {
            // setCheck on a text field is the wrong component type and throws
            // IllegalStateException.
            su.setCheck("user", true);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void makeGBCPadsTheAnchoredSide() {
        SwingUtil su = new SwingUtil();
        // The padding goes on the side named by the anchor: Insets are top, left, bottom, right,
        // so 5 is on the left for WEST, right for EAST, top for NORTH and bottom for SOUTH. CENTER
        // gets no padding.
        assertEquals(new Insets(0, 5, 0, 0), su.makeGBC(0, 0, SwingUtil.WEST, 5).insets);
        assertEquals(new Insets(0, 0, 0, 5), su.makeGBC(0, 0, SwingUtil.EAST, 5).insets);
        assertEquals(new Insets(5, 0, 0, 0), su.makeGBC(0, 0, GridBagConstraints.NORTH, 5).insets);
        assertEquals(new Insets(0, 0, 5, 0), su.makeGBC(0, 0, GridBagConstraints.SOUTH, 5).insets);
        assertEquals(new Insets(0, 0, 0, 0), su.makeGBC(0, 0, SwingUtil.CENTER, 5).insets);
    }
}
