/*
 * Opens JDBC connections and wraps each one in a WConnection subtype chosen by a case-insensitive
 * database type name. getConnection loads the driver class, opens a DriverManager connection and
 * picks the wrapper. Oracle passes credentials plus extra driver properties, ALLBASE also sends
 * DriverManager logging to standard output, and any unrecognised type gets a base WConnection.
 * getXAConnection handles only Oracle: it reuses an XA data source bound in JNDI or creates and
 * binds one. Both methods record the type name on the wrapper before returning it.
 */
package com.evlavel.jdbc.wrapper;

import com.evlavel.jdbc.wrapper.msaccess.WMSConnection;
import com.evlavel.jdbc.wrapper.mysql.WMysqlConnection;
import com.evlavel.jdbc.wrapper.oracle.WOracleConnection;
import com.evlavel.jdbc.wrapper.postgres.WPostgresConnection;
import com.evlavel.util.LoggerFactory;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.XAConnection;

import oracle.jdbc.xa.client.OracleXADataSource;

@SuppressWarnings("unused")
public class SQLWrapperFactory
    implements Serializable
{
    /**
     * Used as the logger name and as the source class in the entering and exiting records.
     */
    private static final String CLASS_NAME = "com.evlavel.jdbc.wrapper.SQLWrapper";

    private static final Logger logger = LoggerFactory
        .getLogger(CLASS_NAME);

    // ----------------------------------------------------------------------------
    // DB methods
    public SQLWrapperFactory()
    {
    	
    }
    
    // ----------------------------------------------------------------------------
    public static WConnection getConnection(String driverName, String dbType, String url, String user, String password) throws SQLException, ClassNotFoundException
    {
        // Logs every argument except the password.
        logger.entering(CLASS_NAME, "getConnection", new Object[] { driverName, dbType, url, user });

        WConnection oWConnection=null;
        java.sql.Connection oConnection = null;

        // Matching ignores case, so "mysql" and "MySQL" both take the Mysql branch, and an unknown
        // name falls through to the final else.
        if ( dbType.equalsIgnoreCase("MSAccess") )
        {
            Class.forName(driverName);
            oConnection = DriverManager.getConnection(url, user, password);
            oWConnection = new WMSConnection(oConnection);
        }
        else if (dbType.equalsIgnoreCase("Oracle"))
        {
            Class.forName(driverName);
            
            Properties lProp = new Properties();
            
            // User and password go into the same Properties object because this DriverManager
            // overload reads credentials only from there, alongside the extra driver settings.
            lProp.put("user", user);
            lProp.put("password", password);
            lProp.put("SetBigStringTryClob", "true");
            lProp.put("fixedString", "true");
           
            oConnection = DriverManager.getConnection(url, lProp);
            oWConnection = new WOracleConnection(oConnection);
        }
        else if (dbType.equalsIgnoreCase("Postgres"))
        {
        	 Class.forName(driverName);
             oConnection = DriverManager.getConnection(url, user, password);
             oWConnection = new WPostgresConnection(oConnection);
        }
        else if (dbType.equalsIgnoreCase("Mysql"))
        {
        	 Class.forName(driverName);
             oConnection = DriverManager.getConnection(url, user, password);
             oWConnection = new WMysqlConnection(oConnection);
        }
        else if (dbType.equalsIgnoreCase("ALLBASE"))
        {
            // This sets a process-wide log writer, so every later DriverManager call, for any
            // database type, also writes its trace to standard output.
            DriverManager.setLogWriter(new PrintWriter(System.out));
            Class.forName(driverName);
            oConnection = DriverManager.getConnection(url, user, password);
            oWConnection = new WConnection(oConnection);
        }
        else
        {
            Class.forName(driverName);
            oConnection = DriverManager.getConnection(url, user, password);
            oWConnection = new WConnection(oConnection);
        }

        // Stores the type string exactly as passed, keeping its original case and any unrecognised
        // name.
        oWConnection.setDBType(dbType);
        logger.exiting(CLASS_NAME, "getConnection");
        return oWConnection;
    }
    // ----------------------------------------------------------------------------
    public static WConnection getXAConnection(String sXADataSourceJndiName, String sDbType, String sUrl, String sUserName, String sPassword) throws Exception
    {
        // Logs the arguments without the password, as getConnection does.
        logger.entering(CLASS_NAME, "getConnection", new Object[] { sXADataSourceJndiName, sDbType, sUrl, sUserName });

        WConnection oConnection=null;
        
        if ( sDbType.equalsIgnoreCase("Oracle") )
        {
            InitialContext oInitialContext = new InitialContext();
            OracleXADataSource oXADataSource = null;
            XAConnection oXAConnection ;
            Connection oSQLConnection ;

            // Only NamingException is caught; a missing binding leaves the data source null so the
            // block below creates one. An object of another type bound under this name would throw
            // ClassCastException instead.
            try {
                oXADataSource = (OracleXADataSource)oInitialContext.lookup(sXADataSourceJndiName);
            } catch (NamingException ex) {}
    
            // Create and bind the data source only when none is bound yet
            if (oXADataSource == null)
            {
                oXADataSource = new OracleXADataSource();
                oXADataSource.setURL(sUrl);
                // Later calls with this JNDI name find this data source and use its stored URL, so
                // their sUrl argument has no effect.
                oInitialContext.bind(sXADataSourceJndiName, oXADataSource);
            }
            oXAConnection = oXADataSource.getXAConnection(sUserName, sPassword);
            oSQLConnection = oXAConnection.getConnection();
            // The wrapper receives both the XA connection and the logical SQL connection taken
            // from it.
            oConnection = new WOracleConnection(oXAConnection, oSQLConnection);
        }    

        oConnection.setDBType(sDbType);
        logger.exiting(CLASS_NAME, "getConnection");
        return oConnection;
    }
    // ----------------------------------------------------------------------------
}
