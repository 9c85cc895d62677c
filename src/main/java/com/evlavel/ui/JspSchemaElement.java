package com.evlavel.ui;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * A node in a tree built from a schema. Children keep their insertion order, and no two children
 * share an xpath.
 */
public class JspSchemaElement {
	
	public static final int TYPE_ATTRIBUTE = 0x00000001;
	public static final int TYPE_ELEMENT = 0x00000002;
	/**
	 * TYPE_COMPLEX equals TYPE_ATTRIBUTE | TYPE_ELEMENT (1 | 2 = 3), so a bitwise test for either
	 * flag also matches a complex element.
	 */
	public static final int TYPE_COMPLEX = 0x00000003;
	
	/*
	 * The depth of the element in the tree
	 */
	private int depth;
	
	/*
	 * The element name;
	 */
	private String name;
	
	/*
	 * The value of the element
	 */
	private String value;
	
	/*
	 * The xpath of the element
	 */
	private String xpath;
	
	/*
	 * Reference to the Element
	 */
	private Element te;
	
	/*
	 * The index of the element on its parent child
	 */
	private int index;
	
	/*
	 * The element type
	 */
	private int elemType = TYPE_ELEMENT;
	
	/*
	 * The children of this element
	 */
	ArrayList childs = new ArrayList();
	
	public JspSchemaElement() {
		
	}
	
	public JspSchemaElement( int depth, String name, String value, 
			String xpath, Element te, int index, int elemType ) {
		this.depth = depth;
		this.name = name;
		this.value = value;
		this.xpath = xpath;
		this.te = te;
		this.index = index;
		this.elemType = elemType;
	}

	/**
	 * @return Returns the depth.
	 */
	public int getDepth() {
		return depth;
	}

