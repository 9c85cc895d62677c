/*
 * Tests that XMLDecoder rebuilds a JavaBean from its XML form, including primitives, strings, a
 * collection and a map, and that string values are decrypted when the root element sets encryption
 * to true. The key is read from the evlavel.jce.key system property, so the test sets it around a
 * decode and clears it after each test.
 */
package com.evlavel.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.After;
import org.junit.Test;

public class XMLDecoderTest {

    /**
     * Public and static with a default constructor and setters, so the decoder can create it from
     * its class name and fill it property by property.
     */
    public static class Bean {
        private int count;
        private boolean active;
        private String name;
        private Collection items;
        private Map map;
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Collection getItems() { return items; }
        public void setItems(Collection items) { this.items = items; }
        public Map getMap() { return map; }
        public void setMap(Map map) { this.map = map; }
    }

    private static Bean decode(String attrs, String body) throws Exception {
        // Wraps the body in an object element naming Bean, and attrs adds extra root attributes
        // such as encryption.
        String xml = "<object class='" + Bean.class.getName() + "'" + attrs + ">" + body + "</object>";
        return (Bean) new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).toObject();
    }

    @After
    public void clearKey() {
        // Clearing the key keeps a value set by one test from changing how another test decodes.
        System.clearProperty("evlavel.jce.key");
    }

    @Test
    public void decodesBeanWithPrimitivesValuesCollectionAndMap() throws Exception {
        // Primitives carry a type attribute and objects a class attribute; unnamed children of
        // Collection become its items, and each Map Item holds one Key and one value child.
        Bean bean = decode("",
            "<int name='count' type='int' value='7'/>"
            + "<boolean name='active' type='boolean' value='true'/>"
            + "<String name='name' class='java.lang.String' value='Joe'/>"
            + "<Collection name='items' class='java.util.ArrayList'>"
            + "<String class='java.lang.String' value='a'/><Integer class='java.lang.Integer' value='2'/>"
            + "</Collection>"
            + "<Map name='map' class='java.util.HashMap'><Item>"
            + "<Key><String class='java.lang.String' value='k'/></Key>"
            + "<value><Long class='java.lang.Long' value='5'/></value>"
            + "</Item></Map>");
        assertEquals(7, bean.getCount());
        assertTrue(bean.isActive());
        assertEquals("Joe", bean.getName());
        assertTrue(bean.getItems() instanceof ArrayList);
        // The Integer element must stay an Integer rather than becoming a String.
        assertEquals(Arrays.asList(new Object[] {"a", Integer.valueOf(2)}), bean.getItems());
        assertEquals(1, bean.getMap().size());
        // The map value keeps its declared Long type, so comparing with Long.valueOf(5) succeeds.
        assertEquals(Long.valueOf(5), bean.getMap().get("k"));
    }

    @Test
    public void decryptsStringsWhenRootAsksForEncryption() throws Exception {
        KeyGenerator gen = KeyGenerator.getInstance("AES");
        gen.init(128);
        SecretKey key = gen.generateKey();
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        String secret = Base64.getEncoder().encodeToString(cipher.doFinal("s3cret".getBytes(StandardCharsets.UTF_8)));
        String body = "<String name='name' class='java.lang.String' value='" + secret + "'/>";

        // The property holds the raw AES key bytes in Base64, as the decoder expects to read them.
        System.setProperty("evlavel.jce.key", Base64.getEncoder().encodeToString(key.getEncoded()));
        assertEquals("s3cret", decode(" encryption='true'", body).getName());
        System.clearProperty("evlavel.jce.key");
        // Without a key, the encrypted text is returned unchanged rather than raising an error.
        assertEquals(secret, decode(" encryption='true'", body).getName());
    }
}
