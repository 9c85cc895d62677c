// Stand-in for the Oracle JDBC driver class of this name, written for this project because no
// usable Oracle driver is available here. The project's code only names the type and reaches its
// members by reflection, so it is empty.
package oracle.sql;

/**
 * Implements no interface, unlike the driver's CLOB, which is a java.sql.Clob.
 */
public class CLOB {
}
