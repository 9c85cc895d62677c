/*
 * Class loader whose findClass picks its source from whether the evlavel native library loaded in
 * the static initializer. Without the library it falls back to Class.forName. With the library it
 * checks for the class file through the supplied loader cl and delegates to it, or else calls the
 * native method ee. foundLibrary is static, so every instance takes the same branch. cl must be
 * set through setCl before the class-file path can apply.
 */
package com.evlavel.xml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Sequences.  A ClassLoader that finds classes through a supplied
 * classloader or through the native evlavel library.
 */
public class Sequences extends ClassLoader {

    /**
     * classloaders for repositories (supplied)
     */
    private ClassLoader cl;

    private static final String CLASS_NAME = "Sequences";

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Set once by the static initializer and read by every findClass call; stays false when
     * loadLibrary throws UnsatisfiedLinkError.
     */
    private static
    boolean foundLibrary = false;

    static {
        try {
            System.loadLibrary("evlavel");
            foundLibrary = true;
        } catch (UnsatisfiedLinkError ule) {
            // The failure is only logged at FINE, so a missing library does not stop this class
            // from loading; findClass then uses Class.forName.
            logger.fine("no evlavel.dll (win32) or liblibrados.so (Linux/Unix) in library path");
        }
    }

    public ClassLoader getCl() {
        return cl;
    }

    public void setCl(ClassLoader cl) {
        this.cl = cl;
    }

    /**
     * reads a resource from the supplied classloader into an array of bytes
     *
     * @param filename the resource name
     * @return a byte array, or null if there is no classloader or resource
     */
    private byte[] getBytes(String filename) throws Throwable {
        // A null cl makes findClass go straight to the native lookup.
        if (cl == null) {
            return null;
        }
        InputStream fin = cl.getResourceAsStream(filename);
        if (fin == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int read;
        final int READ_BUFF_SIZE = 1024;
        byte[] buff = new byte[READ_BUFF_SIZE];
        // Copies in chunks of up to 1024 bytes until read returns -1, so a resource of any length
        // is read whole.
        while ((read = fin.read(buff, 0, READ_BUFF_SIZE)) != -1) {
            out.write(buff, 0, read);
        }
        byte raw[] = out.toByteArray();
        fin.close();
        return raw;
    }

    /**
     * private native method used to find classes
     *
     * @return a class
     */
    private native Class
    ee(String className);

    /**
     * load a class.
     * without the native library, uses a Class.forName lookup;
     * otherwise loads it from the cl if its bytecode file is there,
     * and by internal c jni lookup if not
     *
     * @param name the classname
     * @return a class
     */
    public Class
    findClass(String name)
            throws ClassNotFoundException {
        Class clas = null;
        byte raw[] = null;
        // A name such as a.b.C becomes the resource path a/b/C.class.
        String fileStub = name.replace('.', '/');
        String classFilename
                = fileStub
                + ".class";

        // Class.forName either returns a class or throws ClassNotFoundException itself, so clas is
        // never null after this branch.
        if (!foundLibrary) {
            clas = Class.forName(name);
        }

        if (foundLibrary
                && clas == null) {
            try {
                raw = getBytes
                        (classFilename);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The bytes only decide the path: present means cl can supply the class file and
            // cl.loadClass is used, absent means the native lookup.
            if (raw == null) {
                try {
                    clas = ee(name);
                } catch (Throwable native_e) {
                    native_e.printStackTrace();
                }
            } else {
                clas = cl.loadClass(name);
            }
        }
        // Failures from getBytes or ee were printed and swallowed above, leaving clas null, so
        // they surface here as ClassNotFoundException.
        if (clas == null) {
            throw new ClassNotFoundException(name);
        }

        return clas;
    }
}
