/*
 * Stand-in for the DAO framework com.lanladex.ta.aa.dao, which belongs to another product and is
 * not served by any registry. Written from this library's calls only; it stays out of the jar.
 */
package com.lanladex.ta.aa.dao;

/**
 * A DAO contract. The contract name is the JNDI name of the javax.sql.DataSource that its
 * statements run on.
 */
public class Contract
{
    private final String contractName;

    private final BusinessUse businessUse;

    private final String versionID;

    public Contract(String contractName, BusinessUse businessUse, String versionID)
    {
        this.contractName = contractName;
        this.businessUse = businessUse;
        this.versionID = versionID;
    }

    public String getContractName()
    {
        return contractName;
    }

    public BusinessUse getBusinessUse()
    {
        return businessUse;
    }

    public String getVersionID()
    {
        return versionID;
    }
}
