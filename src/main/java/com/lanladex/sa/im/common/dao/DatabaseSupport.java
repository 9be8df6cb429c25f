package com.lanladex.sa.im.common.dao;

import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.regex.Matcher;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Database support class has methods to connect to the DB and run queries.
 * 
 */
public abstract class DatabaseSupport {
  private static final Logger LOGGER = Logger.getLogger(DatabaseSupport.class);

  /**
   * JNDI name looked up on every getConnection call. Only the constructor sets it.
   */
  private String dataSourceBindName = "";

  /**
   * Instantiates a new database support with {@link #dataSourceBindName}.
   * 
   * @param dataSourceBindName the name to bind for the data source
   */
  protected DatabaseSupport(String dataSourceBindName) {
    this.dataSourceBindName = dataSourceBindName;
  }

  /**
   * Set data source. Sub classes must implement this method to set the data source used for the database queries.
   */
  protected abstract void setup();

  /**
   * Gets the connection.
   * 
   * @return the connection
   * @throws NamingException the naming exception
   * @throws SQLException the sQL exception
   */
  protected Connection getConnection() throws NamingException, SQLException {
    DataSource dataSource;

    // Get the DataSource object
    try {
      // Create an initial context using default constructor
      InitialContext ctx = new InitialContext();
      // A fresh context and lookup run on every call, and the DataSource is not cached.
      dataSource = (DataSource) ctx.lookup(dataSourceBindName);
    } catch (Exception e) {
      // Any failure in the lookup, including a failed cast to DataSource, becomes this one
      // SQLException. The original exception is not attached as its cause.
      throw new SQLException("Datasource not bound");
    }

    // Get a Connection object
    Connection conn = dataSource.getConnection();
    // Turns a null connection into an SQLException so callers only have to handle exceptions.
    if (conn == null) {
      throw new SQLException("Database connection is null");
    }

    return conn;

  }

  /**
   * Format sql.
   * 
   * @param sql the sql
   * @param params the params
   * @return the string
   * @throws QueryException the query exception
   */
  private String formatSql(String sql, Object... params) throws QueryException {
    // A '?' count that differs from the number of params throws here. prepareStatement catches
    // this and only logs it, so the statement still runs. Every '?' in the text is counted,
    // including one inside a string literal.
    if (StringUtils.countMatches(sql, "?") != params.length) {
      throw new QueryException("Incorrect number of arguments");
    }
    for (Object param : params) {
      // Builds a readable statement for the debug log only. Strings, timestamps and dates are
      // wrapped in single quotes, and other values are inserted as their toString form. For
      // example, "where id = ? and name = ?" with 5 and "A" logs as where id = 5 and name = 'A'.
      if (param instanceof String || param instanceof Timestamp || param instanceof Date) {
        sql = sql.replaceFirst("[?]", Matcher.quoteReplacement("'" + param.toString() + "'"));
      } else {
        sql = sql.replaceFirst("[?]", Matcher.quoteReplacement(param.toString()));
      }
    }
    return sql;
  }

  /**
   * Prepares the statement.
   * 
   * @param conn the conn
   * @param sql the sql
   * @param params the params
   * @return the prepared statement
   * @throws SQLException the sQL exception
   */
  public PreparedStatement prepareStatement(Connection conn, String sql, Object... params) throws SQLException {
    // The statement is prepared from the original text with placeholders, and the formatted text
    // is only logged. The caller owns the returned statement and must close it.
    PreparedStatement statement = conn.prepareStatement(sql);
    try {
      try {
        // print out the SQL statement...
        LOGGER.debug("sql: " + formatSql(sql, params));
      } catch (QueryException e) {
        LOGGER.fatal("Error formatting sql", e);
      }

      // JDBC parameter indexes start at 1, so i is the position of the matching '?'.
      if (params != null && params.length > 0) {
        int i = 1;
        for (Object param : params) {
          LOGGER.debug(param);
          if (param instanceof String) {
            statement.setString(i, (String) param);
          } else if (param instanceof Integer) {
            statement.setInt(i, (Integer) param);
          } else if (param instanceof Long) {
            statement.setLong(i, (Long) param);
          } else if (param instanceof Timestamp) {
            statement.setTimestamp(i, (Timestamp) param);
          } else if (param instanceof Double) {
            statement.setDouble(i, (Double) param);
          } else if (param instanceof Date) {
            statement.setDate(i, (Date) param);
          } else if (param instanceof Float) {
            statement.setFloat(i, (Float) param);
          } else {
            // Any other type, such as BigDecimal or Boolean, is rejected with an unchecked
            // exception. The select and execute methods do not wrap it in QueryException.
            throw new IllegalArgumentException("Unsupported type: " + param.getClass());
          }
          i++;
        }

      }
    } catch (SQLException | RuntimeException e) {
      // A failed binding closes the statement, since the caller never receives it.
      statement.close();
      throw e;
    }

    return statement;
  }

