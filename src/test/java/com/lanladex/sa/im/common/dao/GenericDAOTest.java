/*
 * Exercises GenericDAO's static query helpers against an in-memory H2 table whose data source is
 * bound under a contract's name. Row 1 fills every column and row 2 is null apart from its id.
 * This covers typed single-value reads, null or missing values raising NoRowsReturnedException,
 * list and existence reads, row maps and a custom result reader. It also covers inserts, updates
 * and deletes with their counts and their zero-row exceptions. The last test turns debug logging
 * on and off per contract and captures what the root logger receives.
 */
package com.lanladex.sa.im.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lanladex.sa.im.common.util.InitialContextUnitTestSupport;
import com.lanladex.ta.aa.dao.BusinessUse;
import com.lanladex.ta.aa.dao.Contract;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.MapStream;

import java.io.StringWriter;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

public class GenericDAOTest
{
    /**
     * The contract name is also the JNDI name the data source is bound under, so GenericDAO can
     * reach the table through STORES.
     */
    private static final Contract STORES = new Contract("java:comp/env/jdbc/stores", new BusinessUse("IM"), "1");

    @BeforeClass
    public static void createStores() throws Exception
    {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive; without it the table would vanish
        // when this setup connection closes.
        dataSource.setURL("jdbc:h2:mem:stores;DB_CLOSE_DELAY=-1");
        InitialContextUnitTestSupport.createContext().rebind(STORES.getContractName(), dataSource);
        try (Connection connection = dataSource.getConnection())
        {
            connection.createStatement().execute("create table store (id int, name varchar(20), "
                + "rate decimal(5,2), open boolean, stock int)");
            // Row 1 has a padded name and a value in every column, and row 2 is null apart from
            // its id, for the null-value cases.
            connection.createStatement().execute("insert into store values (1, ' North ', 1.25, true, 5), "
                + "(2, null, null, null, null)");
        }
    }

    /**
     * Wraps the SQL and its positional values in the MapStream that every GenericDAO call takes.
     */
    private static MapStream query(String sql, Object... values)
    {
        return new MapStream(sql, values);
    }

    @Test
    public void readsSingleValuesOfTheFirstRow() throws Exception
    {
        // Both ids are below 10, so the count is 2.
        assertEquals(2, GenericDAO.countQuery(STORES, query("select count(*) as count from store where id < ?", 10)));
        assertEquals(Integer.valueOf(5), GenericDAO.intQuery(STORES, query("select stock from store where id = ?", 1), "stock"));
        // 1.25 is exact in binary, so a zero delta is reliable for the double and the float read.
        assertEquals(1.25, GenericDAO.doubleQuery(STORES, query("select rate from store where id = ?", 1), "rate"), 0);
        assertEquals(1.25f, GenericDAO.floatQuery(STORES, query("select rate from store where id = ?", 1), "rate"), 0);
        assertEquals(Boolean.TRUE, GenericDAO.booleanQuery(STORES, query("select open from store where id = ?", 1), "open"));
        // The stored " North " comes back trimmed.
        assertEquals("North", GenericDAO.stringQuery(STORES, query("select name from store where id = ?", 1), "name"));
    }

    @Test
    public void noRowOrNullValueGivesNoRowsReturned() throws Exception
    {
        MapStream none = query("select * from store where id = ?", 99);
        MapStream nullRow = query("select * from store where id = ?", 2);

        assertThrows(NoRowsReturnedException.class, () -> GenericDAO.intQuery(STORES, none, "stock"));
        // Row 2 exists but its stock is null, and for the int, double, float and boolean reads
        // that is reported as no row.
        assertThrows(NoRowsReturnedException.class, () -> GenericDAO.intQuery(STORES, nullRow, "stock"));
        assertThrows(NoRowsReturnedException.class, () -> GenericDAO.doubleQuery(STORES, nullRow, "rate"));
        assertThrows(NoRowsReturnedException.class, () -> GenericDAO.floatQuery(STORES, nullRow, "rate"));
        assertThrows(NoRowsReturnedException.class, () -> GenericDAO.booleanQuery(STORES, nullRow, "open"));
        assertThrows(NoRowsReturnedException.class, () -> GenericDAO.stringQuery(STORES, none, "name"));
        assertThrows(NoRowsReturnedException.class, () -> GenericDAO.getObject(STORES, none));
        // For strings a null column gives null, and only a missing row throws, as with none above.
        assertNull(GenericDAO.stringQuery(STORES, nullRow, "name"));
        // With group by and no matching ids, the query returns no rows at all, and countQuery
        // gives 0 instead of throwing.
        assertEquals(0, GenericDAO.countQuery(STORES, query("select count(*) as count from store where id > ? group by id", 10)));
    }

