/*
 * Populates a JavaBean from a name-to-value map and, in the other direction, reads its properties
 * into name-to-value and name-to-type maps. The target bean is fixed at construction: either it is
 * passed in, or it is made by its no-argument constructor. getPopulatedObject runs fillFields,
 * which matches each map key to a property found by java.beans introspection, converts the value
 * to the property type and calls the setter. getFieldValueMap and getFieldTypeMap lazily run
 * fillMaps, which calls each getter. Both directions share the fieldValueMap field, so a map
 * handed to setFieldValueMap is also the map that fillMaps writes into.
 */
package com.evlavel.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ObjectFiller implements Serializable {

   /**
    * The bean being read or filled; it is null only if null was passed to the object constructor,
    * and checkObject rejects that before introspection.
    */
   private Object object        = null;
   private static Logger logger = Logger.getLogger( ObjectFiller.CLASS_NAME );
   /**
    * Property name to value; the caller sets it for filling, or fillMaps builds it for reading.
    */
   private Map    fieldValueMap = null;
   /**
    * Property name to the getter's return type name, such as "int" or "java.lang.String"; only
    * fillMaps fills it.
    */
   private Map    fieldTypeMap  = null;


   private static final String CLASS_NAME = "com.evlavel.util.ObjectFiller";

   private ObjectFiller() {
      this.logger = Logger.getLogger(CLASS_NAME);
   }

   public ObjectFiller( final String className ) throws ClassNotFoundException,
         InstantiationException, IllegalAccessException {
      this();
      logger.entering( "ObjectFiller", "Constructor", "className:" + className );
      // Needs a public no-argument constructor; lookup and creation failures propagate to the
      // caller.
      this.object = Class.forName( className ).newInstance();
      logger.exiting( "ObjectFiller", "Constructor" );
   }

   public ObjectFiller( final Object object ) {
      this();
      logger.entering( "ObjectFiller", "Constructor", object );
      this.object = object;
      logger.exiting( "ObjectFiller", "Constructor" );
   }

   public void setFieldValueMap( final Map fieldValueMap ) {
      logger.entering( "ObjectFiller", "setFieldValueMap", fieldValueMap );
      this.fieldValueMap = fieldValueMap;
      logger.exiting( "ObjectFiller", "setFieldValueMap" );
   }

   /**
    * Returns the map given to setFieldValueMap if there is one; otherwise it introspects the bean
    * once and keeps the result, so later changes to the bean are not reflected.
    */
   public Map getFieldValueMap() {
      if( fieldValueMap == null )
         fillMaps();
      return fieldValueMap;
   }

   public Map getFieldTypeMap() {
      if( fieldTypeMap == null )
         fillMaps();
      return fieldTypeMap;
   }
   
   
   /**
    * Fill the field type and value maps with info from the object.
    */
   private void fillMaps() {

      // An existing map is reused, so values read here are added to a map passed in through
      // setFieldValueMap and overwrite its matching keys.
      if ( fieldValueMap == null )
         fieldValueMap = new HashMap();

      if ( fieldTypeMap == null )
         fieldTypeMap = new HashMap();

      // Runs outside the try so the NullPointerException reaches the getter's caller instead of
      // being logged.
      checkObject();

      try {

         // Introspection stops at java.lang.Object, so the "class" property from getClass() is
         // left out.
         BeanInfo bi = Introspector.getBeanInfo( object.getClass(), Object.class );

         PropertyDescriptor[] pds = bi.getPropertyDescriptors();

         // Loop over all fields in the object and get the value of the field
         for ( int i = 0; i < pds.length; i++ ) {

            // Null for a write-only property; the NullPointerException from invoke is then caught
            // by the generic handler below, and that property is left out of both maps.
            Method method = pds[i].getReadMethod();

            try {
               logger.finer("invoking read method: " + method);
               // A null argument array means no arguments, since getters take none.
               Object value  = method.invoke( object, null );
               // Primitive getters give names like "int"; wrappers and other objects give their
               // full name, like "java.lang.Integer".
               String type   = method.getReturnType().getName();
               logger.fine( "name: "    + pds[i].getName() + " " +
                            "value:"    + value            + " " +
                            "type:"     + type             );
               fieldValueMap.put( pds[i].getName(), value );
               fieldTypeMap.put( pds[i].getName(), type );
            }
            catch ( IllegalAccessException  iae ) {
               logger.warning("IllegalAccessException invoking method: " + method + " on object: " + object);
               logger.log(Level.FINER,iae.getMessage(),iae);
            }
            catch ( InvocationTargetException ite ) {
               logger.warning("InvocationTargetException invoking method: " + method + " on object: " + object);
               logger.log(Level.FINER,ite.getMessage(),ite);
            }
             catch ( Exception ex ) {
                logger.warning("Exception invoking method: " + method + " on object: " + object);
                logger.log(Level.FINER,ex.getMessage(),ex);
             }
         }

      }
      catch ( Exception ex ) {
         // Reached on introspection failures; per-property failures are handled inside the loop,
         // so one failing getter does not stop the rest.
         logger.severe("Could not load class: '" + object.getClass().getName() + "'");
         ex.printStackTrace();
      }
      catch ( NoClassDefFoundError err ) {
         // NoClassDefFoundError is an Error, not an Exception, so it needs its own handler;
         // neither handler rethrows, which can leave the maps partly filled.
         logger.severe("Could not load class: '" + object.getClass().getName() + "' A class on which it depends was not found: '" + err.getMessage() + "'");
         err.printStackTrace();
      }
   }

   /**
    * Fill object with info from field map. Ignores field names with no set methods in the object or
    * null or empty values in the map.
    */
   private void fillFields() throws InvalidPropertyException {

      logger.finer("filling object: " + object + "\nwith fieldValueMap: " + fieldValueMap);

      // This return comes before checkObject, so a null bean is not reported when there is no map.
      if ( fieldValueMap == null ) {
         logger.finest("fieldValueMap is null, nothing to do");
         return;
      }

      try {

         checkObject();

         BeanInfo          beanInfo = Introspector.getBeanInfo( object.getClass(), Object.class );
         PropertyDescriptor pds[] = beanInfo.getPropertyDescriptors();
         // Indexes the descriptors by property name so each map key needs only one lookup.
         Map             pdsMap = new HashMap();

         for ( int i = 0; i < pds.length; i++ )
            pdsMap.put( pds[i].getName(), pds[i] );
         logger.finer("pdsMap: "+pdsMap);

         Iterator iterator = fieldValueMap.keySet().iterator();
         while ( iterator.hasNext() ) {

            String fieldName    = (String)iterator.next();
            Object value        = fieldValueMap.get( fieldName );

            // Null and empty-string values are skipped, so such entries never clear a property
            // that already has a value.
            if ( value != null  && !value.equals("") ) {

               PropertyDescriptor pd = (java.beans.PropertyDescriptor)pdsMap.get( fieldName );
               if( pd == null ) {
                  // try with lower-case first character
                  String lowerFieldName = fieldName.substring(0,1).toLowerCase() + fieldName.substring(1);
                  pd = (java.beans.PropertyDescriptor)pdsMap.get(lowerFieldName);
                  if( pd != null )
                     logger.warning("could not find property: "+fieldName+" but found: "+lowerFieldName);
               }

               if ( pd != null && pd.getWriteMethod() != null ) {

                  Object attributeObject = null;
                  // Perform conversion based on property type
                  String type = pd.getPropertyType().getName();
                  logger.finer("object type: "+type);
                  if ( type.equals( "String" ) ||
                       type.equals( "java.lang.String") ) {
                     // pass through
                     pd.getWriteMethod().invoke(object, value);
                  }

                  // Int
                  else if ( type.equals( "int" ) || 
                              type.equals( "Integer" ) || 
                              type.equals("java.lang.Integer")) {
                     // Numbers are converted through their string form, so Integer 42 and "42"
                     // both become new Integer("42"); a non-numeric string like "abc" throws
                     // NumberFormatException, which none of the handlers below catch, so it
                     // reaches the caller.
                     attributeObject = new Integer( "" + value );
                  }

                  // Boolean
                  else if ( type.equals( "boolean" ) ||
                              type.equals( "Boolean" ) ||
                              type.equals("java.lang.Boolean")) {
                     // Only "true", in any letter case, gives true; "yes" or "1" give false.
                     attributeObject = new Boolean( "" + value );
                  }

                  // Float
                  else if ( type.equals( "float" ) || 
                              type.equals( "Float" ) ||
                              type.equals("java.lang.Float")) {
                     attributeObject = new Float( "" + value );
                  }

                  // Double
                  else if ( type.equals( "double" ) ||
                              type.equals( "Double" ) ||
                              type.equals("java.lang.Double")) {
                     attributeObject = new Double( "" + value );
                  }

                  // Short
                  else if ( type.equals( "short" ) ||
                              type.equals( "Short" ) ||
                              type.equals("java.lang.Short")) {
                     attributeObject = new Short( "" + value );
                  }

                  // Long
                  else if ( type.equals( "long" ) ||
                              type.equals( "Long" ) ||
                              type.equals("java.lang.Long")) {
                     attributeObject = new Long( "" + value );
                  }

                  // Byte
                  else if ( type.equals( "byte" ) ||
                              type.equals( "Byte" ) ||
                              type.equals("java.lang.Byte")) {
                     attributeObject = new Byte( "" + value );
                  }

                  // Character
                  else if ( type.equals( "char" ) ||
                              type.equals( "Character" ) ||
                              type.equals("java.lang.Character")) {
                     if ( value != null ) {
                        // Takes the first character of the string form: "xyz" sets 'x'.
                        attributeObject = new Character( ("" + value).charAt( 0 ) );
                     }
                  }

                  // A converted value becomes the single setter argument; for property types not
                  // converted above, only an array value is set, and any other value is skipped
                  // with no log message.
                  if ( attributeObject != null ) {
                     Object objects[] = { attributeObject };
                     pd.getWriteMethod().invoke(object, objects);
                  }
                  else {

                     // Array values are passed to the setter as a single argument
                     if ( value.getClass().isArray() ) {
                        Object[] objects = { value };
                        pd.getWriteMethod().invoke(object, objects);
                     }
                  }
               }
               else {
                  // A key with no matching property, or with a read-only property, is logged and
                  // skipped rather than treated as an error.
                  String cname = null;
                  if( object != null )
                     cname = object.getClass().getName();
                  if( pd == null ) {
                     logger.warning("no property descriptor found for field: "+fieldName+" in class: "+cname);
                  }
                  else if( pd.getWriteMethod() == null ) {
                     logger.warning("no write method found for field: "+fieldName+" in class: "+cname);
                  }
               }
            }
            else
               logger.finer("skipping setting null or empty string value for field: " + fieldName);
         }

      } catch ( IntrospectionException ie ) {
        // Reflection failures are wrapped with their message only; setters already called for
        // earlier keys keep their effect, and keys are visited in the map's iteration order.
        throw new InvalidPropertyException( ie.getMessage() );
      } catch ( IllegalAccessException ie ) {
         throw new InvalidPropertyException( ie.getMessage() );
      } catch ( InvocationTargetException ie ) {
         throw new InvalidPropertyException( ie.getMessage() );
      }
   }

   /**
    * Throw an (unchecked) NullPointerException if an object
    * has not been set for the ObjectFiller.
    */
   private void checkObject() {
      if( object == null )
         throw new NullPointerException( "Cannot fill null object." );
   }

   /**
    * After setting the value map and object, use this method to get
    * a populated object.
    *
    * @return the object given at creation of the ObjectFiller
    * populated with info from the field value map.
    */
   public Object getPopulatedObject() throws InvalidPropertyException {
      // Fills on every call and returns the same instance that was passed in or created, now
      // changed, not a copy.
      fillFields();
      logger.exiting( CLASS_NAME, "getPopulatedObject", object );
      return object;
   }
}
