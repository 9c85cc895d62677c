// Stand-in for the Oracle JDBC driver class of this name, written for this project because no
// usable Oracle driver is available here. It holds only what the project's code calls: setURL and
// getXAConnection(user, password), both inherited from the PostgreSQL XA data source, so "Oracle"
// XA connections run on PostgreSQL here.
package oracle.jdbc.xa.client;

public class OracleXADataSource extends org.postgresql.xa.PGXADataSource {
}
