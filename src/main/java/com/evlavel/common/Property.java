package com.evlavel.common;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Encapsulates a user-defined property.
 * Used primarily as a single property in visual list of properties
 * that can be manipulated by a human (such as a GUI).
 **/
public class Property implements Serializable {
    
    //------------------------------------------------------------------------
    //
    // Static
    //

    private static final String CLASS_NAME =
        "com.evlavel.common.Property";

    private static transient Logger logger = Logger.getLogger(CLASS_NAME);

    private static final void initLogger()
    {
	// Logger.getLogger returns the logger already registered under this name, so this only
	// refreshes the reference before each warning.
	logger = Logger.getLogger(CLASS_NAME);
    }


    //------------------------------------------------------------------------
    //
    // Instance
    //

    /** Property name */
    protected String name = null;

    /** Property value */
    protected String value = null;

    /** Property default value */
    protected String defaultValue = null;

    /** Display name (either the name or some alias you want displayed) */
    protected String displayName = null;

    /** Property type, written as the "type" attribute of the element */
    protected String type = null;

    /** Size of parameter name or value */
    protected String size = null;

    /**
     * This is true if the element which represents this property should be rendered
     * as a password box (likely an HTML input element with the attribute: type="password")
     */
    protected boolean isPassword = false;

    /**
     * This is true if the element which represents this property should be rendered
     * as a textarea instead.  This is useful if a property should actually allow
     * newlines.
     */
    protected boolean isTextArea = false;

    /**
     * If this property's value should be rendered as a checkbox, then set to true.
     */
    protected boolean isCheckbox = false;

    /**
     * If true, then the corresponding UI element will be flagged as 
     * a required element.
     */
    protected boolean isRequired = false;

    /**
     * If true, then the corresponding UI element might not be modifiable.
     */
    protected boolean isDisabled = false;

    /**
     * Normally false, if true this property should simply be a heading in the property list instead
     * of an actual property (this should be accomplished using the property tag <pre>heading="true"</pre>).
     */
    protected boolean isHeading = false;

    protected boolean isHidden = false;

    /** This is set to true if setValue() is called, even with a null value. */
    protected boolean valueHasBeenSet = false;
    
    /** list of attributes for the property */
    protected Vector list = new Vector();

    /** The number of cols if this property is a textarea. */
    protected int cols = 0;

    /** The number of rows if this property is a textarea. */
    protected int rows = 0;

    /** Combo box holding the select options of this property, if it has any */
    public LCombo lepComboProp = null;

    public String toString()
    {
	return
	    "Property(" +
	    "name:" + name + ", " +
	    "displayName:" + displayName + ", " +
	    "value:" + value + ", " +
	    "defaultValue:" + defaultValue + ", " +
	    "type:" + type + ", " +
	    "size:" + size + ", " +
	    "isPassword:" + isPassword + ", " +
	    "isTextArea:" + isTextArea + ", " +
	    "isCheckbox:" + isCheckbox + ", " +
	    "isRequired:" + isRequired + ", " +
	    "isDisabled:" + isDisabled + ", " +
	    "isHeading:" + isHeading + ", " +
	    "isHidden:" + isHidden + 
	    ")";
    }



    /**
     * No checks here; toElement rejects a null name or display name later.
     */
    public Property(String name, String displayName) {
        setName(name);
        setDisplayName(displayName);
    } // End Property(String, String)

