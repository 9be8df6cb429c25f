/*
 * Stand-in for the DAO framework com.lanladex.ta.aa.dao, which belongs to another product and is
 * not served by any registry. Written from this library's calls only; it stays out of the jar.
 */
package com.lanladex.ta.aa.dao.basic;

import com.lanladex.ta.aa.dao.DeleteNotifier;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.InsertNotifier;
import com.lanladex.ta.aa.dao.ObjectReader;
import com.lanladex.ta.aa.dao.Query;
import com.lanladex.ta.aa.dao.QueryManager;
import com.lanladex.ta.aa.dao.Results;
import com.lanladex.ta.aa.dao.ResultsReader;
import com.lanladex.ta.aa.dao.UpdateNotifier;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.MapStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Runs a contract's statements over JDBC on the DataSource bound under the contract name.
 */
public final class BasicDAO
{
    private static final Logger LOGGER = Logger.getLogger(BasicDAO.class);

    private interface Work
    {
        void run(PreparedStatement statement, Query query, Inputs inputs)
            throws SQLException, QueryException;
    }

    /**
     * The form that the insert, update and delete notifiers share.
     */
    private interface Notifier
    {
        void notify(Object object, boolean success, int modCount, Query query,
            Inputs inputs) throws QueryException;
    }

    private BasicDAO()
    {
    }

    /**
     * Runs the query and hands its results to the reader.
     */
    public static void getResult(String contractName, String businessID,
        String versionID, MapStream stream, ResultsReader reader)
        throws QueryException
    {
        run(contractName, stream, (statement, query, inputs) -> {
            try (ResultSet resultSet = statement.executeQuery())
            {
                reader.readResults(new Results(resultSet), query, inputs);
            }
        });
    }

    /**
     * Runs the query and hands each row to the reader as a Map of column label to value.
     */
    public static void getObject(String contractName, String businessID,
        String versionID, MapStream stream, ObjectReader reader)
        throws QueryException
    {
        run(contractName, stream, (statement, query, inputs) -> {
            try (ResultSet resultSet = statement.executeQuery())
            {
                ResultSetMetaData meta = resultSet.getMetaData();
                while (resultSet.next())
                {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    for (int i = 1; i <= meta.getColumnCount(); i++)
                    {
                        row.put(meta.getColumnLabel(i), resultSet.getObject(i));
                    }
                    reader.readObject(row, query, inputs);
                }
            }
        });
    }

    public static void insertObject(String contractName, String businessID,
        String versionID, MapStream stream, InsertNotifier notifier)
        throws QueryException
    {
        change(contractName, stream, notifier::notifyInsert);
    }

    public static void updateObject(String contractName, String businessID,
        String versionID, MapStream stream, UpdateNotifier notifier)
        throws QueryException
    {
        change(contractName, stream, notifier::notifyUpdate);
    }

    public static void deleteObject(String contractName, String businessID,
        String versionID, MapStream stream, DeleteNotifier notifier)
        throws QueryException
    {
        change(contractName, stream, notifier::notifyDelete);
    }

    /**
     * Runs the change and tells the notifier once: no object, success when a row changed, and the
     * count.
     */
    private static void change(String contractName, MapStream stream, Notifier notifier)
        throws QueryException
    {
        run(contractName, stream, (statement, query, inputs) -> {
            int count = statement.executeUpdate();
            notifier.notify(null, count > 0, count, query, inputs);
        });
    }

    /**
     * Looks up the DataSource, prepares the statement with its values and hands it to the work.
     * Lookup and SQL failures become QueryException with the cause.
     */
    private static void run(String contractName, MapStream stream, Work work)
        throws QueryException
    {
        Query query = new Query(stream.getSql());
        Inputs inputs = new Inputs(stream.getValues());
        if (QueryManager.getInstance(null).isDebugging(contractName, query))
        {
            LOGGER.info(contractName + ": " + query.getSql() + " "
                + Arrays.toString(inputs.getValues()));
        }
        try
        {
            DataSource dataSource =
                (DataSource) new InitialContext().lookup(contractName);
            try (Connection connection = dataSource.getConnection();
                PreparedStatement statement =
                    connection.prepareStatement(query.getSql()))
            {
                Object[] values = inputs.getValues();
                for (int i = 0; i < values.length; i++)
                {
                    statement.setObject(i + 1, values[i]);
                }
                work.run(statement, query, inputs);
            }
        }
        catch (NamingException e)
        {
            throw new QueryException("DataSource not bound: " + contractName, e);
        }
        catch (SQLException e)
        {
            throw new QueryException("Statement failed: " + query.getSql(), e);
        }
    }
}
