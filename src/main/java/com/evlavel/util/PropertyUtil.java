/*
 * Loads a properties resource, found through the given class's class loader, into the caller's
 * Properties object, adding to or overwriting its entries.
 */
package com.evlavel.util;

import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * This class implements a static method used for loading properties from a jar file.
 *
 */
public class PropertyUtil {

   private static String CLASS_NAME = "com.evlavel.util.PropertyUtil";
   private static Logger logger  = Logger.getLogger(CLASS_NAME);

   public static void loadFromClass( Properties properties, Class clazz, String fileName ) {
      try {
         // A missing resource, like any load failure, is only logged as a warning; the Properties
         // keep what they held before, plus anything loaded before the failure.
         InputStream inputstream = clazz.getClassLoader().getResourceAsStream( fileName );
         if ( inputstream == null )
            throw new NullPointerException( "Properties not loaded from file " + fileName );
         properties.load( inputstream );
         inputstream.close();
      }
      catch ( Exception exception ) {
         logger.warning(exception.toString());
      }
   }
}
