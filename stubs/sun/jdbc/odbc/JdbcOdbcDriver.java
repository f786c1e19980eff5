/*
 * Stand-in for the JDBC-ODBC bridge, which left Java with Java 8. It is not the bridge:
 * loading it registers a driver that takes jdbc:odbc:<DSN> and hands each connection on to
 * the H2 in-memory database named after the DSN, which lives while the program runs.
 */
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver
{
	private static final String PREFIX = "jdbc:odbc:";

	static
	{ try
		{ DriverManager.registerDriver(new JdbcOdbcDriver());
		}catch(SQLException sqle)
		{ throw new ExceptionInInitializerError(sqle);
		}// end try
	}// end static

	public Connection connect(String url, Properties info) throws SQLException
	{ if(!acceptsURL(url))
		{ return null;
		}// end if
		String dsn = url.substring(PREFIX.length());
		// Any DSN connects here and opens an empty database; the real bridge fails for a DSN ODBC
		// lacks.
		return DriverManager.getConnection("jdbc:h2:mem:" + dsn + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
				+ "CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1", info);
	}// end method connect

	public boolean acceptsURL(String url)
	{ return url != null && url.startsWith(PREFIX);
	}// end method acceptsURL

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{ return new DriverPropertyInfo[0];
	}// end method getPropertyInfo

	public int getMajorVersion()
	{ return 1;
	}// end method

	public int getMinorVersion()
	{ return 0;
	}// end method

	public boolean jdbcCompliant()
	{ return false;
	}// end method

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{ throw new SQLFeatureNotSupportedException();
	}// end method
}// end class