    @Test
    public void readsListsExistenceObjectsAndCustomReaders() throws Exception
    {
        MapStream all = query("select * from store where id < ? order by id", 10);

        // Names are trimmed as in stringQuery, row order is kept, and the null name stays as a
        // null entry.
        assertEquals(Arrays.asList("North", null), GenericDAO.stringListQuery(STORES, all, "name"));
        // The null stock becomes a null entry instead of throwing as intQuery does.
        assertEquals(Arrays.asList(5, null), GenericDAO.intListQuery(STORES, all, "stock"));
        assertTrue(GenericDAO.existsQuery(STORES, query("select id from store where id = ?", 1)));
        assertFalse(GenericDAO.existsQuery(STORES, query("select id from store where id = ?", 99)));
        // getObject gives the first row as a map keyed by H2's upper-case column labels, with the
        // name left untrimmed.
        Map<?, ?> row = (Map<?, ?>) GenericDAO.getObject(STORES, query("select id, name from store where id = ?", 1));
        assertEquals(" North ", row.get("NAME"));
        final StringBuilder ids = new StringBuilder();
        // The reader receives the open ResultSet along with the query and its inputs, and runs the
        // loop itself; ids 1 and 2 in order give "12".
        GenericDAO.selectQuery(STORES, all, (results, query, inputs) -> {
            while (results.next())
            {
                ids.append(results.getInt("id"));
            }
        });
        assertEquals("12", ids.toString());
    }

    @Test
    public void changesRowsAndReportsTheCount() throws Exception
    {
        // Each change returns a GenericResults whose count is the number of rows modified.
        GenericResults inserted = GenericDAO.insertQuery(STORES, query("insert into store (id, name) values (?, ?)", 10, "South"));
        GenericResults updated = GenericDAO.updateQuery(STORES, query("update store set name = ? where id >= ?", "East", 10));
        GenericResults deleted = GenericDAO.deleteQuery(STORES, query("delete from store where id >= ?", 10));

        assertTrue(inserted.isSuccess() && updated.isSuccess() && deleted.isSuccess());
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(inserted.getCount(), updated.getCount(), deleted.getCount()));
        // The insert and the delete cancel out, so the two original rows remain.
        assertEquals(2, GenericDAO.countQuery(STORES, query("select count(*) as count from store")));
    }

    @Test
    public void changingNothingThrows()
    {
        // An insert-select that matches nothing inserts zero rows, and that raises
        // NoRowsInsertedException instead of returning a count of 0.
        assertThrows(NoRowsInsertedException.class, () -> GenericDAO.insertQuery(STORES,
            query("insert into store (id) select id from store where id = ?", 99)));
        assertThrows(NoRowsUpdatedException.class, () -> GenericDAO.updateQuery(STORES,
            query("update store set name = ? where id = ?", "West", 99)));
        // Each kind of zero-row change has its own exception type.
        assertThrows(NoRowsDeletedException.class, () -> GenericDAO.deleteQuery(STORES,
            query("delete from store where id = ?", 99)));
    }

    @Test
    public void logsTheContractsStatementsWhileDebugIsOn() throws QueryException
    {
        StringWriter out = new StringWriter();
        WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), out);
        // The appender goes on the root logger, so it captures the DAO's output whichever logger
        // writes it.
        Logger.getRootLogger().addAppender(appender);
        try
        {
            // While debug is on for STORES, the statement text of its calls appears in the log.
            GenericDAO.enableDebug(STORES, true);
            GenericDAO.existsQuery(STORES, query("select id from store where id = ?", 1));
            GenericDAO.enableDebug(STORES, false);
            // After debug is turned off, this different statement must not be logged.
            GenericDAO.existsQuery(STORES, query("select name from store where id = ?", 1));
            // A null contract does not throw; the failure is logged as "Failed to enable DAO
            // debugging".
            GenericDAO.enableDebug(null, true);
        }
        finally
        {
            // The appender is removed in finally so that later tests don't write into this writer.
            Logger.getRootLogger().removeAppender(appender);
        }

        assertTrue(out.toString(), out.toString().contains("select id from store where id = ?"));
        assertFalse(out.toString(), out.toString().contains("select name from store"));
        assertTrue(out.toString(), out.toString().contains("Failed to enable DAO debugging"));
    }
}
