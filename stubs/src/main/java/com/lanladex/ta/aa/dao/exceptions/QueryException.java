/*
 * Stand-in for the DAO framework com.lanladex.ta.aa.dao, which belongs to another product and is
 * not served by any registry. Written from this library's calls only; it stays out of the jar.
 */
package com.lanladex.ta.aa.dao.exceptions;

/**
 * Raised when a statement cannot be run or its results cannot be read.
 */
public class QueryException extends Exception
{
    private static final long serialVersionUID = 1L;

    public QueryException(String message)
    {
        super(message);
    }

    public QueryException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
