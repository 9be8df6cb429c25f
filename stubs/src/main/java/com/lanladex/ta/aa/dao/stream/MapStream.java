/*
 * Stand-in for the DAO framework com.lanladex.ta.aa.dao, which belongs to another product and is
 * not served by any registry. Written from this library's calls only; it stays out of the jar.
 */
package com.lanladex.ta.aa.dao.stream;

/**
 * One SQL statement and its parameter values, in the order of its placeholders.
 */
public class MapStream
{
    private final String sql;

    private final Object[] values;

    public MapStream(String sql, Object... values)
    {
        this.sql = sql;
        this.values = values;
    }

    public String getSql()
    {
        return sql;
    }

    public Object[] getValues()
    {
        return values;
    }
}