    /** Turns Property into a JDOM Element */
    public Element toElement() throws PropertyException
    {
	// Name(required), display name(required), value, type,
	// size, default-value

        Element property = new Element("property");
	Element temp     = null;

	// Name and display name are required here, and fromElement rejects either when missing or
	// empty, so a written element can be read back.
	if (this.getName() == null)
	    throw new PropertyException("Cannot turn Property into Element. Name is null.");

	temp = new Element("name");
	temp.setText( this.getName() );
	property.addContent( temp );

	if (this.getDisplayName() == null)
	    throw new PropertyException("Cannot turn Property into Element. Display Name is null.");

	temp = new Element("display-name");
	temp.setText( this.getDisplayName() );
	property.addContent( temp );

	// getValue may return the default value when setValue was never called, so the element can
	// carry the default in both "value" and "default-value".
	if (this.getValue() != null)
	{
	    temp = new Element("value");
	    temp.setText( this.getValue() );
	    property.addContent( temp );
	} // End if
	
	if (this.getType() != null)
	    property.setAttribute("type", this.getType());

	// An empty size is dropped like a null one; reading the element back then gives a null size,
	// not "".
	if ( this.getSize() != null && !"".equals(this.getSize()) )
	{
	    temp = new Element("size");
	    temp.setText( this.getSize() );
	    property.addContent( temp );
	} // End if

	if (this.getDefaultValue() != null)
	{
	    temp = new Element("default-value");
	    temp.setText( this.getDefaultValue() );
	    property.addContent( temp );
	} // End if

	if (this.isPassword()) property.setAttribute("isPassword", "true");
	// cols and rows are written only for a textarea, matching fromElement, which reads them only
	// then; 0 means never set.
	if (this.isTextArea()) {
            property.setAttribute("isTextArea", "true");
            property.setAttribute("cols", ""+cols);
            property.setAttribute("rows", ""+rows);
	    
        }
	if (this.isCheckbox()) property.setAttribute("isCheckbox", "true");
	if (this.isRequired()) property.setAttribute("isRequired", "true");
	if (this.isDisabled()) property.setAttribute("disabled", "true");
	if (this.isHeading()) property.setAttribute("heading", "true");
	if (this.isHidden()) property.setAttribute("hidden", "true");

	if ( this.list.size() > 0 )
	{
	    temp = new Element("select");
	    // A Radio writes its items as "radio" options, anything else as "select"; fromElement
	    // turns "radio" back into a Radio.
	    if (this instanceof Radio) temp = new Element("radio");
	    Element option = null;
	    Item    item   = null;

	    for (int i = 0; i < list.size(); i++)
	    {
		option = new Element("option");
		item   = (Item)list.get(i);
		option.setAttribute("value", item.getValue());
		option.setText( item.getName() );
		temp.addContent(option);
	    } // End for i

	    property.addContent(temp);
	    
	} // End if we have items for a select box

	return property;

    } // End toElement()

    public boolean isDisabled()
    {
	return this.isDisabled;
    } // End isDisabled()
    
    public void setDisabled(boolean isDisabled)
    {
	this.isDisabled = isDisabled;
    } // End setDisabled(boolean)
    
