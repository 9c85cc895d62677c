/*
 * Checks JDOM round trips for the Adapter and AppServer descriptors. An AppServer holds base
 * settings plus version children. getVersion returns a view where a version's own providerURL or
 * library list replaces the base one and missing values fall back to the base. toElement writes
 * back only what each version overrides. The JCA version per app server version is checked both on
 * the parsed element and on the rewritten one.
 */
package com.evlavel.common;

import static org.junit.Assert.*;

import com.evlavel.j2ee.JCAVersion;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class DescriptorsTest {

    private static Element parse(String xml) throws Exception {
        return new SAXBuilder().build(new StringReader(xml)).getRootElement();
    }

    @Test
    public void adapterRoundTripsAndRefusesOtherElements() {
        Adapter a = new Adapter("JMS Adapter", "eis/jms", "com.x.JmsFactory");
        a.setId("jms1");
        // Rebuilding from toElement output must restore every field, including the id that was set
        // separately from the constructor.
        Adapter b = new Adapter(a.toElement());
        assertEquals("jms1", b.getId());
        assertEquals("JMS Adapter", b.getDisplayName());
        assertEquals("eis/jms", b.getJndiName());
        assertEquals("com.x.JmsFactory", b.getServicesFactory());
        try {
            // fillFromElement accepts only the adapter's own element name; a "connector" element
            // must raise IllegalArgumentException.
            b.fillFromElement(new Element("connector"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void appServerVersionsInheritOrOverride() throws Exception {
        AppServer as = new AppServer(parse("<appserver name='JBoss'>"
                + "<providerURL>jnp://base:1099</providerURL>"
                + "<initialContextFactory>org.jnp.NamingContextFactory</initialContextFactory>"
                + "<library path='lib/a.jar'/><library path='lib/b.jar'/>"
                + "<version number='4.0' jcaVersion='1.5'><providerURL>jnp://v4:1099</providerURL>"
                + "<library path='lib4/c.jar'/></version>"
                + "<version number='3.2'/></appserver>"));
        // The versions are declared as 4.0 then 3.2 but must be listed in ascending order.
        assertEquals(Arrays.asList("3.2", "4.0"), Arrays.asList(as.getVersions()));
        AppServer v4 = as.getVersion("4.0");
        AppServer v3 = as.getVersion("3.2");
        assertEquals("jnp://v4:1099", v4.getProviderURL());
        // A version's library list replaces the base list rather than adding to it, so 4.0 has
        // only lib4/c.jar while inheriting initialContextFactory.
        assertEquals(Arrays.asList("lib4/c.jar"), v4.getLibraries());
        assertEquals("org.jnp.NamingContextFactory", v4.getInitialContextFactory());
        assertSame(JCAVersion.JCA_1_5, v4.getJcaVersion());
        assertEquals("jnp://base:1099", v3.getProviderURL());
        assertEquals(Arrays.asList("lib/a.jar", "lib/b.jar"), v3.getLibraries());
        // A version with no jcaVersion attribute must report JCA_1_0.
        assertSame(JCAVersion.JCA_1_0, v3.getJcaVersion());

        assertTrue(as.isJcaVersionCorrect("4.0", "1.5"));
        assertFalse(as.isJcaVersionCorrect("3.2", "1.5"));
        // An unknown version such as "5.0" gives false rather than an exception.
        assertFalse(as.isJcaVersionCorrect("5.0", "1.0"));

        Element out = as.toElement();
        assertEquals("JBoss", out.getAttributeValue("name"));
        assertEquals(2, out.getChildren("library").size());
        List versions = out.getChildren("version");
        Element e3 = (Element) versions.get(0), e4 = (Element) versions.get(1);
        assertEquals("3.2", e3.getAttributeValue("number"));
        // Version 3.2 overrides nothing, so its element has no children. Version 4.0 writes only
        // its own providerURL and library, not the inherited initialContextFactory.
        assertTrue(e3.getChildren().isEmpty());
        assertEquals("jnp://v4:1099", e4.getChildText("providerURL"));
        assertNull(e4.getChild("initialContextFactory"));
        assertEquals(1, e4.getChildren("library").size());
        assertEquals("lib4/c.jar", e4.getChild("library").getAttributeValue("path"));
        // The jcaVersion attribute must survive the write, so a second parse still sees 1.5.
        assertTrue(new AppServer(out).isJcaVersionCorrect("4.0", "1.5"));
    }

    @Test
    public void appServerGetInstanceByName() {
        // The name lookup ignores surrounding spaces, and a name with no matching constant gives
        // null.
        assertSame(AppServer.JBOSS, AppServer.getInstance(" JBoss "));
        assertNull(AppServer.getInstance("webserver"));
    }
}
