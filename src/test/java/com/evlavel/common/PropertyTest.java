/*
 * Checks Property's conversion to and from JDOM elements. A property with plain items round-trips
 * as a Property with its flags, sizes and items. A property read from a radio element comes back
 * as a Radio and writes a radio element. fromElement throws PropertyException for null, wrongly
 * named, nameless or contradictory elements.
 */
package com.evlavel.common;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class PropertyTest {

    /**
     * nameValues holds alternating name and value strings, so item i is checked against positions
     * 2i and 2i+1; for example "Info" and "i" belong to item 0.
     */
    private static void assertItems(Item[] items, String... nameValues) {
        assertEquals(nameValues.length / 2, items.length);
        for (int i = 0; i < items.length; i++) {
            assertEquals(nameValues[2 * i], items[i].getName());
            assertEquals(nameValues[2 * i + 1], items[i].getValue());
        }
    }

    @Test
    public void selectPropertyRoundTrips() throws Exception {
        Property p = new Property("level", "Log level");
        p.setType("string");
        p.setSize("20");
        p.setDefaultValue("w");
        p.setTextArea(true);
        p.setRows(4);
        p.setCols(40);
        p.setRequired(true);
        p.setHidden(true);
        p.addItem("Info", "i");
        p.addItem("Warning", "w");
        p.addItem("Error", "e");

        // The element carries no radio marker, so reading it back must give a plain Property and
        // not a Radio.
        Property q = Property.fromElement(p.toElement());
        assertFalse(q instanceof Radio);
        assertEquals("level", q.getName());
        assertEquals("Log level", q.getDisplayName());
        assertEquals("string", q.getType());
        assertEquals("20", q.getSize());
        assertEquals("w", q.getDefaultValue());
        // After reading, the current value starts out equal to the default "w".
        assertEquals("w", q.getValue());
        assertTrue(q.isTextArea() && q.isRequired() && q.isHidden());
        assertFalse(q.isPassword() || q.isCheckbox() || q.isDisabled());
        assertEquals(4, q.getRows());
        assertEquals(40, q.getCols());
        assertItems(q.getItems(), "Info", "i", "Warning", "w", "Error", "e");
        // The lepComboProp field must carry the same three items in the same order.
        assertItems(q.lepComboProp.getItems(), "Info", "i", "Warning", "w", "Error", "e");
    }

    @Test
    public void radioPropertyReadsAndWritesAsRadio() throws Exception {
        Element e = new SAXBuilder().build(new StringReader("<property><name>mode</name>"
                + "<display-name>Mode</display-name><radio><option value='r'>Read</option>"
                + "<option value='w'>Write</option></radio></property>")).getRootElement();
        // Each option's value attribute becomes the item value and its text becomes the item name.
        Property p = Property.fromElement(e);
        assertTrue(p instanceof Radio);
        assertItems(p.getItems(), "Read", "r", "Write", "w");
        Element out = p.toElement();
        // A Radio is written back as a radio element with its options, never as select.
        assertNull(out.getChild("select"));
        assertEquals(2, out.getChild("radio").getChildren("option").size());

        // The index is the position of the item whose value matches, so "w" is at 1. A value with
        // no match gives -1, and a null Radio throws NullPointerException.
        assertEquals(1, PropertyUtil.getIndexFromValue((Radio) p, "w"));
        assertEquals(-1, PropertyUtil.getIndexFromValue((Radio) p, "x"));
        try {
            PropertyUtil.getIndexFromValue(null, "w");
            fail();
        } catch (NullPointerException expected) {
        }
    }

    private static void assertRefused(Element e) {
        try {
            Property.fromElement(e);
            fail("accepted " + e);
        } catch (PropertyException expected) {
        }
    }

    @Test
    public void fromElementRefusesInvalidElements() {
        assertRefused(null);
        Element named = new Element("property");
        named.addContent(new Element("name").setText("p"));
        named.addContent(new Element("display-name").setText("P"));
        // Each clone starts from the same valid name and display-name and then breaks one rule.
        Element other = (Element) named.clone();
        other.setName("parameter");
        assertRefused(other);
        Element noName = (Element) named.clone();
        noName.removeChild("name");
        assertRefused(noName);
        // isPassword and isCheckbox set together must be refused, even though the element is
        // otherwise valid.
        named.setAttribute("isPassword", "true");
        named.setAttribute("isCheckbox", "true");
        assertRefused(named);
    }
}
