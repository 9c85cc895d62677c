package com.evlavel.common;

import com.evlavel.j2ee.JCAVersion;
import com.evlavel.xml.XMLSerializable;
import com.evlavel.xml.XMLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.jdom.Element;

/**
 * Java EE application server class this represents an instance of the
 * application server that we will deploy to
 */
public class AppServer implements XMLSerializable {

	/** class name */
	public static final String CLASS_NAME = "com.evlavel.common.AppServer";

	/** logger */
	public static final Logger logger = Logger.getLogger(CLASS_NAME);

	/** app server type specified as an int */
	private int type = 0;

	/** template/blank object */
	public static AppServer BLANK = new AppServer("");

	/** app server type */
	public static AppServer UNDEFINED = new AppServer("Undefined");

	/** app server type */
	public static AppServer WEBLOGIC = new AppServer("WebLogic");

	/** app server type */
	public static AppServer JBOSS = new AppServer("JBoss");

	/** app server type */
	public static AppServer WEBSERVER = new AppServer("WebServer");

	/** app server type */
	public static AppServer WEBSPHERE = new AppServer("WebSphere");

	/** app server type */
	public static AppServer SUNONE = new AppServer("Sun ONE");

	/** app server type */
	public static AppServer ORACLE9IAS = new AppServer("Oracle");

	/** app server type */
	public static AppServer JONAS = new AppServer("JOnAS");

	/** app server type */
	public static AppServer BORLAND = new AppServer("Borland");

	/** app server name (WebLogic) */
	private String name = null;

	/** the name to show the user */
	private String displayName = null;

	/** provider url */
	private String providerURL = null;

	/**
	 * this is the InitialContextFactory that should be used to construct a JNDI
	 * context instance
	 */
	private String initialContextFactory = null;

	/**
	 * this is the principal (typically a username) that should be used to connect
	 * to the application server if necessary, if this is null then then no
	 * authentication
	 */
	private String principal = null;

	/**
	 * this is the credentials (typically a password) that should be used to
	 * connect to the application server if necessary, if this is null then then
	 * no authentication
	 */
	private String credentials = null;

	/** version */
	private String version = null;

	/** JCA Version */
	private JCAVersion jcaVersion = null;

	/** map of versions supported */
	private Map versions = null;

	/** map of JCA versions */
	private Map jcaVersions = null;

	/** list of paths to jars needed for connecting to the server */
	private ArrayList libraries = new ArrayList();

	/** indicates whether this app server can be connect at startup */
	private boolean connectAtStartup = false;

	/**
	 * homedir for the J2EE Container if it is installed on the local file system
	 */
	protected File homedir;

	/** true if this is the app server to deploy to during a build */
	private boolean deployOnBuild = false;

	/** array of different types */
	public static AppServer[] TYPES = { UNDEFINED, WEBLOGIC, JBOSS, WEBSERVER,
			WEBSPHERE, SUNONE, ORACLE9IAS, JONAS, BORLAND };

	/**
	 * gets an instance by type name (e.g. weblogic)
	 * 
	 * @return the specific instance with default version number
	 */
	public static AppServer getInstance(String name) {

		// Returns the shared static instances, not copies. Changes made to the result, such as
		// versions, libraries or flags, are seen by every caller.
		AppServer as = null;

		if (name == null)
			logger.fine("getInstance called with null param");
		else {
			// Matching ignores case and surrounding blanks, so " JBoss " gives JBOSS. Both
			// "sunone" and "sun one" give SUNONE.
			name = name.trim().toLowerCase();
			if (name.equals("jboss")) {
				as = JBOSS;
			} else if (name.equals("weblogic")) {
				as = WEBLOGIC;
			} else if (name.equals("websphere")) {
				as = WEBSPHERE;
			} else if (name.equals("sunone") || name.equals("sun one")) {
				as = SUNONE;
			} else if (name.equals("oracle")) {
				as = ORACLE9IAS;
			} else if (name.equals("jonas")) {
				as = JONAS;
			} else if (name.equals("borland")) {
				as = BORLAND;
			} else {
				// "undefined" and "webserver" are not matched either, so they also yield null.
				logger.warning("unknown app server: " + name);
			}
		}

		logger.exiting(CLASS_NAME, "getInstance", as);

		return as;
	}