  /**
   * Executes the <code>select * from table where id = 1</code> and returns the objects using the specified reader.
   * 
   * @param sql the sql
   * @param reader the reader
   * @param params the params
   * @throws QueryException the query exception
   */
  public void selectSQL(String sql, ReaderInterface reader, Object... params) throws QueryException {
    Connection conn = null;
    try {
      conn = getConnection();
      PreparedStatement statement = null;
      try {
        statement = prepareStatement(conn, sql, params);
        // The reader must consume the rows inside read, because closing the statement in the
        // finally block also closes this ResultSet.
        ResultSet rs = statement.executeQuery();
        reader.read(rs);
      } finally {
        if (statement != null) {
          statement.close();
        }
        conn.close();
      }
    } catch (NamingException e) {
      // Lookup and SQL failures both surface as QueryException, with the original exception as the
      // cause.
      throw new QueryException("selectSQL failed", e);
    } catch (SQLException e) {
      throw new QueryException("selectSQL failed", e);
    }
  }

  /**
   * Executes the <code>select a_string from table where id = 1</code> and returns the trimmed string value of the
   * given column from the first row.
   * 
   * @param sql the sql
   * @param column the column name
   * @param params the params
   * @return result, null if there are no rows or the value is NULL
   * @throws QueryException the query exception
   */
  public String selectStringSQL(String sql, String column, Object... params) throws QueryException {
    String result = null;

    Connection conn = null;
    try {
      conn = getConnection();
      PreparedStatement statement = null;
      try {
        statement = prepareStatement(conn, sql, params);
        ResultSet rs = statement.executeQuery();
        // Only the first row is read. Any further rows are ignored, and no rows or a NULL value
        // leaves result null.
        if (rs.next()) {
          result = StringUtils.trim(rs.getString(column));
        }
      } finally {
        if (statement != null) {
          statement.close();
        }
        conn.close();
      }
    } catch (NamingException e) {
      throw new QueryException("selectStringSQL failed", e);
    } catch (SQLException e) {
      throw new QueryException("selectStringSQL failed", e);
    }

    return result;
  }

  /**
   * Executes the <code>select an_int from table where id = 1</code> and returns the int value of the given column
   * from the first row.
   * 
   * @param sql the sql
   * @param column the column name
   * @param params the params
   * @return result, 0 if there are no rows
   * @throws QueryException the query exception
   */
  public int selectIntSQL(String sql, String column, Object... params) throws QueryException {
    // Stays 0 when no row matches. JDBC getInt also gives 0 for SQL NULL, so a 0 result cannot be
    // told apart from a stored 0.
    int result = 0;

    Connection conn = null;
    try {
      conn = getConnection();
      PreparedStatement statement = null;
      try {
        statement = prepareStatement(conn, sql, params);
        ResultSet rs = statement.executeQuery();
        if (rs.next()) {
          result = rs.getInt(column);
        }
      } finally {
        if (statement != null) {
          statement.close();
        }
        conn.close();
      }
    } catch (NamingException e) {
      throw new QueryException("selectIntSQL failed", e);
    } catch (SQLException e) {
      throw new QueryException("selectIntSQL failed", e);
    }

    return result;
  }

