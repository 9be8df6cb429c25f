/*
 * Stand-in for the DAO framework com.lanladex.ta.aa.dao, which belongs to another product and is
 * not served by any registry. Written from this library's calls only; it stays out of the jar.
 */
package com.lanladex.ta.aa.dao;

import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The rows of a query, read by column name. An SQLException becomes a QueryException.
 */
public class Results
{
    private interface Read<T>
    {
        T get() throws SQLException;
    }

    private final ResultSet resultSet;

    public Results(ResultSet resultSet)
    {
        this.resultSet = resultSet;
    }

    private static <T> T read(Read<T> read) throws QueryException
    {
        try
        {
            return read.get();
        }
        catch (SQLException e)
        {
            throw new QueryException("Failed to read results", e);
        }
    }

    public boolean next() throws QueryException
    {
        return read(resultSet::next);
    }

    /**
     * Whether the column's value in the current row is SQL NULL.
     */
    public boolean wasNull(String column) throws QueryException
    {
        return read(() -> resultSet.getObject(column) == null);
    }

    public int getInt(String column) throws QueryException
    {
        return read(() -> resultSet.getInt(column));
    }

    public BigDecimal getBigDecimal(String column) throws QueryException
    {
        return read(() -> resultSet.getBigDecimal(column));
    }

    public boolean getBoolean(String column) throws QueryException
    {
        return read(() -> resultSet.getBoolean(column));
    }

    public String getString(String column) throws QueryException
    {
        return read(() -> resultSet.getString(column));
    }
}