    /**
     * Construct a property from a JDOM Element
     */
    public static Property fromElement(Element e) throws PropertyException
    {
	if (e == null)
	    throw new PropertyException("Cannot create Property from null Element");
	
	if ( e.getName() == null || !"property".equals(e.getName()) )
	    throw new PropertyException("Cannot create Property from Element that is not named 'property'");

	// getChildTextTrim returns null for a missing child, so a missing and a blank name give the
	// same error.
	String name        = e.getChildTextTrim("name");
	String displayName = e.getChildTextTrim("display-name");

	if (name == null || name.length() == 0) {
	    throw new PropertyException("Cannot create Property. Missing value in child element 'name'");
	}

	if (displayName == null || displayName.length() == 0) {
	    throw new PropertyException("Cannot create Property. Missing value in child element 'display-name'");
	}

	Property prop = new Property(name, displayName);


	// create new Radio (if the radio element exists)
	Element radioElem = e.getChild("radio");
	if (radioElem != null) {
	    // Replaces the plain Property made above, so the element is written back as "radio" rather
	    // than "select".
	    prop = new Radio(name, displayName);
	    
	    List options = radioElem.getChildren("option");
	    Element opt;
	    for (int i =0; i < options.size(); i++) {
		opt = (Element) options.get(i);
		// Option text is taken untrimmed, unlike the other child texts.
		prop.addItem(opt.getText(), opt.getAttributeValue("value"));
	    }
	}



	// setValue runs even when there is no "value" child, so valueHasBeenSet becomes true and
	// getValue returns null instead of falling back to the default value.
	prop.setValue(e.getChildTextTrim("value"));
	prop.setType(e.getAttributeValue("type"));
	prop.setSize(e.getChildTextTrim("size"));
	prop.setDefaultValue(e.getChildTextTrim("default-value"));

	// new Boolean(String) is true only for "true", ignoring case; a missing or other value gives
	// false.
	boolean isPassword = (new Boolean(e.getAttributeValue("isPassword"))).booleanValue();
	boolean isTextArea = (new Boolean(e.getAttributeValue("isTextArea"))).booleanValue();
	boolean isCheckbox = (new Boolean(e.getAttributeValue("isCheckbox"))).booleanValue();

	prop.setDisabled( (new Boolean(e.getAttributeValue("disabled"))).booleanValue() );
	prop.setHeading(  (new Boolean(e.getAttributeValue("heading"))).booleanValue() );
	prop.setHidden(   (new Boolean(e.getAttributeValue("hidden"))).booleanValue() );


	// These checks run before the setters below, which would otherwise quietly clear the
	// conflicting flags instead of rejecting the element.
	if (isPassword && isCheckbox)
	    throw new PropertyException("Invalid element. Property cannot be both a password and a checkbox.");

	if (isPassword && isTextArea)
	    throw new PropertyException("Invalid element. Property cannot be both a password and a textarea.");

	if (isTextArea && isCheckbox)
	    throw new PropertyException("Invalid element. Property cannot be both a textarea and a checkbox.");
	    
	prop.setPassword( isPassword );
	prop.setTextArea( isTextArea );
	prop.setCheckbox( isCheckbox );

	if (isTextArea) {
	    // Missing or unparsable rows and cols are logged and leave the field at 0.
	    prop.setRows( e.getAttributeValue("rows") );
	    prop.setCols( e.getAttributeValue("cols") );
	}

	prop.setRequired( (new Boolean(e.getAttributeValue("isRequired"))).booleanValue() );

	//If there are select items fill them into the vector
	Element select = e.getChild( "select" );
	if ( select != null )
	{
           //Also collect the select options into an LCombo
           prop.lepComboProp = new LCombo(name, displayName);

	   List    options = select.getChildren( "option" );
	   Element opt     = null;
	   
	   for ( int i = 0; i < options.size(); i++ ) 
	   {
	       opt = (Element) options.get( i );
	       prop.addItem( opt.getText(), opt.getAttributeValue( "value" ) );
               prop.lepComboProp.addItem( opt.getText(), opt.getAttributeValue( "value" ) );
	   }

	}
	
	return prop;

    } // End fromElement()
    

    public void setName(String name)
    {
        this.name = name;
    } // End setName(String)

    
    public String getName()
    {
        return name;
    } // End getName()


    public void setDefaultValue(String defaultValue)
    {
	this.defaultValue = defaultValue;
    }


    public String getDefaultValue()
    {
	return this.defaultValue;

    } // End getDefaultValue()


    public void setValue(String value)
    {
	valueHasBeenSet = true;
	this.value = value;
    }

