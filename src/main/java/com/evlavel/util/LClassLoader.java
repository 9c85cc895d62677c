/*
 * Loads classes by name from a fixed set of URLs and caches each loaded Class under its name, so a
 * repeat request skips the loader. The main method is a standalone driver: it loads a naming
 * context class through this loader, builds a context from an environment table and prints the
 * names the context lists.
 */
package com.evlavel.util;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.NamingEnumeration;

public class LClassLoader {

    private Logger logger = Logger.getLogger( "com.evlavel.util.LClassLoader" );
    /**
     * Maps each class name to its Class. Only getDynamicClass fills it, on the first successful
     * load of a name.
     */
    private Hashtable classTable;
    private URLClassLoader loader = null;

    public LClassLoader( URL[] urls ) {
        classTable = new Hashtable();
        // The loader that loaded LClassLoader is the parent, so names the parent can resolve
        // normally come from it before the given URLs.
        loader = new URLClassLoader( urls, this.getClass().getClassLoader() );
    }

    public Class getDynamicClass( String clsName )
            throws ClassNotFoundException {
        // A name that fails to load throws ClassNotFoundException and is not cached, so the next
        // call tries it again.
        if (!classTable.containsKey( clsName )) {
            logger.finest( "loading class: " + clsName );
            Class c = loader.loadClass( clsName );
            if (c != null) {
                classTable.put( clsName, c );
            }
        }
        return (Class) classTable.get( clsName );
    }

    public URLClassLoader getClassLoader() {
        return loader;
    }

    // Test driver
    //
    public static void main( String[] args ) {
        try {
            URL urls[] = new URL[ 1 ];
            urls[ 0 ] = new File( "C:\\apps\\jboss-3.2.3\\client\\jbossall-client.jar" ).toURL();
            LClassLoader cl = new LClassLoader( urls );
            Class c = cl.getDynamicClass( "javax.naming.InitialContext" );
            Class jbossncf = cl.getDynamicClass( "org.jboss.naming.NamingContextFactory" );
            System.out.println( "jbossncf: " + jbossncf.newInstance() );
            Constructor constructor = c.getConstructor( new Hashtable().getClass() );
            System.out.println( "constructor: " + constructor );
            //  Construct the object
            Hashtable env = new Hashtable();
            env.put( "java.naming.provider.url", "jnp://localhost:1099" );
            env.put( "java.naming.factory.initial", "org.jboss.naming.NamingContextFactory" );
            System.out.println( "getting initial context with environment: " + env );
            // The thread's context class loader is set to this loader only while the context is
            // constructed, and is then restored.
            ClassLoader originalcl = Thread.currentThread().getContextClassLoader();
            Thread.currentThread().setContextClassLoader( cl.getClassLoader() );
            Context ctx = (Context) constructor.newInstance( new Object[] { env } );
            Thread.currentThread().setContextClassLoader( originalcl );
            NamingEnumeration nenum = ctx.list( "" );
            while (nenum.hasMore()) {
                Object pair = nenum.next();
                System.out.println( "> " + pair );
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
