/*
 * Checks that SchemaFactory.getInstance returns a Castor Schema in which the given prefix resolves
 * to the given namespace URI.
 */
package com.evlavel.castor;

import static org.junit.Assert.*;

import org.exolab.castor.xml.schema.Schema;
import org.junit.Test;

public class SchemaFactoryTest {

    @Test
    public void getInstanceMakesSchemaWithNamespace() {
        Schema s = SchemaFactory.getInstance("xsd", "http://www.w3.org/2001/XMLSchema");
        assertNotNull(s);
        assertEquals("http://www.w3.org/2001/XMLSchema", s.getNamespace("xsd"));
    }
}
