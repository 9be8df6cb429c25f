/*
 * Stand-in for the DAO framework com.lanladex.ta.aa.dao, which belongs to another product and is
 * not served by any registry. Written from this library's calls only; it stays out of the jar.
 */
package com.lanladex.ta.aa.dao;

/**
 * The business use a contract is made for.
 */
public class BusinessUse
{
    private final String businessID;

    public BusinessUse(String businessID)
    {
        this.businessID = businessID;
    }

    public String getBusinessID()
    {
        return businessID;
    }
}