	/** blank constructor */
	private AppServer() {
	}

	/** constructor */
	public AppServer(String name) {
		this.name = name;
	}

	/** constructor */
	public AppServer(Element as) {
		fillFromElement(as);
	}

	/** gets the root element name */
	public String getRootElementName() {
		return "appserver";
	}

	/** clones this base object */
	protected Object clone() {
		// Copies only the name, provider URL, context factory and a new list with the same library
		// paths. Display name, credentials, principal, home dir, flags, versions and JCA version
		// stay unset. Version entries built in fillFromElement start from this copy.
		AppServer as = new AppServer();
		as.name = name;
		as.providerURL = providerURL;
		as.initialContextFactory = initialContextFactory;
		as.libraries = (ArrayList) libraries.clone();
		return as;
	}

	/**
	 * gets the versions map for this AppServer
	 * 
	 * @return versions map
	 */
	public Map getVersionsMap() {
		// Live map, null until fillFromElement has run.
		return versions;
	}

	/**
	 * gets a list of versions as strings
	 * 
	 * @return a list of versions (values)
	 */
	public String[] getVersions() {
		if (versions == null)
			return new String[0];
		String[] vArr = (String[]) versions.keySet().toArray(new String[0]);
		// Sorted as strings, so "10.0" comes before "9.0".
		Arrays.sort(vArr);
		return vArr;
	}

	/** sets the version for this app server */
	public void setVersion(String version) {
		this.version = version;
	}

	/** gets the version for this app server */
	public String getVersion() {
		return this.version;
	}

	/** gets an instance of this AppServer by version */
	public AppServer getVersion(String version) {
		// Requires fillFromElement to have filled the map. Returns null for an unknown version
		// number.
		return (AppServer) versions.get(version);
	}

	public JCAVersion getJcaVersion() {
		return jcaVersion;
	}

	public void setJcaVersion(JCAVersion jcaVersion) {
		this.jcaVersion = jcaVersion;
	}

	public void setJcaVersion(String jcaVersion) {
		// Only the exact string "1.5" selects JCA 1.5. Null, "1.0" or any other text gives JCA
		// 1.0.
		if ("1.5".equals(jcaVersion)) {
			this.jcaVersion = JCAVersion.JCA_1_5;
		} else {
			this.jcaVersion = JCAVersion.JCA_1_0;
		}
	}

	/** gets a combo box model of versions supported */
	public ComboBoxModel getComboBoxModel() {
		return new DefaultComboBoxModel(getVersions());
	}

	/** gets application server type as an int */
	public int getType() {
		return type;
	}

	/** is WEBLOGIC ? */
	public boolean isWebLogic() {
		// equals compares names ignoring case, so a version copy or any AppServer named "weblogic"
		// also counts. The same holds for the checks below.
		return this.equals(WEBLOGIC);
	}

	/** is JBOSNS ? */
	public boolean isJBoss() {
		return this.equals(JBOSS);
	}

	/** is WEBSPHERE ? */
	public boolean isWebSphere() {
		return this.equals(WEBSPHERE);
	}

	/** is Sun One ? */
	public boolean isSunOne() {
		return this.equals(SUNONE);
	}

	/** is Oracle ? */
	public boolean isOracle9ias() {
		return this.equals(ORACLE9IAS);
	}

	/** is JOnAS ? */
	public boolean isJonas() {
		return this.equals(JONAS);
	}

	/** is WEBSERVER ? */
	public boolean isWebServer() {
		return this.equals(WEBSERVER);
	}

	/** Is this app server Borland? */
	public boolean isBorland() {
		return this.equals(BORLAND);
	}

	/** Is this the desired version */
	public boolean isVersion(String version) {

		boolean isversion = false;

		// A null argument never matches, even when this.version is null.
		if (version != null && version.equals(this.version)) {
			isversion = true;
		}

		return isversion;
	}

	/** is this the app server that we should be deploying to? */
	public boolean isDeployOnBuild() {
		return deployOnBuild;
	}

	/** sets whether this is the app server to deploy to during a build */
	public void setDeployOnBuild(boolean deployOnBuild) {
		this.deployOnBuild = deployOnBuild;
	}

