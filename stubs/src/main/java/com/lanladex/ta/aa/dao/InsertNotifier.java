/*
 * Stand-in for the DAO framework com.lanladex.ta.aa.dao, which belongs to another product and is
 * not served by any registry. Written from this library's calls only; it stays out of the jar.
 */
package com.lanladex.ta.aa.dao;

import com.lanladex.ta.aa.dao.exceptions.QueryException;

/**
 * Told once what an insert changed.
 */
public interface InsertNotifier
{
    void notifyInsert(Object object, boolean success, int modCount, Query query, Inputs inputs) throws QueryException;
}
