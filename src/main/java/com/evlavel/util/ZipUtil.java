package com.evlavel.util;

import com.evlavel.xml.XMLUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.Manifest;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;

/**
 * Static helpers that build zip streams. Methods handed a ZipOutputStream never close it;
 * updateManifest and addEntriesToZip open and close their own.
 */
public class ZipUtil {
    private static String CLASS_NAME = ZipUtil.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * The same 4 KiB size serves both the buffered stream and the copy array.
     */
    private static final int BUFFER = 4*1024;

    /**
     * Adds to the given zip output stream, all the entries in the given zip file, 
     * with the exception of those filtered by the given excludes list
     */
    public static void addZipEntriesToZip(ZipFile src, ZipOutputStream out, Vector excludes) throws IOException {
        // Unlike the array overload, a null Vector is not accepted here.
        addZipEntriesToZip(src, out, (String[])excludes.toArray(new String[0]));
    }
    
    /**
     * @param src the source zip file
     * @param out output stream of the new zip file
     * @param excludes list of entries to exclude from the new zip file
     */
    public static void addZipEntriesToZip(ZipFile src, ZipOutputStream out, String[] excludes) throws IOException {
        // Passing null turns off duplicate tracking, so a name seen in an earlier call reaches the
        // stream again.
        addZipEntriesToZip(src, out, excludes, null);            
    }
    
    /**
     * Only adds entries to the zip file that are not in the 'added' vector.
     *
     * Adds to the given zip output stream all entries in the source zip file, 
     * except those which match the given excludes list, and those zip entries
     * already added to the output zip file.
     *
     * @param src the source zip file
     * @param out output stream of the new zip file
     * @param excludes list of entries to exclude from the new zip file
     * @param addedZipEntryNames list of entry names already added to the output zip file
     */
    public static void addZipEntriesToZip(ZipFile src, ZipOutputStream out, Vector excludes, Vector addedZipEntryNames)
        throws IOException {
        addZipEntriesToZip(src, out, (String[])excludes.toArray(new String[0]), addedZipEntryNames);            
    }
    