	/** if obj's name is the same ignoring case then true */
	public boolean equals(Object obj) {

	    if(!( obj instanceof AppServer ))
	        return false;
	    
		AppServer as = (AppServer) obj;
		boolean equal = false;
		if (as == null)
			return false;
		// Two null names count as equal. A null name on this side never equals a named server.
		if (as.name == null && this.name == null)
			return true;
		if (as.name != null && as.name.equalsIgnoreCase(this.name))
			equal = true;

		return equal;
	}

	/** gets name */
	public String toString() {
		return this.name;
	}

	/** gets name */
	public String getName() {
		return name;
	}

	/**
	 * sets name (this should only be used for defined app servers, do not attempt
	 * to change the name otherwise)
	 */
	public void setName(String name) {
		this.name = name;
	}

	/** gets display name */
	public String getDisplayName() {
		return displayName;
	}

	/** sets display name */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * gets the initial context factory used to create a JNDI context instance
	 */
	public String getInitialContextFactory() {
		return initialContextFactory;
	}

	/**
	 * sets the initial context factory used to create a JNDI context instance
	 */
	public void setInitialContextFactory(String initialContextFactory) {
		this.initialContextFactory = initialContextFactory;
	}

	/** gets provider url */
	public String getProviderURL() {
		return providerURL;
	}

	/** sets provider url */
	public void setProviderURL(String providerURL) {
		this.providerURL = providerURL;
	}

	/** gets the credentials */
	public String getCredentials() {
		return credentials;
	}

