/*
 * Covers three small common types. KeyValueDesc parses a tab-delimited key, value, description and
 * occurs line. ConfigPropertyEntry becomes a JDOM element and, as a list, a Properties table.
 * AppServer builds a combo box model from its version children.
 */
package com.evlavel.common;

import static org.junit.Assert.*;

import java.util.Properties;
import java.util.Vector;

import javax.swing.ComboBoxModel;

import org.jdom.Element;
import org.junit.Test;

public class CommonTest {

    @Test
    public void keyValueDescFromTabDelimitedString() {
        // Fields keep their positions. The nothing between the two tabs becomes a null value, and
        // "d" and "o" land in description and occurs.
        KeyValueDesc kvd = KeyValueDesc.fromTabDelimitedString("k\t\td\to");
        assertEquals("k", kvd.getKey());
        assertNull(kvd.getValue());
        assertEquals("d", kvd.getDescription());
        assertEquals("o", kvd.getOccurs());
        // With only three fields, occurs is null.
        kvd = KeyValueDesc.fromTabDelimitedString("k\tv\td");
        assertEquals("d", kvd.getDescription());
        assertNull(kvd.getOccurs());
    }

    @Test
    public void configPropertyEntryToElementAndProperties() {
        ConfigPropertyEntry host = new ConfigPropertyEntry("property", "host", "localhost");
        // The first constructor argument becomes the element name, the second the name attribute
        // and the third the text.
        Element e = host.toElement();
        assertEquals("property", e.getName());
        assertEquals("host", e.getAttributeValue("name"));
        assertEquals("localhost", e.getText());

        Vector v = new Vector();
        v.add(host);
        v.add(new ConfigPropertyEntry("property", "port", "8080"));
        // Each entry becomes one Properties key, its name, with its value, so two entries give
        // size 2.
        Properties p = ConfigPropertyEntry.getPropertyEntriesAsProperties(v);
        assertEquals(2, p.size());
        assertEquals("localhost", p.getProperty("host"));
        assertEquals("8080", p.getProperty("port"));
    }

    @Test
    public void appServerComboBoxModelListsSortedVersions() {
        Element root = new Element("appserver").setAttribute("name", "JBoss");
        root.addContent(new Element("version").setAttribute("number", "4.0"));
        root.addContent(new Element("version").setAttribute("number", "3.2"));
        // The versions are declared as 4.0 then 3.2 and must come out sorted ascending.
        ComboBoxModel m = new AppServer(root).getComboBoxModel();
        assertEquals(2, m.getSize());
        assertEquals("3.2", m.getElementAt(0));
        assertEquals("4.0", m.getElementAt(1));
    }
}
