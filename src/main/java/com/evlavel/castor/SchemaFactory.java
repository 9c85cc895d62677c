package com.evlavel.castor;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.exolab.castor.xml.schema.Schema;

/**
 * utility to create Schema objects using reflection depending on the version
 * of
 * Castor being used. This class makes use of the new constructor for the
 * org.exolab.castor.xml.schema.Schema class. Older versions of Castor do not
 * have this constructor.
 */
public class SchemaFactory {
  
  // fields
  private static String CLASS_NAME = "com.evlavel.castor.SchemaFactory";

  /** logger */
  private static Logger logger = Logger.getLogger(SchemaFactory.CLASS_NAME);

  /** have I tried loading the constructor yet? */
  private static boolean initialized = false;

  /** use the new or the old constructor? */
  private static boolean newConstructor = false;

  /** this is the constructor (if from new version of castor) */
  private static Constructor constructor = null;

  /**
   * gets a new Schema object
   * 
   * @param prefix
   *          the prefix for the namespace
   * @param schemaNS
   *          the default schema namespace
   * @return a new Schema
   */
  public static Schema getInstance(String prefix, String schemaNS) {

    Schema schema = null;

    try {
      // The reflective lookup runs until initialized is set. The static flags are not
      // synchronized, so concurrent first calls may each do the lookup.
      if (!initialized) {
        // Two String parameter types select the Schema(String, String) constructor.
        Class[] parameterTypes = new Class[] { String.class, String.class };
        // getConstructor throws NoSuchMethodException when this Castor lacks that constructor.
        // That lands in the catch below, which selects the no-arg path.
        constructor = Schema.class.getConstructor(parameterTypes);
        logger.info("using new constructor");
        initialized = true;
        newConstructor = true;
      }
    } catch (Throwable t) {
      // its ok, we're just using the old constructor
      Constructor[] constructors = Schema.class.getConstructors();
      // Lists the public constructors at FINER so the available Castor signatures show in the log.
      for (int i = 0; i < constructors.length; i++) {
        logger.finer("Constructor[" + i + "] " + constructors[i]);
      }
      logger.info("using old constructor");
      // Marking initialized without setting newConstructor makes every later call use the no-arg
      // constructor.
      initialized = true;
    }

    if (newConstructor) {
      try {
        schema = (Schema) constructor.newInstance(new Object[] { prefix,
            schemaNS });
      } catch (Throwable t) {
        logger.log(Level.WARNING, "throwable making schema", t);
        initialized = false;
      }
    } else {
      // The no-arg constructor takes no namespace, so it is added separately.
      schema = new Schema();
      schema.addNamespace(prefix, schemaNS);
    }

    // NOTE: I am overriding the namespace because the schema
    // is currently designed to work with both minmatch
    // and neighbor search all in the same document, this
    // means there is no namespace specific to this doc. In
    // the future this needs to be fixed, but for now I am
    // removing the namespace so that Castor doesn't add
    // unnecessary namespaces.
    schema.removeNamespace(null);

    return schema;
  }

} // end SchemaFactory