    /**
     * Only adds entries to the zip file that are not in the 'added' vector.
     *
     * Adds to the given zip output stream all entries in the source zip file, 
     * except those which match the given excludes list, and those zip entries
     * already added to the output zip file.
     *
     * @param src the source zip file
     * @param out output stream of the new zip file
     * @param excludes list of entries to exclude from the new zip file
     * @param addedZipEntryNames list of entry names already added to the output zip file
     */
    public static void addZipEntriesToZip(ZipFile src, ZipOutputStream out, 
                                          String[] excludes, Vector addedZipEntryNames)
        throws IOException {
        boolean include = true;        
        // A null exclude list copies every entry.
        if (excludes == null) excludes = new String[0];
        
        ZipEntry entry = null;
        
        Enumeration entries = src.entries();
        BufferedInputStream from = null;
        byte[] data = new byte[BUFFER];
        while (entries.hasMoreElements()) {

		    include = true;

            // A fresh entry with only the name drops the source's sizes, CRC, method and time, so
            // the output stream recomputes them when it recompresses the data. Reusing the source
            // entry would carry its compressed size into the new stream.
            entry = new ZipEntry(((ZipEntry)entries.nextElement()).getName());
            
            for (int i=0; i<excludes.length; i++) {
                String exclude = excludes[i];
                
                if (exclude != null) {
                
	                if (exclude.equalsIgnoreCase(entry.getName())) {
                        
                        include = false;
                    
                    } else if (exclude.indexOf('*') > 0) {
                        String prefix = exclude.substring(0, exclude.indexOf('*'));
						if (entry.getName().startsWith(prefix)) {
	                        include = false;
                    	}
                    
                    }
                
                }
                
            }
            
            // Vector.contains compares case-sensitively. Skipping names already written keeps the
            // stream from raising a duplicate-entry ZipException, so the first source to supply a
            // name wins.
            if (addedZipEntryNames != null && addedZipEntryNames.contains(entry.getName())) {
                // check to see if we've already added this entry to the zip file. 
                include = false;
            }
		    if (include) {
                InputStream zin = src.getInputStream(entry);
                logger.finest("adding: "+entry.getName());
                // Add this entry to the output stream            
                from = new BufferedInputStream(zin, BUFFER);
                try {
                    out.putNextEntry(entry);
                    int count;
                    while ((count = from.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                    // The name is recorded only after its data was written, so a failed entry can
                    // still be supplied by a later source sharing the same vector.
                    if (addedZipEntryNames != null) {
                        addedZipEntryNames.add(entry.getName());
                    }
                    out.closeEntry();
                } catch (ZipException ex) { 
                    // handle these individually so we can have some idea on 
                    // what happened during backup
                    
                    if (entry.isDirectory()) {
                        // directories that are already present will be skipped
                        logger.finest("exception adding directory: "+ entry +": "+ ex.getMessage());
                    } else {
                        String msg = "exception adding zip entry: "+ entry +
                            " from file: "+ src +":"+":\n\t"+ ex.getMessage();
                        logger.warning(msg);
                    }
                    
                }
                from.close();
                zin.close();
		    } else {
		        logger.finest("skipping: "+ entry.getName());
		    }
        }
    }

    /**
     * Adds all files from the given directory/sub-directory to the
     * given ZipOutputStream. 
     *
     * @param dir the directory which will be used to add files
     * @param zip the ZipOutputStream to which files will be added
     * @param recurse process recursively if set to true
     */
    public static void addDirectoryToZip(File dir, ZipOutputStream zip, boolean recurse)
        throws IllegalArgumentException, FileNotFoundException, IOException {
        addDirectoryToZip(dir, zip, recurse, "", (String[])null);
    }

    /**
     * @see addDirectoryToZip
     * @param exclude A Vector of Strings that acts as a filter for the 
     *                files being added to the zip. The filter strings 
     *                are checked against the zip entry path being added
     *                with a String.equalsIgnoreCase() and should be 
     *                fully qualified (relative to the zip root path) 
     *                paths to the files which should be excluded from
     *                the zip stream.
     */
    public static void addDirectoryToZip(File dir, ZipOutputStream zip, 
                                         boolean recurse, String path, 
                                         Vector exclude)
        throws IllegalArgumentException, FileNotFoundException, IOException {
        addDirectoryToZip(dir, zip, recurse, path, (String[])exclude.toArray(new String[0]));    
    }
    
    /**
     * @param path The path to use in the zip, i.e. inside the zip file 
     *             ("/subdir" or "subdir").  Use an empty string to be at 
     *             the default zip base path.
     * @param exclude A String array which acts as a filter for the files being
     *                added to the zip.  The filter strings are checked against
     *                the zip entry path being added with a 
     *                String.equalsIgnoreCase() and should be fully qualified
     *                (relative to the zip root path) paths to the files
     *                which should be excluded from the zip stream.
     */
    public static void addDirectoryToZip(File dir, ZipOutputStream zip, 
                                         boolean recurse, String path, String[] exclude)
        throws IllegalArgumentException, FileNotFoundException, IOException {

        String zeName, tempPath; 
        
        logger.entering(CLASS_NAME, "addDirectoryToZip", 
                        new Object[] { dir, zip, "recurse:"+recurse, path });

        // The first argument must be an existing directory; anything else is rejected before any
        // entry is written.
        if (! dir.isDirectory()) {
            throw new IllegalArgumentException("File is not a directory: '"+
                                               dir.getAbsolutePath()+"'");
        }

        // if we get no exclude filter, create dummy, empty array
        if (exclude == null) exclude = new String[0];
        
        // deal with weird path cases
        if (path == null) {
            path = "";
        } else if (!"".equals(path) && !path.endsWith("/") &&
                   !path.endsWith("\\")) {
            // The path must end in a separator because entry names are built by plain
            // concatenation: "conf" becomes "conf/", giving "conf/app.xml".
            path += "/";
        }
        
        for (int i=0; i<exclude.length; i++) {
            logger.finest("exlude["+i+"]: "+exclude[i]);
        }

        // Entries are added in the order the file system lists them, which is not sorted.
        File[] files = dir.listFiles();
        for (int i=0; i<files.length; i++) {
            
            zeName = path + files[i].getName();
            
            // The full in-zip path is tested, so excluding a directory's path also skips
            // everything under it.
            if (isExcluded(zeName,exclude)) {

                logger.finest("excluding: "+zeName);
            
            } else if (! files[i].isDirectory()) {
                // add file to zip
                
                logger.finest("adding file: "+path+files[i].getName()+" ("+
                              files[i].getAbsolutePath()+")");

                // Only files produce entries. An empty directory leaves nothing in the zip.
                addFileToZip(files[i], zip, path);

            } else if (recurse) {

                // are we at the root temp dir?  If so, ignore it
                tempPath = files[i].getName();
                // At the root ("" or "/") a subdirectory's path is just its name, with no leading
                // slash. Under "conf/" the directory "sub" becomes "conf/sub", and the recursive
                // call appends the trailing '/'.
                if (path != null && path.length() > 0 && !path.equals("/")) {
                    if (!path.endsWith("/")) path += "/"; 
                    tempPath = path + tempPath;
                }
            
                logger.finest("adding dir: "+files[i].getAbsolutePath());
                // recurse using given target zip entry name as the path for future sub-dirs
                addDirectoryToZip(files[i], zip, recurse, tempPath, exclude);
            }
        }
    }

    /**
     * Checks the given path string (should be fully qualified relative to the
     * zip file being created)
     */
    public static boolean isExcluded(String path, String[] excludes) {
        
        boolean excludeit = false;
            
        for (int i=0; i<excludes.length; i++) {
            String exclude = excludes[i];
            
            if (exclude != null) {
                
                if (exclude.equalsIgnoreCase(path)) {
                
                    excludeit = true;
                
                } else if (exclude.indexOf('*') > 0) {
                
                    String prefix = exclude.substring(0, exclude.indexOf('*'));
                    
                    if (path.startsWith(prefix)) {
                            
                        excludeit = true;
                        
                    }
                }
            }
            
        }
        
        return excludeit;            
    }
    
    /**
     * Adds the given file to the given zip stream, at the base zip path.
     */
    public static void addFileToZip(File file, ZipOutputStream zip) throws IOException {

        addFileToZip(file, zip, "");
    }
    
    /**
     * @param zip the ZipOutputStream to which files will be added
     * @param path The zip entry path leading up to the given file's 
     *             place in the zip file (i.e. relative to the zip root
     *             dir).
     */
    public static void addFileToZip(File file, ZipOutputStream zip, String path) throws IOException {

        if (path == null) path = "";
        
        if (path != null && path.length() > 0 && !path.equals("/")) {
        
            // A non-empty path other than "/" gets a trailing '/', so "conf" plus "app.xml" yields
            // "conf/app.xml".
            if (!path.endsWith("/")) path += "/";
            
        }
        
        if (!file.exists()) {
            // A missing file surfaces as a NullPointerException rather than an IOException.
            throw new NullPointerException("file not found: " + file.getAbsolutePath());
        }
        ZipEntry entry = new ZipEntry(path + file.getName());

        InputStream is = new FileInputStream(file);
        
        logger.finest("adding file: "+ file +" to zip: "+zip+" with entry: "+
                      path);
        addInputStreamToZip(is, zip, entry);
        is.close();
    }
    
    /**
     *
     * @param props properties to add to the zip
     * @param zip output zip stream to which properties will be added
     * @param zipEntryName name of the new zip entry.
     */
    public static void addPropsToZip(Properties props, ZipOutputStream zip, String zipEntryName) throws IOException {
        ZipEntry ze = new ZipEntry(zipEntryName);
        // Properties.store writes ISO 8859-1 with escapes, preceded by the comment and a date
        // line. It flushes but leaves both the entry and the zip stream open.
        zip.putNextEntry(ze);
        props.store(zip, "generated by Evlavel Enterprise Config");
    }


    /**
     * @param is input stream of the file to zip
     * @param zip zip output stream
     * @param entry Pre-configured entry for the zip file being added
     */
    public static void addInputStreamToZip(InputStream is, ZipOutputStream zip, ZipEntry entry) throws IOException {

        // The entry is left open and the input stream is not closed. The caller closes the stream,
        // and the next putNextEntry or close on the zip finishes the entry.
        zip.putNextEntry(entry);

        BufferedInputStream bis = new BufferedInputStream(is, BUFFER);

        byte[] data = new byte[BUFFER];
        int count;
        while ((count = bis.read(data, 0, BUFFER)) != -1) {
            zip.write(data, 0, count);
        }
    }

    /**
     * Creates a zip entry in an output zip stream file for the given Document
     *
     * @param zipEntryName name of the new zip entry.
     * @param doc the document to write out to a zip entry
     * @param zos output zip stream to which the document will be added
     */
    public static void addDocumentToZip(String zipEntryName, Document doc, ZipOutputStream zos) 
        throws IOException {
        addDocumentToZip(zipEntryName, doc, zos, true);
    }

    /**
     * Creates a zip entry in an output zip stream file for the given Document
     *
     * @param zipEntryName name of the new zip entry.
     * @param doc the document to write out to a zip entry
     * @param zos output zip stream to which the document will be added
     * @param newlines should newlines be added between xml elements
     */
    public static void addDocumentToZip(String zipEntryName, Document doc, ZipOutputStream zos, 
                                        boolean newlines) throws IOException {

        XMLOutputter xmlout = XMLUtil.getJDOMXMLOutputter("  ", newlines, "UTF-8");
        ZipEntry ze = new ZipEntry(zipEntryName);
        // The document goes out as UTF-8. The entry stays open after the flush, so the caller must
        // still close or start another entry.
        zos.putNextEntry(ze);
        xmlout.output(doc, zos);
        zos.flush();
    }

    /**
     * Copies the <code>original</code> jar file to the <code>temp</code>
     * file, with the given new manifest replacing the existing
     * <code>META-INF/MANIFEST.MF</code> file.
     *
     * @param originaljar original jar file to replace the existing manifest
     * @param newmanifest new modified manifest to be added to the jar
     * @param tempfile temporary file which will be the modified version of the jar file
     * @see java.util.jar.Manifest
     */
    public static void updateManifest(File originaljar, Manifest newmanifest, File tempfile) 
        throws IOException {
        logger.entering(CLASS_NAME, "updateManifest", 
                        new Object[] { originaljar, newmanifest, tempfile});

        FileUtil.makeParentDirs(tempfile);

        // A failed delete is only logged, because the FileOutputStream below truncates the file
        // anyway.
        if (tempfile.exists()) {
            if (tempfile.delete()) {
                logger.finer("deleted temp file: "+ tempfile.getAbsolutePath());
            } else {
                logger.warning("could not delete file: "+ tempfile.getAbsolutePath());
            }
        }
    
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(tempfile));
        ZipFile jar = null;

        // The exact-match exclude ignores case, so any casing of the old manifest is dropped. The
        // new manifest is then written as the last entry.
        try {
            jar = new ZipFile(originaljar);
            addZipEntriesToZip(jar, zos, 
                               new String[] {"META-INF/MANIFEST.MF"});
            zos.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            newmanifest.write(zos);
        } finally {
            if (jar != null) jar.close();
            // Closing writes the central directory; without it the temp jar cannot be opened.
            zos.close();
        }
    }

    /**
     * Extract the given entry from the zip into the given file.
     * The file will be created if it does not exist.
     */
    public static void extract(ZipFile zf, ZipEntry ze, File f) throws IOException {
        InputStream is = zf.getInputStream(ze);            

        f.createNewFile();
        // createNewFile does nothing if the file exists; opening with append=false then truncates
        // the old contents.
        FileOutputStream fos = new FileOutputStream(f, false);
        
        // Transfer bytes from the ZIP file to the output file
        byte[] data = new byte[BUFFER];
        int count;
        while ((count = is.read(data, 0, BUFFER)) != -1) {
            fos.write(data, 0, count);
        }
        is.close();
        fos.close();
    }
    
	
    public static void addEntriesToZip(ZipFile src, File out, File tempOut, Vector includes) throws IOException {
		ZipOutputStream zipOut = null;
		ZipFile zipIn = null;
		try {		
			// Every entry of out is copied first, then only the source entries whose names equal
			// an include, ignoring case, with no wildcards. Any exception is logged and rethrown,
			// and both zips are closed. An included name already present in out raises a
			// duplicate-entry ZipException, which ends the remaining copying.
			zipOut = new ZipOutputStream(new FileOutputStream(tempOut));
			zipIn = new ZipFile(out);
			// copy all of the existing entries into the temp zip
			Enumeration existingEntries = zipIn.entries();
			while (existingEntries.hasMoreElements()) {
				ZipEntry zEntry = (ZipEntry) existingEntries.nextElement();	
				// The size read is that of the old compression; the stream recomputes it.
				zEntry.setCompressedSize(-1);
				addInputStreamToZip(zipIn.getInputStream(zEntry),zipOut,zEntry);
				zipOut.closeEntry();
			}
			zipIn.close();
			
			// Now add the included entries from the source zip
			Enumeration entries = src.entries();
			boolean include = false;
			while (entries.hasMoreElements()) {
				include = false;
				ZipEntry zEntry = (ZipEntry) entries.nextElement();
				for (int i=0; i<includes.size() && !include; i++) {
					String entryName = zEntry.getName();
					String includeName = (String)includes.elementAt(i);						
					if ((entryName.equalsIgnoreCase(includeName))) {
					    include = true;
					} 
				}
      
				if (include) {
					// No closeEntry here: the next putNextEntry or the close below finishes the
					// entry.
					zEntry.setCompressedSize(-1);
					addInputStreamToZip(src.getInputStream(zEntry),zipOut,zEntry);
				}
			}  
			zipOut.close();     
		} catch (Exception ex) {
                    logger.severe("IOException :"+ ex.getMessage());
                    throw ex;
		} finally {
			if (zipIn != null) zipIn.close();
			if (zipOut != null) zipOut.close();
		}
    }
	
    
    
    /**
     * Errors are logged, not thrown. Both streams are closed only when the copy completes.
     */
    public static void addZipEntry(InputStream zin, ZipOutputStream out, ZipEntry zEntry) {
        byte[] data = new byte[BUFFER];
        BufferedInputStream from = new BufferedInputStream(zin, BUFFER);
        try {
            out.putNextEntry(zEntry);
            int count;
            while ((count = from.read(data, 0, BUFFER)) != -1) {
                out.write(data, 0, count);
            }
            out.closeEntry();
            from.close();
            zin.close();
        } catch (ZipException ex) { 
            logger.severe("ZipException :"+ ex.getMessage());
        } catch (IOException ex) {
            logger.severe("IOException :"+ ex.getMessage());
        }
    }

}
