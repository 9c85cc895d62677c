/*
 * Checks JspSchemaElement's tree operations on a doc/order/item tree that is rebuilt before each
 * test: adding children keyed on xpath, and finding elements and parents by path.
 */
package com.evlavel.ui;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class JspSchemaElementTest {

    private JspSchemaElement doc, order, item;

    @Before
    public void buildTree() {
        // Each node stores its depth, name and xpath. Order's xpath carries a #1 suffix that the
        // lookup paths below leave out.
        doc = node(0, "doc", "/doc");
        order = node(1, "order", "/doc/order#1");
        item = node(2, "item", "/doc/order#1/item");
        doc.addChild(order);
        order.addChild(item);
    }

    private static JspSchemaElement node(int depth, String name, String xpath) {
        return new JspSchemaElement(depth, name, null, xpath, null, 0, JspSchemaElement.TYPE_ELEMENT);
    }

    @Test
    public void addChildIgnoresSameXpath() {
        // A child whose xpath is already present is dropped even though its name differs, so order
        // stays the only child.
        doc.addChild(node(1, "other", "/doc/order#1"));
        assertEquals(1, doc.getChilds().size());
        assertSame(order, doc.getChild(0));
    }

    @Test
    public void findElementAndParentResolveByChildNames() {
        // Lookups match path segments against child names, not xpaths, so the #1 suffix is not
        // needed and a trailing slash is tolerated.
        assertSame(item, doc.findElement("/doc/order#1/item/"));
        assertSame(doc, doc.findElement("/doc"));
        assertNull(doc.findElement("/doc/order/missing"));
        assertSame(order, doc.findParent("/doc/order#1/item"));
        // findParent returns the node owning the last segment, and null for the root path.
        assertSame(doc, doc.findParent("/doc/order"));
        assertNull(doc.findParent("/doc"));
    }
}
