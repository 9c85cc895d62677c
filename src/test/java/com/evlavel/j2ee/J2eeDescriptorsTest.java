/*
 * Checks that J2EE deployment descriptor wrappers read JDOM elements and write them back
 * unchanged. A message-driven bean is compared with its input as serialized text, with and without
 * its optional destination. Connector descriptors are checked in two layouts. One is a JCA 1.0
 * document with a DOCTYPE and a flat resourceadapter. The other is a JCA 1.5 document in the j2ee
 * namespace, whose connection settings sit under outbound-resourceadapter/connection-definition.
 * Both must yield the same values through the same getters. The shared XML fragments are reused in
 * both layouts, in the order each layout needs.
 */
package com.evlavel.j2ee;

import static org.junit.Assert.*;

import com.evlavel.xml.NoOpEntityResolver;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.Test;

public class J2eeDescriptorsTest {

    /**
     * The outputter uses the default raw format, which adds no whitespace, so the string
     * comparisons depend on exact element order and content.
     */
    private static final XMLOutputter OUT = new XMLOutputter();

    private static Document parse(String xml) throws Exception {
        // The 1.0 document declares an external DTD. The builder is non-validating, and entity
        // lookups go to NoOpEntityResolver instead of the default resolver.
        SAXBuilder builder = new SAXBuilder(false);
        builder.setEntityResolver(new NoOpEntityResolver());
        return builder.build(new StringReader(xml));
    }

    @Test
    public void messageDrivenBeanRoundTrips() throws Exception {
        // The destination is kept separate so the same bean text can be tested both with and
        // without it.
        String dest = "<message-driven-destination><destination-type>javax.jms.Topic</destination-type>"
                + "<subscription-durability>Durable</subscription-durability></message-driven-destination>";
        String bean = "<message-driven><ejb-name>OrderMDB</ejb-name><ejb-class>com.x.OrderBean</ejb-class>";
        MessageDrivenBean mdb = new MessageDrivenBean(parse(bean + dest + "</message-driven>").getRootElement());
        assertEquals("OrderMDB", mdb.getEjbName());
        assertEquals("javax.jms.Topic", mdb.getMessageDrivenDestination().getDestinationType());
        // Exact string equality means toElement must keep the child order and drop nothing.
        assertEquals(bean + dest + "</message-driven>", OUT.outputString(mdb.toElement()));

        mdb = new MessageDrivenBean(parse(bean + "</message-driven>").getRootElement());
        // Without the destination element, the getter returns null and nothing is written for it.
        assertNull(mdb.getMessageDrivenDestination());
        assertEquals(bean + "</message-driven>", OUT.outputString(mdb.toElement()));
    }

    /**
     * Two config properties, whose order must be kept. In 1.0 they follow transaction-support; in
     * 1.5 they come before the connection fields inside connection-definition.
     */
    private static final String CONFIG_PROPS = "<config-property><config-property-name>Host</config-property-name>"
            + "<config-property-type>java.lang.String</config-property-type>"
            + "<config-property-value>mq.local</config-property-value></config-property>"
            + "<config-property><config-property-name>Port</config-property-name>"
            + "<config-property-type>java.lang.Integer</config-property-type>"
            + "<config-property-value>1414</config-property-value></config-property>";

    private static final String CONN_FIELDS = "<connectionfactory-interface>javax.resource.cci.ConnectionFactory"
            + "</connectionfactory-interface><connectionfactory-impl-class>com.x.CFImpl</connectionfactory-impl-class>"
            + "<connection-interface>javax.resource.cci.Connection</connection-interface>"
            + "<connection-impl-class>com.x.ConnImpl</connection-impl-class>";

    /**
     * These close resourceadapter in the 1.0 layout and outbound-resourceadapter in the 1.5
     * layout.
     */
    private static final String FINAL_FIELDS = "<authentication-mechanism><authentication-mechanism-type>"
            + "BasicPassword</authentication-mechanism-type><credential-interface>"
            + "javax.resource.spi.security.PasswordCredential</credential-interface></authentication-mechanism>"
            + "<reauthentication-support>false</reauthentication-support>";

    private static final String LICENSE = "<license><description>None</description>"
            + "<license-required>false</license-required></license>";