	/** sets the credentials */
	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}

	/** gets the principal */
	public String getPrincipal() {
		return principal;
	}

	/** sets the principal */
	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	/** sets homedir */
	public void setHomeDir(File homedir) {
		this.homedir = homedir;
	}

	/** gets homedir */
	public File getHomeDir() {
		return homedir;
	}

	/** gets libraries and needed */
	public ArrayList getLibraries() {
		// Returns the live list; changes made through it change this server.
		return libraries;
	}

	/** adds a library path */
	public void addLibrary(String libpath) {
		libraries.add(libpath);
	}

	/** clear the library list */
	public void clearLibraries() {
		libraries.clear();
	}

	/** indicates whether this app server can be connect at startup */
	public boolean connectAtStartup() {
		return connectAtStartup;
	}

	/** indicates whether this app server can be connect at startup */
	public void setConnectAtStartup(boolean connect) {
		connectAtStartup = connect;
	}

	/** fills this from JDOM element */
	public void fillFromElement(Element root) {

		XMLUtil.verify(this, root);

		this.name = root.getAttributeValue("name");

		this.displayName = root.getChildTextTrim("display-name");

		// new Boolean(String) is true only for "true" ignoring case, so a missing attribute reads
		// as false.
		this.connectAtStartup = (new Boolean(root
				.getAttributeValue("connectAtStartup")))
				.booleanValue();

		// Versions parsed earlier are discarded on each fill.
		this.versions = new HashMap();

		logger.finer("reading AppServer: '" + name + "' from xml element");

		setProviderURL(root.getChildTextTrim("providerURL"));

		setInitialContextFactory(root
				.getChildTextTrim("initialContextFactory"));

		setPrincipal(root.getChildTextTrim("principal"));

		setCredentials(root.getChildTextTrim("credentials"));

		this.setDeployOnBuild((new Boolean(root
				.getAttributeValue("deployOnBuild")))
				.booleanValue());

		// Unlike the other fields, homedir keeps its previous value when the element has no
		// homedir child.
		if (root.getChildTextTrim("homedir") != null)
			this.homedir = new File(root.getChildTextTrim("homedir"));

		List libs = root.getChildren("library");

		// Reset so that repeated fills do not accumulate paths. A library without a path attribute
		// adds null.
		this.libraries = new ArrayList();

		for (int i = 0; i < libs.size(); i++) {
			Element lib = (Element) libs.get(i);
			String path = lib.getAttributeValue("path");
			addLibrary(path);
		}

		// -- Versions --
		List kids = root.getChildren("version");

		for (int i = 0; i < kids.size(); i++) {
			Element kid = (Element) kids.get(i);

			// Cloned after the base provider URL, context factory and libraries are set, so each
			// version inherits them unless overridden below. Moving this above those lines would
			// drop the inheritance.
			AppServer astemp = (AppServer) clone();

			// Presence of the child decides the override, so an empty child sets an empty string
			// rather than inheriting.
			if (kid.getChild("providerURL") != null) {
				astemp.setProviderURL(kid
						.getChildTextTrim("providerURL"));
			}
			if (kid.getChild("initialContextFactory") != null)
				astemp.setInitialContextFactory(kid
						.getChildTextTrim("initialContextFactory"));

			List libstemp = kid.getChildren("library");

			// Version libraries replace the inherited list only when at least one is listed. They
			// are never merged with the base list.
			if (libstemp.size() > 0) {
				astemp.libraries = new ArrayList();
				for (int j = 0; j < libstemp.size(); j++) {
					Element libtemp = (Element) libstemp.get(j);
					astemp.addLibrary(libtemp.getAttributeValue("path"));
				}
			}

			String version = kid.getAttributeValue("number");

			logger.finest("adding version: " + version);
			astemp.setVersion(version);
			// A missing jcaVersion attribute gives JCA 1.0.
			astemp.setJcaVersion(kid.getAttributeValue("jcaVersion"));

			// A repeated version number replaces the earlier entry.
			versions.put(version, astemp);
		}

	}

	/** gets AppServer as an XML Element */
	public Element toElement() {

		logger.entering(CLASS_NAME, "toElement", "this: " + this);

		Element root = new Element("appserver");

		root.setAttribute("name", this.getName());

		if (displayName != null) {
			XMLUtil
					.addChild(root, "display-name", this.displayName);
		}

		// deployOnBuild is always written, and connectAtStartup only when true. fillFromElement
		// reads a missing attribute as false, so both values survive a round trip.
		root.setAttribute("deployOnBuild", isDeployOnBuild() + "");

		if (connectAtStartup)
			root.setAttribute("connectAtStartup", "true");

		XMLUtil.addChild(root, "providerURL", this.getProviderURL());

		XMLUtil.addChild(root, "initialContextFactory", this
				.getInitialContextFactory());

		if (this.getHomeDir() != null)
			XMLUtil.addChild(root, "homedir", this.getHomeDir()
					.getAbsolutePath());

		if (principal != null) {
			XMLUtil.addChild(root, "principal", this.getPrincipal());
		}
		if (credentials != null) {
			XMLUtil.addChild(root, "credentials", this.getCredentials());
		}

		this.addLibraryElements(root, this.getLibraries());

		// --- Versions ---

		String[] versions = this.getVersions();

		for (int i = 0; i < versions.length; i++) {
			Element temp = new Element("version");
			temp.setAttribute("number", versions[i]);

			AppServer as = this.getVersion(versions[i]);
			temp.setAttribute("jcaVersion", as.getJcaVersion().toString());

			// Overrides are written only when they differ from the base, mirroring the inheritance
			// in fillFromElement. With base and version URLs both "a", the child is omitted and
			// rereading inherits "a".
			if ((as.getProviderURL() != null)
					&& (!as.getProviderURL().equals(this.getProviderURL())))
				XMLUtil.addChild(temp, "providerURL", as.getProviderURL());
			if ((as.getInitialContextFactory() != null)
					&& (!as.getInitialContextFactory().equals(
							this.getInitialContextFactory())))
				XMLUtil.addChild(temp, "initialContextFactory", as
						.getInitialContextFactory());
			// ArrayList.equals compares paths in order, so the same paths in another order are
			// written out as an override.
			if (!as.getLibraries().equals(this.libraries)) {
				this.addLibraryElements(temp, as.getLibraries());
			}
			root.addContent(temp);
		}

		return root;
	}

	private void addLibraryElements(Element parent, ArrayList libs) {
		for (int i = 0; i < libs.size(); i++) {
			Element libelement = new Element("library");
			libelement.setAttribute("path", (String) libs.get(i));
			parent.addContent(libelement);
		}
	}

	/** verify that the JCA version is compatible with this version of J2EE */
	public boolean isJcaVersionCorrect(String asVer, String jcaVer) {

		// An unknown server version gives false.
		AppServer as = (AppServer) this.versions.get(asVer);

		if (as == null)
			return false;

		// Compares the string form of the version's JCA level with jcaVer lexicographically and
		// passes when it is not lower. If that form is "1.5", "1.0" passes and "2.0" fails.
		if (as.jcaVersion.toString().compareTo(jcaVer) >= 0)
			return true;
		return false;
	}

}