  /**
   * Executes the <code>select a_float from table where id = 1</code> and returns the float value of the given column
   * from the first row.
   * 
   * @param sql the sql
   * @param column the column name
   * @param params the params
   * @return result, 0 if there are no rows
   * @throws QueryException the query exception
   */
  public float selectFloatSQL(String sql, String column, Object... params) throws QueryException {
    // Stays 0 when no row matches. getFloat also returns 0 for SQL NULL.
    float result = 0;

    Connection conn = null;
    try {
      conn = getConnection();
      PreparedStatement statement = null;
      try {
        statement = prepareStatement(conn, sql, params);
        ResultSet rs = statement.executeQuery();
        if (rs.next()) {
          result = rs.getFloat(column);
        }
      } finally {
        if (statement != null) {
          statement.close();
        }
        conn.close();
      }
    } catch (NamingException e) {
      throw new QueryException("selectFloatSQL failed", e);
    } catch (SQLException e) {
      throw new QueryException("selectFloatSQL failed", e);
    }

    return result;
  }

  /**
   * Executes the <code>select a_double from table where id = 1</code> and returns the double value of the given
   * column from the first row.
   * 
   * @param sql the sql
   * @param column the column name
   * @param params the params
   * @return result, 0 if there are no rows
   * @throws QueryException the query exception
   */
  public double selectDoubleSQL(String sql, String column, Object... params) throws QueryException {
    // Stays 0 when no row matches. getDouble also returns 0 for SQL NULL.
    double result = 0;

    Connection conn = null;
    try {
      conn = getConnection();
      PreparedStatement statement = null;
      try {
        statement = prepareStatement(conn, sql, params);
        ResultSet rs = statement.executeQuery();
        if (rs.next()) {
          result = rs.getDouble(column);
        }
      } finally {
        if (statement != null) {
          statement.close();
        }
        conn.close();
      }
    } catch (NamingException e) {
      throw new QueryException("selectDoubleSQL failed", e);
    } catch (SQLException e) {
      throw new QueryException("selectDoubleSQL failed", e);
    }

    return result;
  }

  /**
   * Insert an object into the database.
   * 
   * @param sql the sql
   * @param params the params
   * @throws QueryException the query exception
   */
  public void insertSQL(String sql, Object... params) throws QueryException {
    // Takes the same path as executeSQL, and the name only documents intent.
    executeSQL(sql, params);
  }

  /**
   * Delete database object based on the passed in sql statement.
   * 
   * @param sql the delete query
   * @param params the params
   * @throws QueryException the query exception
   */
  public void deleteSQL(String sql, Object... params) throws QueryException {
    // Takes the same path as executeSQL, and the name only documents intent.
    executeSQL(sql, params);
  }

  /**
   * Execute sql.
   * 
   * @param sql the sql
   * @param params the params
   * @throws QueryException the query exception
   */
  public void executeSQL(String sql, Object... params) throws QueryException {
    Connection conn = null;
    try {
      conn = getConnection();
      PreparedStatement statement = null;
      try {
        statement = prepareStatement(conn, sql, params);
        // execute accepts any statement type. Its boolean result and any update count are
        // discarded.
        statement.execute();
      } finally {
        if (statement != null) {
          statement.close();
        }
        conn.close();
      }
    } catch (NamingException e) {
      throw new QueryException("executeSQL failed", e);
    } catch (SQLException e) {
      throw new QueryException("executeSQL failed", e);
    }
  }

  /**
   * Updates an object into the database.
   * 
   * @param sql the sql
   * @param params the params
   * @throws QueryException the query exception
   */
  public void updateSQL(String sql, Object... params) throws QueryException {
    try {
      // Logs the raw text with placeholders, and prepareStatement logs it again with the values
      // filled in.
      LOGGER.debug(sql);
      Connection conn = getConnection();
      PreparedStatement statement = null;
      try {
        statement = prepareStatement(conn, sql, params);
        // The affected row count is discarded, so updating zero rows is not reported.
        statement.executeUpdate();
      } finally {
        if (statement != null) {
          statement.close();
        }
        conn.close();
      }
    } catch (NamingException e) {
      throw new QueryException("updateSQL failed", e);
    } catch (SQLException e) {
      throw new QueryException("updateSQL failed", e);
    }
  }

}
