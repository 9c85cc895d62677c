/*
 * Rebuilds an object graph from an XML document read through JDOM from a URL or an input stream.
 * toObject parses without validation and settles once whether String values are decrypted: the
 * constructor flag applies unless an encryption attribute on the root overrides it. It then calls
 * createObject on the root, which recurses through the tree. Each element is dispatched on its
 * attributes and name to a value object, collection, map or JavaBean filled through its setters.
 * The decrypt flag and the JCEWrapper are instance state read during that recursion, so concurrent
 * toObject calls on one instance share them.
 */
package com.evlavel.xml;

import com.evlavel.jce.JCEException;
import com.evlavel.jce.JCEWrapper;
import com.evlavel.util.LoggerFactory;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Decodes an XML document into an object graph using the current classloader,
 * optionally decrypting String values.
 */
public class XMLDecoder implements Serializable {

    private static final String CLASS_NAME =
            "com.evlavel.xml.XMLDecoder";

    private static final Logger logger = LoggerFactory.getLogger(CLASS_NAME);

    /**
     * Constructors set only one source; toObject tries url first and reads in only when url is
     * null.
     */
    private URL url = null;
    private InputStream in = null;
    /**
     * Starting value from the constructor; toObject may replace it with the root's encryption
     * attribute before any value is decoded.
     */
    private boolean decrypt = false;
    /**
     * Created lazily in toObject, only when decryption is on, and then reused for every String
     * value.
     */
    private JCEWrapper jceWrapper = null;
    /**
     * Lets only the first decryption failure per instance log its stack trace at SEVERE; later
     * failures log it at FINEST.
     */
    private boolean logSevere = true;

    public XMLDecoder(URL url) {
        this.url = url;
    }

    public XMLDecoder(File file) throws MalformedURLException {
        // Converts the file to a URL, so file input goes through the same url path in toObject.
        this(file.toURL());
    }

    public XMLDecoder(InputStream in) {
        this.in = in;
    }

    public XMLDecoder(URL url, boolean decrypt) {
        this.url = url;
        this.decrypt = decrypt;
    }

    public XMLDecoder(File file, boolean decrypt) throws MalformedURLException {
        this(file.toURL());
        this.decrypt = decrypt;
    }

    public XMLDecoder(InputStream in, boolean decrypt) {
        this.in = in;
        this.decrypt = decrypt;
    }

    public Object toObject()
            throws InstantiationException, ClassNotFoundException,
            IllegalAccessException, IntrospectionException,
            InvocationTargetException, NoSuchMethodException, IOException {

        logger.entering(CLASS_NAME, "toObject()", new Boolean(decrypt));

        Object result = null;
        Document document = null;
        // only instantiate a jceWrapper if we want to use it    
        if (decrypt) {
            // Created before parsing only if the constructor asked for decryption; the root
            // attribute check below can still create one.
            jceWrapper = new JCEWrapper();
        }

        // don't validate
        SAXBuilder builder = new SAXBuilder(false);

        builder.setEntityResolver(new NoOpEntityResolver());

        if (url != null) {
            try {
                document = builder.build(url);
            } catch (JDOMException je) {
                // Parse errors are rethrown as IOException with the JDOM message and the source,
                // so callers see one exception type for read and parse failures.
                throw new IOException("JDOMException:" + je.getMessage() + " accessing url: " + url);
            }
        } else {
            if (in != null) {
                try {
                    document = builder.build(in);
                } catch (JDOMException je) {
                    throw new IOException("JDOMException:" + je.getMessage() + " accessing InputStream: " + in);
                }
            }
        }

        Element rootElement = document.getRootElement();

        /** createObject() will be called recursively
         * so we need to see if there is an
         * encryption attribute on the root (i.e., the first) Element,
         * and get the boolean value now
         */
        if (rootElement != null) {

            Attribute attr = rootElement.getAttribute("encryption");
            if (attr != null) {

                logger.finer("found encryption attribute with" +
                        " value: '" + attr.getValue() + "'");

                try {
                    // The attribute overrides the constructor flag both ways: encryption="false"
                    // turns decryption off even for a decrypting decoder. A value JDOM cannot read
                    // as a boolean throws DataConversionException and leaves decrypt unchanged.
                    decrypt = attr.getBooleanValue();
                    // Covers a root saying encryption="true" for a decoder built without
                    // decryption, where no wrapper exists yet.
                    if ((decrypt) && (jceWrapper == null)) {
                        logger.warning("jceWrapper was null.  "
                                + "eics.xml probably has encryption off but the repository "
                                + "is still encrypted.");
                        jceWrapper = new JCEWrapper();
                    }
                } catch (DataConversionException e) {

                    logger.finer("Using default decryption");
                }
            }

            // decrypt is fixed before the recursion starts, so every String in the tree is treated
            // the same way.
            result = createObject(rootElement);
        }

        logger.exiting(CLASS_NAME, "toObject()");
        return (result);

    }

