// Stand-in for the Oracle JDBC driver class of this name, written for this project because no
// usable Oracle driver is available here. It holds only what the project's code calls.
package oracle.jdbc.driver;

/**
 * Declares nothing beyond java.sql.PreparedStatement, so none of the driver's Oracle-specific
 * methods exist here.
 */
public interface OraclePreparedStatement extends java.sql.PreparedStatement {
}
