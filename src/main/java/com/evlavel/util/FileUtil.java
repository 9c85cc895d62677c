package com.evlavel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * <p>Utility functions to used to work with files and directories.</p>
 *
 */
public class FileUtil {

    private static final String CLASS_NAME = "com.evlavel.util.FileUtil";
    private static final Logger logger = Logger.getLogger( CLASS_NAME );
    private static final int BUFFER = 8096;

    /**
     * A missing source throws IllegalArgumentException before any stream opens. An existing
     * destination is overwritten, because FileOutputStream truncates it.
     */
    public static void copyFile( File from, 
            File to ) 
            throws IllegalArgumentException, FileNotFoundException, IOException {
        logger.entering( CLASS_NAME, "copyFile", new Object[] { from, to } );

        // check source existence
        if( !from.exists() ) {
            throw new IllegalArgumentException( "File not found: '" + from.getAbsolutePath() + "'" );
        }
        // check destination existence
        if( to.exists() ) {
            logger.finest( "File to copy to exists: '" + to.getAbsolutePath() + "'" );
        }
        
        FileInputStream fis = new FileInputStream( from );
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream( to );
            
            byte[] data = new byte[BUFFER];
            int count;
            while( ( count = fis.read( data, 0, BUFFER ) ) != -1 ) {
                fos.write( data, 0, count );
            }
        } finally {
            fis.close();
            if( fos != null ) fos.close();
        }
    }

    /**
     * Recursively moves the contents of a directory into a new location.
     * Files are moved with File.renameTo(), sub-directories are handled by
     * recalling this method.
     *
     * @param src
     * @param destDirectory
     * @return false if the source is missing or any directory creation or
     * move failed, true otherwise
     */
    public static boolean copyDir( File src, File destDirectory ) {
        // Despite the name, files are moved with renameTo, so they leave the source. The walk
        // stops at the first failure, which can leave a partial move. Emptied source directories
        // remain. A source that is a plain file returns true and nothing is done.
        boolean result = true;

        // is the source present?
        if ( !src.exists() ) {
            result = false;
        } 
        else {
            if ( src.isDirectory() ) {
                // Does the destination directory yet exist?
                if ( !destDirectory.exists() ) {
                    // attempt to create all the parent directories
                    if ( !destDirectory.mkdirs() ) {
                        // we were unable to create the directory tree
                        result = false;
                    }
                }

                if ( result ) {
                    File[] files = src.listFiles();

                    for ( int i = 0; i < files.length && result; i++ ) {
                        File file = files[i];
                        File destFile = new File( destDirectory, file.getName() );

                        // if the source is a file, use renameTo() to move it
                        if ( file.isFile() ) {
                            result = file.renameTo( destFile );
                        } 
                        else {
                            // if the source is a sub-directory do a recursive copy,
                            //  recalling this method.
                            result = copyDir( file, destFile );
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Ensures that the parent (enclosing) directory of passed-in file is
     * created
     */
    public static void makeParentDirs( File file ) {
        // A bare file name has no parent, so getParentFile returns null and this throws
        // NullPointerException. The mkdirs result is not reported.
        file.getParentFile().mkdirs();
    }

    /**
     * Ensures that the specified file is a dir that exists
     *
     * @param dir
     * @throws NullPointerException if dir is null
     * @throws FileNotFoundException if specified dir is not found
     */
    public static void checkDir( File dir ) throws FileNotFoundException {
        // The checks run in order: null, then existence, then directory. A non-directory throws
        // the unchecked IllegalArgumentException.
        if ( dir == null ) {
            throw new NullPointerException( "specified dir was null" );
        }

        if ( !dir.exists() ) {
            throw new FileNotFoundException( dir.getAbsolutePath() );
        }

        if ( !dir.isDirectory() ) {
            throw new IllegalArgumentException( "file is not a directory: " + dir.getAbsolutePath() );
        }
    }
}
