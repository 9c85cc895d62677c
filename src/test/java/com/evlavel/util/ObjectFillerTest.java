/*
 * Checks ObjectFiller. It reads a bean's properties into a name-to-value map and a name-to-type
 * map, and writes a map of values back through the setters. Incoming strings are converted to each
 * property's type, empty and null entries leave the current value, and a failing setter surfaces
 * as InvalidPropertyException.
 */
package com.evlavel.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ObjectFillerTest {

    /**
     * Serializable so that a filler holding it can be serialized. The initial field values are
     * what the maps read back must show.
     */
    public static class Bean implements Serializable {
        private String name = "n";
        private String title = "t";
        private int count = 7;
        private boolean flag;
        private char letter = 'a';

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public boolean isFlag() { return flag; }
        public void setFlag(boolean flag) { this.flag = flag; }
        public char getLetter() { return letter; }
        public void setLetter(char letter) { this.letter = letter; }
    }

    /**
     * Its setter always throws, to exercise the error path.
     */
    public static class Broken {
        public String getValue() { return null; }
        public void setValue(String v) { throw new IllegalArgumentException("rejected"); }
    }

    @Test
    public void fieldValueAndTypeMaps() {
        ObjectFiller filler = new ObjectFiller(new Bean());
        Map values = new HashMap();
        values.put("name", "n");
        values.put("title", "t");
        values.put("count", Integer.valueOf(7));
        values.put("flag", Boolean.FALSE);
        values.put("letter", Character.valueOf('a'));
        // The value map boxes primitives, such as count 7 as an Integer, and includes flag, which
        // is read through an is-getter.
        assertEquals(values, filler.getFieldValueMap());
        Map types = new HashMap();
        types.put("name", "java.lang.String");
        types.put("title", "java.lang.String");
        types.put("count", "int");
        types.put("flag", "boolean");
        // The type map uses primitive names such as int for primitive properties and full class
        // names for reference types.
        types.put("letter", "char");
        assertEquals(types, filler.getFieldTypeMap());
    }

    @Test
    public void populatedObjectConvertsStringsAndSkipsEmpty() throws Exception {
        Bean bean = new Bean();
        Map values = new HashMap();
        values.put("count", "42");
        values.put("Flag", "true"); // found through the lower-case first letter
        values.put("letter", "x");
        // Empty and null entries are skipped, so name and title keep n and t.
        values.put("name", "");
        values.put("title", null);
        ObjectFiller filler = new ObjectFiller(bean);
        filler.setFieldValueMap(values);
        // The filler populates and returns the same instance it was built on.
        assertSame(bean, filler.getPopulatedObject());
        assertEquals(42, bean.getCount());
        assertTrue(bean.isFlag());
        assertEquals('x', bean.getLetter());
        assertEquals("n", bean.getName());
        assertEquals("t", bean.getTitle());
    }

    @Test
    public void serializedFillerStillReadsItsObject() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round-trips the filler through Java serialization, which requires both the filler and
        // its bean to be serializable.
        new ObjectOutputStream(bytes).writeObject(new ObjectFiller(new Bean()));
        ObjectFiller back = (ObjectFiller) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The restored filler must still read values from its deserialized bean.
        assertEquals("n", back.getFieldValueMap().get("name"));
    }

    @Test(expected = InvalidPropertyException.class)
    public void throwingSetterGivesInvalidPropertyException() throws Exception {
        Map values = new HashMap();
        values.put("value", "v");
        ObjectFiller filler = new ObjectFiller(new Broken());
        filler.setFieldValueMap(values);
        // The IllegalArgumentException thrown by setValue must come out as
        // InvalidPropertyException.
        filler.getPopulatedObject();
    }
}
