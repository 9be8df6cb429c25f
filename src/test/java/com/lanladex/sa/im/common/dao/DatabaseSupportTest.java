/*
 * Runs DatabaseSupport's SQL helpers against an in-memory H2 pool that is bound under a JNDI name,
 * through a subclass that only passes that name on. One test creates a table, inserts, updates and
 * deletes rows, and reads them back with the typed select helpers. The other test checks that an
 * unbound name raises QueryException and that a BigDecimal parameter raises
 * IllegalArgumentException. It also checks that the connections and prepared statements opened
 * before those failures end up closed.
 */
package com.lanladex.sa.im.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lanladex.sa.im.common.util.InitialContextUnitTestSupport;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.BeforeClass;
import org.junit.Test;

public class DatabaseSupportTest
{
  /**
   * bindDataSource binds the pool under this name, and each ItemDatabase is built with it, so the
   * helpers reach the pool by lookup.
   */
  private static final String BIND_NAME = "java:comp/env/jdbc/items";

  /**
   * A caller's DAO: the bind name is its only setup.
   */
  private static class ItemDatabase extends DatabaseSupport
  {
    ItemDatabase(String dataSourceBindName)
    {
      super(dataSourceBindName);
    }

    @Override
    protected void setup()
    {
    }
  }

  /**
   * The pool is static so the failure test can read its active connection count after the failing
   * calls.
   */
  private static JdbcConnectionPool pool;

  @BeforeClass
  public static void bindDataSource() throws Exception
  {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive when its last connection closes, so the
    // table survives between helper calls that each take and return a connection.
    pool = JdbcConnectionPool.create("jdbc:h2:mem:items;DB_CLOSE_DELAY=-1", "", "");
    // rebind replaces any earlier binding under the name instead of failing on it.
    InitialContextUnitTestSupport.createContext().rebind(BIND_NAME, pool);
  }

  @Test
  public void runsStatementsOnTheBoundDataSource() throws QueryException
  {
    ItemDatabase items = new ItemDatabase(BIND_NAME);
    items.executeSQL("create table item (id int, name varchar(20), price double)");
    // Int, String and double parameters are bound by position, and " pen " is stored with its
    // spaces.
    items.insertSQL("insert into item values (?, ?, ?)", 1, " pen ", 1.5);
    items.insertSQL("insert into item values (?, ?, ?)", 2, "ink", 2.25);
    // A long id is accepted as well; this row is deleted below, leaving ids 1 and 2.
    items.insertSQL("insert into item values (?, ?, ?)", 3L, "cap", 9.0);
    // The price of ink goes from 2.25 to 3.0, which is read back further down.
    items.updateSQL("update item set price = ? where name = ?", 3.0, "ink");
    items.deleteSQL("delete from item where id = ?", 3);

    final List<String> names = new ArrayList<String>();
    // The callback gets the ResultSet and runs the loop itself, and the trailing 1.0f is the bound
    // parameter; both 1.5 and 3.0 pass the filter.
    items.selectSQL("select name from item where price > ? order by id", rs -> {
      while (rs.next())
      {
        names.add(rs.getString("name"));
      }
    }, 1.0f);
    // selectSQL hands back the raw column values, so the spaces around " pen " are still there.
    assertEquals(Arrays.asList(" pen ", "ink"), names);
    // selectStringSQL trims, so the same value comes back as "pen".
    assertEquals("pen", items.selectStringSQL("select name from item where id = ?", "name", 1));
    // Two rows are left after id 3 was deleted.
    assertEquals(2, items.selectIntSQL("select count(*) as n from item", "n"));
    assertEquals(3.0, items.selectDoubleSQL("select price from item where id = ?", "price", 2), 0);
    assertEquals(1.5f, items.selectFloatSQL("select price from item where id = ?", "price", 1), 0);
    // "$1" is bound as an ordinary string that matches no name, so the count is 0.
    assertEquals(0, items.selectIntSQL("select count(*) as n from item where name = ?", "n", "$1"));
    // A SQL null column gives null.
    assertNull(items.selectStringSQL("select null as name", "name"));
  }

  @Test
  public void failsOnAnUnboundNameOrAnUnsupportedParameterAndClosesWhatItOpened() throws Exception
  {
    ItemDatabase items = new ItemDatabase(BIND_NAME);
    // A name with nothing bound to it comes out as QueryException.
    assertThrows(QueryException.class,
        () -> new ItemDatabase("java:comp/env/jdbc/missing").selectIntSQL("select 1 as n", "n"));
    // A BigDecimal parameter is refused with IllegalArgumentException by the select, update and
    // execute helpers alike.
    assertThrows(IllegalArgumentException.class,
        () -> items.selectIntSQL("select 1 as n where 1 = ?", "n", BigDecimal.ONE));
    assertThrows(IllegalArgumentException.class, () -> items.updateSQL("set @n = ?", BigDecimal.ONE));
    assertThrows(IllegalArgumentException.class, () -> items.executeSQL("select 1 where 1 = ?", BigDecimal.ONE));
    // No pool connection is still checked out after those failures, so each helper closed its
    // connection on the failing path.
    assertEquals(0, pool.getActiveConnections());

    final List<PreparedStatement> prepared = new ArrayList<PreparedStatement>();
    try (Connection conn = pool.getConnection())
    {
      // A dynamic proxy passes every call on to the real connection and records each
      // PreparedStatement it hands out, so the test can inspect the statement that
      // prepareStatement created.
      Connection watched = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
          new Class<?>[] { Connection.class }, (proxy, method, args) -> {
            Object result = method.invoke(conn, args);
            if (result instanceof PreparedStatement)
            {
              prepared.add((PreparedStatement) result);
            }
            return result;
          });
      // prepareStatement gets the proxy, and binding the BigDecimal fails after the statement
      // already exists.
      assertThrows(IllegalArgumentException.class, () -> items.prepareStatement(watched, "select 1 where 1 = ?", BigDecimal.ONE));
      // The recorded statement was closed before the exception left prepareStatement.
      assertTrue(prepared.get(0).isClosed());
    }
  }
}