    /**
     * This is a recursive method.
     */
    private Object createObject(Element element)
            throws InstantiationException, ClassNotFoundException,
            IllegalAccessException, IntrospectionException,
            InvocationTargetException, NoSuchMethodException {

        Object object = null;
        HashMap pdsMap = null;

        // Every element reaching here must carry a class attribute; without one getAttribute
        // returns null and getValue throws NullPointerException.
        String className = element.getAttribute(
                XMLConstants.CLASS).getValue();

        // Elements with a type attribute give null here; the bean branch below converts them with
        // createPrimitiveObject, so inside a collection or map they decode to null. Otherwise a
        // value attribute wins, then the element names Collection, Map and Array, and anything
        // else is treated as a JavaBean.
        if (!hasType(element)) {
            if (hasValue(element)) {
                object = createValueObject(element);
            } else if (isCollection(element)) {
                object = createCollection(element);
            } else if (isMap(element)) {
                object = createMap(element);
            } else if (isArray(element)) {
                object = createArray(element);
            } else {

                // Needs a public no-argument constructor on the named class.
                object = Class.forName(className).newInstance();

                // Stopping introspection at Object leaves out the class property that getClass
                // would add.
                BeanInfo bean = Introspector.getBeanInfo(
                        object.getClass(), Object.class);

                PropertyDescriptor[] pds = bean.getPropertyDescriptors();

                pdsMap = new HashMap();
                for (int i = 0; i < pds.length; i++) {
                    pdsMap.put(pds[i].getName(), pds[i]);
                }

                Iterator iterator = element.getChildren().iterator();
                while (iterator.hasNext()) {
                    Object attributeObject = null;
                    Element subElem = (Element) iterator.next();
                    // Example: a child with name="count" type="int" value="3" becomes Integer 3
                    // and is passed to setCount; reflection unwraps it for an int parameter.
                    if (hasType(subElem)) {
                        attributeObject = createPrimitiveObject(subElem);
                    } else {
                        attributeObject = createObject(subElem);
                    }

                    // Every child needs a name attribute, or getName throws. Children with no
                    // matching property, or a property without a setter, are still built and then
                    // discarded.
                    PropertyDescriptor pd = (PropertyDescriptor) pdsMap.get(
                            getName(subElem));
                    if (pd != null) {
                        if (pd.getWriteMethod() != null) {
                            Object[] objArray = { attributeObject };

                            logger.finest("Invoking 'setter' for '" +
                            pd.getName() + "' on '" +  object.getClass().getName() +
                                    "' with '" + objArray + "' properties.");

                            pd.getWriteMethod().invoke(object, objArray);
                        }
                    }
                }
            }
        }
        return (object);
    }

    /**
     * Presence alone counts and the attribute value is never checked; hasValue works the same way.
     */
    private boolean hasType(Element element) {
        boolean result = false;
        Attribute attribute = element.getAttribute(XMLConstants.TYPE);
        if (attribute != null) {
            result = true;
        }
        return (result);
    }

    private boolean hasValue(Element element) {
        boolean result = false;
        Attribute attribute = element.getAttribute(XMLConstants.VALUE);
        if (attribute != null) {
            result = true;
        }
        return (result);
    }

    /**
     * The match is exact and case sensitive, and uses the element name, not the class attribute.
     */
    private boolean isCollection(Element element) {
        boolean result = false;
        String name = element.getName();
        if (name.equals(XMLConstants.COLLECTION)) {
            result = true;
        }
        return (result);
    }

    private boolean isMap(Element element) {
        boolean result = false;
        String name = element.getName();
        if (name.equals(XMLConstants.MAP)) {
            result = true;
        }
        return (result);
    }

    private boolean isArray(Element element) {
        boolean result = false;
        String name = element.getName();
        if (name.equals(XMLConstants.ARRAY)) {
            result = true;
        }
        return (result);
    }

    private String getName(Element element) {
        return element.getAttribute(XMLConstants.NAME).getValue();
    }

    /**
     * Each value is parsed with the wrapper's String constructor, so a malformed number throws
     * NumberFormatException. boolean yields true only for "true" in any case, char keeps the first
     * character, and an unknown type gives null.
     */
    private Object createPrimitiveObject(Element element) {
        Object object = null;
        String type = element.getAttribute(XMLConstants.TYPE).getValue();
        String value = element.getAttribute(XMLConstants.VALUE).getValue();
        if (type.equals("int")) {
            object = new Integer(value);
        } else if (type.equals("boolean")) {
            object = new Boolean(value);
        } else if (type.equals("float")) {
            object = new Float(value);
        } else if (type.equals("double")) {
            object = new Double(value);
        } else if (type.equals("short")) {
            object = new Short(value);
        } else if (type.equals("long")) {
            object = new Long(value);
        } else if (type.equals("byte")) {
            object = new Byte(value);
        } else if (type.equals("char")) {
            if (value != null) {
                object = new Character(value.charAt(0));
            }
        }
        return (object);
    }

