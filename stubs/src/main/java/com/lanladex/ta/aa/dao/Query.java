/*
 * Stand-in for the DAO framework com.lanladex.ta.aa.dao, which belongs to another product and is
 * not served by any registry. Written from this library's calls only; it stays out of the jar.
 */
package com.lanladex.ta.aa.dao;

/**
 * The statement that a reader or notifier is handed.
 */
public class Query
{
    private final String sql;

    public Query(String sql)
    {
        this.sql = sql;
    }

    public String getSql()
    {
        return sql;
    }
}
