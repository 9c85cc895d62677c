/*
 * Generates Java source files from ElementMetaData using one Velocity template. Callers set
 * sourceDir, packageName and function, add element data, then call build(). build validates those
 * settings, creates the package directory, loads velocity.properties from the context class loader
 * and merges templates/ClassTemplate.vm first for the main class, which extends AbstractFunction.
 * It then merges once more for each element with child elements, and those classes extend
 * AbstractField. One VelocityContext is reused across all merges, with its keys overwritten each
 * time. Existing files are kept unless overwrite is set, and failures surface as BuildException.
 */
package com.evlavel.builder;

import com.evlavel.util.LoggerFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * This class is used to build java bean classes from the 
 * ElementMetaData collected.
 * <br><br>
 * The ElementMetaData.hasChildElements() method determines
 * if there is nested element data. An additional class is
 * generated for each element where hasChildElements() is true.
 * <br><br>
 *
 */
public class ClassBuilder implements Serializable {
    
    private static final String CLASS_NAME = "com.evlavel.builder.ClassBuilder";
    
    private static final Logger logger = LoggerFactory.getLogger(CLASS_NAME);
    
    /**
     * Names the main generated class and its .java file, and build requires it.
     */
    private String function = null;
    
    /**
     * Dots become directory separators for the output path, and build strips one trailing dot.
     */
    private String packageName = null;
    
    /**
     * Kept free of duplicates by addElementData, and iterated in insertion order during build.
     */
    private Collection elementData = new LinkedList();
    
    /**
     * Root directory under which build creates the package directories.
     */
    private String sourceDir = null;
    
    /**
     * When false, any .java file that already exists is left untouched.
     */
    private boolean overwrite = false;
   
    /**
     * Return the function name.
     */
    public String getFunction() {
        return function;
    }

    /**
     * Set the function name.
     */
    public void setFunction(String function) {
        this.function = function;
    }

    /**
     * Return the package name.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Set the package name.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    /**
     * Perform the creation of the java bean classes based
     * on this instance's metadata.
     */
    public void build() throws BuildException {
        
        logger.entering(CLASS_NAME, "build");
        
        Template template = null;
        
        // null checks
        {
            // The checks run in order and the first empty or null value fails; each failure is
            // logged through throwing before it is raised.
            if(sourceDir == null || sourceDir.length() == 0) {
                BuildException be = new BuildException("invalid_source_dir");
                logger.throwing(CLASS_NAME, "build", be);
                throw be;
            }
            
            if(packageName == null || packageName.length() == 0) {
                BuildException be = new BuildException("package_name_required");
                logger.throwing(CLASS_NAME, "build", be);
                throw be;
            }
            
            if(function == null || function.length() == 0) {
                BuildException be = new BuildException("function_name_required");
                logger.throwing(CLASS_NAME, "build", be);
                throw be;
            }
            
            // Removes only one trailing dot and stores the result back in the field, so "a.b."
            // becomes "a.b" but "a.b.." becomes "a.b.".
            if(packageName.charAt(packageName.length()-1) == '.') {
                packageName = packageName.substring(0, packageName.length()-1);
            }
            
            // For example, sourceDir "src" and packageName "com.acme.gen" give "src/com/acme/gen"
            // on Unix; mkdirs creates any missing parents.
            String classDir = sourceDir + File.separator + 
                packageName.replace('.', File.separatorChar);
            File file = new File(classDir);
            if(!file.exists()) {
                if(!file.mkdirs()) {
                    BuildException be = new BuildException("dir_create_error");
                    logger.throwing(CLASS_NAME, "build", be);
                    throw be;
                }
            }
        }
        
        try {        
            // Recomputes the same path, because the earlier classDir lives only inside the
            // validation block.
            String classDir = sourceDir + File.separator + 
                packageName.replace('.', File.separatorChar);
            File file = new File(classDir);

            // set up velocity
            {
                // Velocity is configured and the template is loaded on every build call, before
                // any file is written.
                InputStream in = Thread.currentThread().getContextClassLoader().
                    getResourceAsStream("velocity.properties");
                
                Properties prop = new Properties();
                prop.load(in);
                in.close();
                
                Velocity.init(prop);
                
                template = Velocity.getTemplate("templates/ClassTemplate.vm");
            }
            
            VelocityContext context = null;
            BufferedWriter writer = null;
            
            // The template reads these keys; pkgList and elements are added below. packageName and
            // javaTypes stay the same for every merge.
            context = new VelocityContext();
            context.put("packageName", packageName);
            context.put("className", function);
            context.put("javaTypes", JavaTypes.getInstance());
            context.put("abstractClass", "AbstractFunction");
            
            // output main class, unless it exists and overwrite is off
            if(overwrite || !new File(file, function + ".java").exists()) {
                // A TreeSet keeps the imports sorted and removes duplicates, so several
                // collection-typed elements add java.util.Collection only once.
                Collection pkgList = new TreeSet();
                pkgList.add("com.evlavel.builder.ElementMetaData");
                pkgList.add("com.evlavel.builder.AbstractFunction");
                
                // With no elements, the "elements" key is never put for the main class.
                if(elementData.size() > 0) {
                    Iterator itr = elementData.iterator();
                    while(itr.hasNext()) {
                        ElementMetaData mData = (ElementMetaData) itr.next();
                        // COLLECTION elements add three java.util imports and DATE elements add
                        // Date; other types add no import. Only top-level elements are scanned
                        // here.
                        if(mData.getJavaType() == JavaTypes.COLLECTION) {
                            pkgList.add("java.util.Collection");
                            pkgList.add("java.util.LinkedList");
                            pkgList.add("java.util.Iterator");
                        } else if(mData.getJavaType() == JavaTypes.DATE) {
                            pkgList.add("java.util.Date");
                        }
                    }
                    
                    context.put("elements", elementData);
                }
                context.put("pkgList", pkgList);
                
                // Opening a FileOutputStream truncates any existing file, so the overwrite check
                // above is what protects hand-edited classes.
                writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file.getAbsolutePath() + File.separator + 
                        function + ".java" )));
        