    /**
     * Any class name not listed here decodes to null, which a parent bean then passes to its
     * setter.
     */
    private Object createValueObject(Element element) {
        Object object = null;
        String className = element.getAttribute(XMLConstants.CLASS).getValue();
        String value = element.getAttribute(XMLConstants.VALUE).getValue();
        // Only java.lang.String values are decrypted; the other wrapper types are parsed from the
        // plain attribute text.
        if (className.equals("java.lang.String")) {
            if (decrypt) {
                try {
                    object = jceWrapper.decrypt(value);
                } catch (JCEException je) {
                    logger.severe("exception decrypting '" + value +
                            "' with: " + jceWrapper);

                    if (logSevere) {
                        logger.log(Level.SEVERE, "full trace", je);
                        logSevere = false;
                    } else {
                        logger.log(Level.FINEST, "full trace", je);
                    }

                    // On a decryption failure the raw attribute text is kept, so decoding
                    // continues instead of aborting.
                    object = new String(value);
                }
            } else {
                object = new String(value);
            }
        } else if (className.equals("java.lang.Integer")) {
            object = new Integer(value);
        } else if (className.equals("java.lang.Boolean")) {
            object = new Boolean(value);
        } else if (className.equals("java.lang.Byte")) {
            object = new Byte(value);
        } else if (className.equals("java.lang.Double")) {
            object = new Double(value);
        } else if (className.equals("java.lang.Float")) {
            object = new Float(value);
        } else if (className.equals("java.lang.Long")) {
            object = new Long(value);
        } else if (className.equals("java.lang.Short")) {
            object = new Short(value);
        } else if (className.equals("java.lang.Character")) {
            object = new Character(value.charAt(0));
        }
        return (object);
    }

    private Object createCollection(Element element)
            throws InstantiationException, ClassNotFoundException,
            IllegalAccessException, IntrospectionException,
            InvocationTargetException, NoSuchMethodException {
        // Keeps the children in document order.
        HashMap map = new LinkedHashMap();
        Object object = null;
        String className =
                element.getAttribute(XMLConstants.CLASS).getValue();
        Iterator iterator = element.getChildren().iterator();
        while (iterator.hasNext()) {
            Element childElement = (Element) iterator.next();
            // Children that decode to null, such as typed or Array elements, are left out. Keying
            // by the child element gives each remaining child its own entry even when values are
            // equal.
            Object childObject = createObject(childElement);
            if (childObject != null) {
                map.put(childElement, childObject);
            }
        }
        // With class java.util.Collection, the values view of this local map is returned directly.
        if (className.equals("java.util.Collection")) {
            object = map.values();
        } else {
            // Any other class needs two public constructors: a no-argument one, used only to
            // obtain the Class, and one taking a Collection. For example, java.util.ArrayList
            // yields new ArrayList(values).
            Class clazz = Class.forName(className).newInstance().getClass();
            Class classArray[] = { Collection.class };
            Constructor constructor = clazz.getConstructor(classArray);
            Object objectArray[] = { map.values() };
            object = constructor.newInstance(objectArray);
        }
        return (object);
    }

    private Object createMap(Element element)
            throws InstantiationException,
            ClassNotFoundException, IllegalAccessException,
            IntrospectionException, InvocationTargetException,
                   NoSuchMethodException
    {
        Map map = null;
        String className =
                element.getAttribute(XMLConstants.CLASS).getValue();

        Iterator iterator = element.getChildren().iterator();

        // The named class must have a public no-argument constructor and implement Map; items are
        // read in document order.
        map = (Map)Class.forName(className).newInstance();

        // for each Map.Item define create a Map.Entry
        // using the Key from the XML as the key
        // and the value from the XML as the value value
        while (iterator.hasNext()){
            Element item = (Element) iterator.next();

            // Each item should hold a Key and a Value element, each wrapping exactly one element;
            // the item's own name is not checked against Item. Items are skipped without error
            // when Key is missing, its key is not a single element or decodes to null, or Value is
            // missing or not a single element.
            if (item.getChildren().size() > 0) {

                Element keyElement = item.getChild(XMLConstants.KEY);
                if (keyElement != null) {

                    // should just be one element
                    List keyList = keyElement.getChildren();
                    if (keyList.size() == 1) {
                        Object keyObject = createObject((Element) keyList.get(0));
                        if (keyObject != null) {
                            Object valueObject = null;

                            Element valueElement =
                                    item.getChild(XMLConstants.VALUE);

                            if (valueElement != null){
                                // should just be one element
                                List valueList = valueElement.getChildren();
                                if (valueList.size() == 1){
                                    valueObject = createObject((Element)valueList.get(0));
                                    // The value may still be null, for example for an Array
                                    // element, and is stored as such; a repeated key replaces the
                                    // earlier entry.
                                    map.put(keyObject, valueObject);
                                }
                            }
                        }
                    }
                }
            }
        }
        return (map);
    }

    private Object createArray(Element element) {
        // arrays are not supported
        return null;
    }

} // end of class XMLDecoder
