/*
 * Stand-in for the DAO framework com.lanladex.ta.aa.dao, which belongs to another product and is
 * not served by any registry. Written from this library's calls only; it stays out of the jar.
 */
package com.lanladex.ta.aa.dao;

/**
 * The parameter values that a reader or notifier is handed.
 */
public class Inputs
{
    private final Object[] values;

    public Inputs(Object[] values)
    {
        this.values = values;
    }

    public Object[] getValues()
    {
        return values;
    }
}