    /**
     * Gets the value of this property.  If <code>setValue(String)</code>
     * has not been called, then the default value (from <code>getDefaultValue()</code>
     * will be returned.
     */
    public String getValue()
    {
	// Falls back to the default only until setValue is called, even with null. The default is
	// copied into value, so a later setDefaultValue no longer changes what is returned.
	if (!valueHasBeenSet && this.value == null && this.defaultValue != null)
	    this.value = defaultValue;

        return value;

    } // End getValue()


    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    } // End setDisplayName(String)


    public String getDisplayName()
    {
        return displayName;
    } // End getDisplayName()
    

    public void setType(String type)
    {
        this.type = type;
    } // End setType(String)


    public String getType()
    {
        return type;
    } // End getType()


    public void setSize(String size)
    {
        this.size = size;
    } // End setSize()


    public String getSize()
    {
        return size;
    } // End getSize()


    public void setPassword(boolean isPassword)
    {
	// Password, textarea and checkbox are mutually exclusive: turning one on clears the other two,
	// and turning it off clears nothing. The nested calls pass false, so they never recurse
	// further.
	if (isPassword) {
	    if (isCheckbox() || isTextArea()) {
		setCheckbox(false);
		setTextArea(false);
	    }
	}
	this.isPassword = isPassword;

    } // End setPassword(boolean)


    public boolean isPassword()
    {
	return this.isPassword;

    } // End isPassword()


    public void setTextArea(boolean isTextArea)
    {
	if (isTextArea) {
	    if (isCheckbox() || isPassword()) {
		setCheckbox(false);
		setPassword(false);
	    }
	}
	this.isTextArea = isTextArea;

    } // End setTextArea(boolean)



    public boolean isTextArea()
    {
	return this.isTextArea;

    } // End isTextArea()


    public boolean isHeading()
    {
	return this.isHeading;
    }

    public void setHeading(boolean isHeading)
    {
	this.isHeading = isHeading;
    }


    public int getCols() {
	return cols;
    }

    /**
     * Keeps the previous cols when the text is null or not an integer, and logs a warning.
     */
    public void setCols(String cols) {
	try {
	    this.cols = Integer.parseInt(cols);
	}
	catch (Exception ex) {
	    initLogger();
	    logger.warning("could not parse cols as integer: '"+cols+"'");
	}
    }

    public void setCols(int cols) {
	this.cols = cols;
    }

    public int getRows() {
	return rows;
    }

    /**
     * Keeps the previous rows when the text is null or not an integer, and logs a warning.
     */
    public void setRows(String rows) {
	try {
	    this.rows = Integer.parseInt(rows);
	}
	catch (Exception ex) {
	    initLogger();
	    logger.warning("could not parse rows as integer: '"+rows+"'");
	}
    }

    public void setRows(int rows) {
	this.rows = rows;
    }


    public void setCheckbox(boolean isCheckbox)
    {
	if (isCheckbox) {
	    if (isPassword() || isTextArea()) {
		setPassword(false);
		setTextArea(false);
	    }
	}
	this.isCheckbox = isCheckbox;

    } // End setCheckbox(boolean)


    public boolean isCheckbox()
    {
	return this.isCheckbox;

    } // End isCheckbox()


    public void setRequired(boolean isRequired)
    {
	this.isRequired = isRequired;

    } // End setRequired(boolean)



    public boolean isRequired()
    {
	return this.isRequired;

    } // End isRequired()


    public boolean isHidden()
    {
	return this.isHidden;
    } // End isHidden()


    public void setHidden(boolean hidden)
    {
	this.isHidden = hidden;
    } // End setHidden(boolean)


    /**
     * The same string serves as both display name and value.
     */
    public void addItem( String nameAndValue )
    {
        list.add( new Item(nameAndValue, nameAndValue) );
    } // End addItem(String)


    public void addItem( String name, String value )
    {
        list.add( new Item(name, value) );
    } // End addItem(String, String)


    public void addItem( Item item )
    {
        list.add( item );
    } // End addItem(Item)


    /**
     * Vector.remove uses equals and removes only the first matching item.
     */
    public void removeItem(Item item)
    {
        list.remove(item);
    } // End removeItem(Item)


    /**
     * Only return this list to read items from, list modification should be
     * done to the list only using addItem and removeItem.
     **/
    public Item[] getItems()
    {
        // Returns a new array sized to the list, so changing the array leaves the list alone; the
        // Item objects themselves are shared.
        Item[] items = new Item[ list.size() ];
        return (Item[]) list.toArray(items);
    } // End getItems()

} // End class Property
