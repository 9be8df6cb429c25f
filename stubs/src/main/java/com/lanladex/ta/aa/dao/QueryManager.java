/*
 * Stand-in for the DAO framework com.lanladex.ta.aa.dao, which belongs to another product and is
 * not served by any registry. Written from this library's calls only; it stays out of the jar.
 */
package com.lanladex.ta.aa.dao;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps which contracts, or which of their statements, are debugged: BasicDAO logs each statement
 * it runs for them.
 */
public class QueryManager
{
    private static final QueryManager INSTANCE = new QueryManager();

    private final Set<String> debugged = ConcurrentHashMap.newKeySet();

    public static QueryManager getInstance(Contract contract)
    {
        return INSTANCE;
    }

    /**
     * Turns debugging on or off for one statement of the contract, or for all of it when query
     * is null.
     */
    public void setDebugging(Contract contract, Query query, boolean debugging)
    {
        String key = key(contract.getContractName(), query);
        if (debugging)
        {
            debugged.add(key);
        }
        else
        {
            debugged.remove(key);
        }
    }

    public boolean isDebugging(String contractName, Query query)
    {
        return debugged.contains(key(contractName, null))
            || debugged.contains(key(contractName, query));
    }

    private static String key(String contractName, Query query)
    {
        return query == null ? contractName : contractName + "\n" + query.getSql();
    }
}