	/**
	 * @param depth The depth to set.
	 */
	public void setDepth(int depth) {
		this.depth = depth;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return Returns the xpath.
	 */
	public String getXpath() {
		return xpath;
	}

	/**
	 * @param xpath The xpath to set.
	 */
	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	/**
	 * @return Returns the te.
	 */
	public Element getTe() {
		return te;
	}

	/**
	 * @param te The te to set.
	 */
	public void setTe(Element te) {
		this.te = te;
	}

	/**
	 * @return Returns the index.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param index The index to set.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @return Returns the elemType.
	 */
	public int getElemType() {
		return elemType;
	}

	/**
	 * @param elemType The elemType to set.
	 */
	public void setElemType(int elemType) {
		this.elemType = elemType;
	}

	/**
	 * @return Returns the childs.
	 */
	public ArrayList getChilds() {
		return childs;
	}
	
	/**
	 * Returns the element at the given position
	 * 
	 * @param index is the position of the element
	 * @return the element in the position, null otherwise
	 */
	public JspSchemaElement getChild( int index ) {
		// An index that is negative or past the end returns null instead of throwing.
		return index>=0 && index < childs.size()? (JspSchemaElement)childs.get( index ):null;
	}
	
	/**
	 * Returns a child element that matches with the given
	 * name
	 * @param name is the name of the child element to find
	 * @return an JspSchemaElement with the specified name or
	 * null if there isn't any
	 */
	public JspSchemaElement getChild( String name ) {
		JspSchemaElement elem = null;
		boolean found = false;
		
		// Searches from the end, so when several children share a name the one added last wins. A
		// child with a null name throws NullPointerException.
		for( int i=childs.size()-1; !found && i>=0; i-- ) {
			JspSchemaElement el = (JspSchemaElement)childs.get( i );
			if( el.getName().equals( name ) ) {
				elem = el;
				found = true;
			}
		}
		
		return elem;
	}
	
	/**
	 * Adds a child node to this element
	 * @param child is the element to add
	 */
	public void addChild( JspSchemaElement child ) {
		// Children are compared by xpath. Adding a child whose xpath equals an existing one is
		// ignored, and the first child stays.
		boolean hasChild = false;
		
		for( int i=0; !hasChild && i<childs.size(); i++ ) {
			JspSchemaElement elem = (JspSchemaElement)childs.get( i );
			if( elem.getXpath().equals( child.getXpath() ) ) hasChild = true;
		}
		
		if( !hasChild ) childs.add( child );
	}
	
	/**
	 * Searchs the element that matches with the given
	 * xpath
	 * 
	 * @param xpath is the xpath that uniquely identify
	 * a xml element
	 * 
	 * @return the JspSchemaElement that matches with the
	 * given xpath or null otherwise
	 */
	
	public JspSchemaElement findElement( String xpath ) {
		// The xpath must be non-empty, or charAt throws StringIndexOutOfBoundsException. For
		// example, "/doc/order#1/item/" becomes "doc/order/item" and then "order/item", and it is
		// walked from this node by child names. The "#n" positions are dropped, so sibling lookups
		// go by name only. The first segment is dropped only when at least two segments remain.
		JspSchemaElement elem = null;
		String path = xpath;
		
		path = path.replaceAll( "#([0-9])+" , "" );
		
		// Remove the first / from the path
		if( path.charAt( 0 ) == '/' ) path = path.substring( 1 );
		
		// Remove de last / from the path
		if( path.charAt( path.length()-1 ) == '/' ) 
			path = path.substring( 0, path.length()-1 );
		
		// This xpath should starts from the 
		// root element
		if( path.indexOf("/") != -1 ) 
			path = path.substring( path.indexOf("/")+1 );
		
		/*
		 * The remaining path names this element itself
		 */
		if( path.equals( name ) ) path = "";
		
		// There is a xpath to find !!
		if( path.length() > 0 ) {
			JspSchemaElement curElem = this;
			
			StringTokenizer st = new StringTokenizer( path, "/" );
			while( curElem!=null && st.hasMoreTokens() ) {
				String token = st.nextToken();
				curElem = curElem.getChild( token );
			}
			
			// A match needs every token to resolve to a child. A missing child ends the walk with
			// null.
			if( curElem != null && st.countTokens() == 0 )
				elem = curElem;
		}
		
		// The path to find is the current path
		else elem = this;
		
		return elem;
	}
	
	/**
	 * Searchs the parent of the element that matches with the given
	 * xpath
	 * 
	 * @param xpath is the xpath that uniquely identify
	 * a xml element
	 * 
	 * @return the JspSchemaElement that matches with the
	 * given xpath or null otherwise
	 */
	public JspSchemaElement findParent( String xpath ) {
		// Uses the same normalization as findElement, then drops the last segment. For example,
		// "/doc/order/item" becomes "order", which resolves to the child "order", and "/doc/order"
		// resolves to this node. A path naming this node itself returns null.
		JspSchemaElement elem = null;
		String path = xpath;
		
		path = path.replaceAll( "#([0-9])+" , "" );
		
		// Remove the first / from the path
		if( path.charAt( 0 ) == '/' ) path = path.substring( 1 );
		
		// Remove de last / from the path
		if( path.charAt( path.length()-1 ) == '/' ) 
			path = path.substring( 0, path.length()-1 );
		
		// This xpath should starts from the 
		// root element
		if( path.indexOf("/") != -1 ) 
			path = path.substring( path.indexOf("/")+1 );
		
		/*
		 * The remaining path names this element itself
		 */
		if( path.equals( name ) ) path = "";
		
		int k = path.lastIndexOf( "/" );
		if( k != -1 ) {
			path = path.substring( 0, k );
		}
		else if( path.length() > 0 ) {
			path = "";
			elem = this;
		}
		
		// There is a xpath to find !!
		if( path.length() > 0 ) {
			JspSchemaElement curElem = this;
			
			StringTokenizer st = new StringTokenizer( path, "/" );
			while( curElem!=null && st.hasMoreTokens() ) {
				String token = st.nextToken();
				curElem = curElem.getChild( token );
			}
			
			if( curElem != null && st.countTokens() == 0 )
				elem = curElem;
		}
		
		return elem;
	}
}