                // The finally block closes the writer even when the merge throws; the exception
                // then reaches the catches below.
                try {
                    template.merge(context, writer);
                    writer.flush();
                } finally {
                    writer.close();
                }
            }
            
            // output child element classes
            {
                // Only elements directly in elementData are visited, so a child's own children
                // never get a class from this loop.
                Iterator iterator = elementData.iterator();
                ElementMetaData element = null;
                // Switched once before the loop. className, elements and pkgList are then replaced
                // for each element, so no value from the main class survives into a child merge.
                context.put("abstractClass", "AbstractField");
                
                while(iterator.hasNext()) {
                    element = (ElementMetaData) iterator.next();
                    
                    // hasChildElements only tests for a non-null collection, so an element whose
                    // child collection is set but empty still produces a class.
                    if(!element.hasChildElements()) {
                        continue;
                    }
                    
                    // An existing class is kept unless overwrite is set.
                    if(!overwrite && new File(file, element.getClassName() + ".java").exists()) {
                        continue;
                    }
                    
                    // A fresh set is used for each element, so imports from the main class or from
                    // earlier children do not carry over.
                    Collection pkgList = new TreeSet();
                    pkgList.add("com.evlavel.builder.ElementMetaData");
                    pkgList.add("com.evlavel.builder.AbstractField");
                    
                    Iterator itr = element.getChildElements().iterator();
                    while(itr.hasNext()) {
                        ElementMetaData mData = (ElementMetaData) itr.next();
                        if(mData.getJavaType() == JavaTypes.COLLECTION) {
                            pkgList.add("java.util.Collection");
                            pkgList.add("java.util.LinkedList");
                            pkgList.add("java.util.Iterator");
                        } else if(mData.getJavaType() == JavaTypes.DATE) {
                            pkgList.add("java.util.Date");
                        }
                    }
                    
                    context.put("pkgList", pkgList);
                    
                    // The file is opened before className and elements are updated; this is
                    // harmless because the merge happens only after both are set.
                    writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file.getAbsolutePath() + File.separator + 
                            element.getClassName() + ".java" )));
                        
                    context.put("className", element.getClassName());
                    context.put("elements", element.getChildElements());
                    
                    try {
                        template.merge(context, writer);
                        writer.flush();
                    } finally {
                        writer.close();
                    }
                }
            }
        } catch(ResourceNotFoundException re) {
            // The specific Velocity exceptions are caught before the generic one. All three are
            // wrapped with their message and cause, so callers only need to handle BuildException.
            logger.throwing(CLASS_NAME, "build", re);
            throw new BuildException(re.getMessage(), re);
        } catch(ParseErrorException pe) {
            logger.throwing(CLASS_NAME, "build", pe);
            throw new BuildException(pe.getMessage(), pe);
        } catch(Exception ee) {
            logger.throwing(CLASS_NAME, "build", ee);
            throw new BuildException(ee.getMessage(), ee);
        }
    }
    
    /**
     * Return the Collection of ElementMetaData's used
     * to create the java bean classes.
     * <br><br>
     * @see ClassBuilder class comment!
     */
    public Collection getElementDatas() {
        // Returns the live collection itself, so changes made through it affect the next build.
        return elementData;
    }

    /**
     * Set the Collection of ElementMetaData's used
     * to create the java bean classes.
     */
    public void setElementDatas(Collection elementData) {
        // A null argument is ignored. Elements are appended through addElementData, so existing
        // entries stay and duplicates are skipped.
        if(elementData != null) {
            for(Iterator i = elementData.iterator(); i.hasNext();) {
                addElementData((ElementMetaData) i.next());
            }
        }
    }
    
    /**
     * Add an ElementMetaData to the current Collection.
     */
    public void addElementData(ElementMetaData elementData) {
        // ElementMetaData declares no equals, so contains compares identity: the same instance is
        // added once, but two distinct instances with equal fields are both kept.
        if(!this.elementData.contains(elementData)) {
            this.elementData.add(elementData);
        }
    }
    
    /**
     * Remove an ElementMetaData from the current Collection.
     */
    public void removeElementData(ElementMetaData elementData) {
        // Removes the first matching instance and does nothing if it is absent.
        this.elementData.remove(elementData);
    }

    /**
     * Return the source directory.
     */
    public String getSourceDir() {
        return sourceDir;
    }

    /**
     * Set the source directory.
     */
    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    /**
     * Return whether or not to overwrite the destination class.
     */
    public boolean isOverwrite() {
        return overwrite;
    }

    /**
     * Set whether or not to overwrite the destination class.
     */
    public void setOverwrite(boolean b) {
        overwrite = b;
    }
    
    /**
     * Get the CVS Version.
     */
    public String getCVSVersion() {
        // Returns a fixed revision-keyword string literal.
        return "$Id: ClassBuilder.java,v 1.7 2004/07/29 20:36:35 devuser Exp $";
    }
    
}