    /**
     * Both layouts must give these same values. cps[0] and cps[1] follow document order, Host
     * before Port.
     */
    private static void assertConnector(Connector c) {
        assertEquals("MQ Adapter", c.getDisplayName());
        assertEquals("Acme", c.getVendorName());
        assertEquals("MQ", c.getEisType());
        assertEquals("None", c.getLicenseDescription());
        assertEquals("false", c.getLicenseRequired());
        assertEquals("LocalTransaction", c.getResourceAdapter().getTransactionSupport());
        RAConfigProperty[] cps = c.getResourceAdapter().getConfigProperties();
        assertEquals(2, cps.length);
        assertEquals("Host", cps[0].getName());
        assertEquals("java.lang.String", cps[0].getType());
        assertEquals("mq.local", cps[0].getValue());
        assertEquals("1414", cps[1].getValue());
    }

    @Test
    public void connector10ReadsAndWritesWithDocType() throws Exception {
        // The fragment also closes the connector element, so it can end both the full document and
        // the shorter one without a license.
        String ra = "<resourceadapter>"
                + "<managedconnectionfactory-class>com.x.MCF</managedconnectionfactory-class>" + CONN_FIELDS
                + "<transaction-support>LocalTransaction</transaction-support>" + CONFIG_PROPS + FINAL_FIELDS
                + "</resourceadapter></connector>";
        Document in = parse("<?xml version='1.0'?><!DOCTYPE connector PUBLIC "
                + "\"-//Sun Microsystems, Inc.//DTD Connector 1.0//EN\" \"http://java.sun.com/dtd/connector_1_0.dtd\">"
                + "<connector><display-name>MQ Adapter</display-name><description>Queues</description>"
                + "<vendor-name>Acme</vendor-name><spec-version>1.0</spec-version><eis-type>MQ</eis-type>"
                + "<version>2.1</version>" + LICENSE + ra);
        Connector c = new Connector(in.getRootElement());
        assertSame(JCAVersion.JCA_1_0, c.getJcaVersion());
        assertEquals("1.0", c.getSpecVersion());
        assertConnector(c);

        Document doc = c.toDocument();
        assertEquals("-//Sun Microsystems, Inc.//DTD Connector 1.0//EN", doc.getDocType().getPublicID());
        assertConnector(new Connector(doc.getRootElement()));
        // In the 1.0 layout the version comes from the version element; in the 1.5 layout it comes
        // from resourceadapter-version. Both give "2.1".
        assertEquals("2.1", c.getVersion());
        // The whole root must serialize identically, so fields that assertConnector does not
        // check, such as description and spec-version, must also be written back in place.
        assertEquals(OUT.outputString(in.getRootElement()), OUT.outputString(doc.getRootElement()));

        // the license element is optional
        c = new Connector(parse("<connector><vendor-name>Acme</vendor-name><eis-type>MQ</eis-type>" + ra).getRootElement());
        // Without a license, the license getter returns null rather than failing, and the resource
        // adapter is still read.
        assertNull(c.getLicenseRequired());
        assertEquals("LocalTransaction", c.getResourceAdapter().getTransactionSupport());
    }

    @Test
    public void connector15ReadsAndWritesInJ2eeNamespace() throws Exception {
        String j2ee = "http://java.sun.com/xml/ns/j2ee";
        // Here description comes before display-name, and the version attribute is 1.5 rather than
        // a spec-version element.
        Document in = parse("<connector xmlns='" + j2ee + "' version='1.5'><description>Queues</description>"
                + "<display-name>MQ Adapter</display-name><vendor-name>Acme</vendor-name><eis-type>MQ</eis-type>"
                + "<resourceadapter-version>2.1</resourceadapter-version>" + LICENSE + "<resourceadapter>"
                + "<resourceadapter-class>com.evlavel.ra.spi.BaseResourceAdapterImpl</resourceadapter-class>"
                + "<outbound-resourceadapter><connection-definition>"
                + "<managedconnectionfactory-class>com.x.MCF</managedconnectionfactory-class>" + CONFIG_PROPS
                + CONN_FIELDS + "</connection-definition><transaction-support>LocalTransaction</transaction-support>"
                + FINAL_FIELDS + "</outbound-resourceadapter></resourceadapter></connector>");
        Connector c = new Connector(in.getRootElement());
        assertSame(JCAVersion.JCA_1_5, c.getJcaVersion());
        assertConnector(c);

        Element root = c.toDocument().getRootElement();
        // The written root stays in the j2ee namespace and gains an xsi:schemaLocation attribute
        // that the input does not have.
        assertEquals(j2ee, root.getNamespaceURI());
        Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        assertTrue(root.getAttributeValue("schemaLocation", xsi).endsWith("/connector_1_5.xsd"));
        assertConnector(new Connector(root));
        assertEquals("2.1", c.getVersion());
        // Only the root's content is compared, since the written root carries that extra
        // schemaLocation attribute.
        assertEquals(OUT.outputString(in.getRootElement().getContent()), OUT.outputString(root.getContent()));
    }
}
