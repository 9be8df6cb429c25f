package com.lanladex.sa.im.common.dao;

import com.lanladex.ta.aa.dao.Contract;
import com.lanladex.ta.aa.dao.DeleteNotifier;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.InsertNotifier;
import com.lanladex.ta.aa.dao.ObjectReader;
import com.lanladex.ta.aa.dao.Query;
import com.lanladex.ta.aa.dao.QueryManager;
import com.lanladex.ta.aa.dao.Results;
import com.lanladex.ta.aa.dao.ResultsReader;
import com.lanladex.ta.aa.dao.UpdateNotifier;
import com.lanladex.ta.aa.dao.basic.BasicDAO;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.MapStream;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Generic DAO methods to support typical query operations and demonstrate the underlying structure of the DAO classes.
 * 
 */
public class GenericDAO
{
    private static final Logger LOGGER = Logger.getLogger(GenericDAO.class);

    /**
     * Enables logging of the contract.
     * 
     * @param contract the DAO contract to enable logging of
     * @param enable whether logging is enabled or not
     */
    public static final void enableDebug(Contract contract, boolean enable)
    {
        // Attempt to enable debug mode for logging
        try
        {
            // Any exception is logged at warn level without its stack trace and is not rethrown,
            // so a failure here never stops the caller.
            QueryManager.getInstance(contract).setDebugging(contract, null,
                enable);
        }
        catch (Exception e)
        {
            LOGGER.warn("Failed to enable DAO debugging");
        }
    }

    /**
     * Returns the result of a query understood to be a count function.
     * 
     * @param contract the DAO contract
     * @param selectQuery the DAO selectQuery
     * @return an integer count result
     * @throws QueryException if there are issues executing the selectQuery
     */
    public static final int countQuery(Contract contract,
        final MapStream selectQuery) throws QueryException
    {
        try
        {
            // The query must name its result column count. A missing row and a NULL count both map
            // to 0.
            return intQuery(contract, selectQuery, "count");
        }
        catch (NoRowsReturnedException e)
        {
            LOGGER.debug("No rows returned from a count query");
            return 0;
        }
    }

    /**
     * Returns the result of a query understood to calculate an expected natural number result.
     * 
     * @param contract the DAO contract
     * @param selectQuery the DAO selectQuery
     * @param intColumn the natural number result column name
     * @return an 32-bit integer value
     * @throws QueryException if there are issues executing the selectQuery
     * @throws NoRowsReturnedException if there are no results
     */
    public static final Integer intQuery(Contract contract,
        final MapStream selectQuery, final String intColumn)
        throws QueryException, NoRowsReturnedException
    {
        // Container for the values set in the callback
        final GenericResults result = new GenericResults();

        // Assume failure
        result.setSuccess(false);

        // The anonymous reader can only capture final locals, so its findings pass back through
        // the GenericResults holder.
        BasicDAO.getResult(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            selectQuery, new ResultsReader()
            {
                @Override
                public void readResults(Results results, Query query,
                    Inputs inputs) throws QueryException
                {
                    // Only the first row is read. A row whose column is NULL is treated the same
                    // as no row and ends in NoRowsReturnedException.
                    if (results != null && results.next() &&
                        !results.wasNull(intColumn))
                    {
                        // Mark success
                        result.setSuccess(true);

                        // Set value
                        result.setIntValue(results.getInt(intColumn));
                    }
                }
            });

        if (!result.isSuccess())
        {
            throw new NoRowsReturnedException();
        }

        return result.getIntValue();
    }

    /**
     * Returns the result of a query understood to calculate an expected double result.
     * 
     * @param contract the DAO contract
     * @param selectQuery the DAO selectQuery
     * @param doubleColumn the double result column name
     * @return a double value
     * @throws QueryException if there are issues executing the selectQuery
     * @throws NoRowsReturnedException if there are no results
     */
    public static double doubleQuery(Contract contract,
        final MapStream selectQuery, final String doubleColumn)
        throws QueryException, NoRowsReturnedException
    {
        // Container for the values set in the callback
        final GenericResults result = new GenericResults();

        // Assume failure
        result.setSuccess(false);

        // Double default value
        result.setBigDecimalValue(BigDecimal.valueOf(0.0));

        // The value is read as BigDecimal and returned through getDoubleValue. The 0.0 default
        // above is never returned, because without a value the method throws below.
        BasicDAO.getResult(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            selectQuery, new ResultsReader()
            {
                @Override
                public void readResults(Results results, Query query,
                    Inputs inputs) throws QueryException
                {
                    if (results != null && results.next() &&
                        !results.wasNull(doubleColumn))
                    {
                        // Mark success
                        result.setSuccess(true);

                        // Set value
                        result.setBigDecimalValue(results
                            .getBigDecimal(doubleColumn));
                    }
                }
            });

        if (!result.isSuccess())
        {
            throw new NoRowsReturnedException();
        }

        return result.getDoubleValue();
    }

    /**
     * Returns the result of a query understood to calculate an expected float result.
     * 
     * @param contract the DAO contract
     * @param selectQuery the DAO selectQuery
     * @param floatColumn the float result column name
     * @return the float value
     * @throws QueryException if there are issues executing the selectQuery
     * @throws NoRowsReturnedException if there are no results
     */
    public static float floatQuery(Contract contract,
        final MapStream selectQuery, final String floatColumn)
        throws QueryException, NoRowsReturnedException
    {
        // Container for the values set in the callback
        final GenericResults result = new GenericResults();

        // Assume failure
        result.setSuccess(false);

        // Default value
        result.setBigDecimalValue(BigDecimal.valueOf(0.0));

        // Follows the same rules as doubleQuery: first row only, NULL counts as no row, and the
        // value is read as BigDecimal and returned through getFloatValue.
        BasicDAO.getResult(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            selectQuery, new ResultsReader()
            {
                @Override
                public void readResults(Results results, Query query,
                    Inputs inputs) throws QueryException
                {
                    if (results != null && results.next() &&
                        !results.wasNull(floatColumn))
                    {
                        // Mark success
                        result.setSuccess(true);

                        // Set value
                        result.setBigDecimalValue(results
                            .getBigDecimal(floatColumn));
                    }
                }
            });

        if (!result.isSuccess())
        {
            throw new NoRowsReturnedException();
        }

        return result.getFloatValue();
    }

    /**
     * Returns the result of a query understood to calculate an expected boolean result.
     * 
     * @param contract the DAO contract
     * @param selectQuery the DAO selectQuery
     * @param booleanColumn the boolean result column name
     * @return the boolean value
     * @throws QueryException if there are issues executing the selectQuery
     * @throws NoRowsReturnedException if there are no results
     */
    public static Boolean booleanQuery(Contract contract,
        final MapStream selectQuery, final String booleanColumn)
        throws QueryException, NoRowsReturnedException
    {
        // Container for the values set in the callback
        final GenericResults result = new GenericResults();

        // Assume failure
        result.setSuccess(false);

        BasicDAO.getResult(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            selectQuery, new ResultsReader()
            {
                @Override
                public void readResults(Results results, Query query,
                    Inputs inputs) throws QueryException
                {
                    // Only the first row is read. A NULL value counts as no row and leads to
                    // NoRowsReturnedException.
                    if (results != null && results.next() &&
                        !results.wasNull(booleanColumn))
                    {
                        // Mark success
                        result.setSuccess(true);

                        // Set value
                        result.setBooleanValue(results
                            .getBoolean(booleanColumn));
                    }
                }
            });

        if (!result.isSuccess())
        {
            throw new NoRowsReturnedException();
        }

        return result.getBooleanValue();
    }

    /**
     * Returns the result of a query understood to calculate an expected string result.
     * 
     * @param contract the DAO contract
     * @param selectQuery the DAO selectQuery
     * @param stringColumn the string result column name
     * @return the stripped string value
     * @throws QueryException if there are issues executing the selectQuery
     * @throws NoRowsReturnedException if there are no results
     */
    public static String stringQuery(Contract contract,
        final MapStream selectQuery, final String stringColumn)
        throws QueryException, NoRowsReturnedException
    {
        // Container for the values set in the callback
        final GenericResults result = new GenericResults();

        // Assume failure
        result.setSuccess(false);

        BasicDAO.getResult(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            selectQuery, new ResultsReader()
            {
                @Override
                public void readResults(Results results, Query query,
                    Inputs inputs) throws QueryException
                {
                    // Unlike the numeric queries, there is no NULL check here. A row with a NULL
                    // value still counts as success, and StringUtils.strip passes null through, so
                    // the method can return null.
                    if (results != null && results.next())
                    {
                        // Mark success
                        result.setSuccess(true);

                        // Set string
                        result.setStringValue(StringUtils.strip(results
                            .getString(stringColumn)));
                    }
                }
            });

        if (!result.isSuccess())
        {
            throw new NoRowsReturnedException();
        }

        return result.getStringValue();
    }

    /**
     * Returns the values of a string column for all rows of the query.
     * 
     * @param contract the DAO contract
     * @param selectQuery the DAO selectQuery
     * @param stringColumn the string result column name
     * @return the list of stripped string values
     * @throws QueryException if there are issues executing the selectQuery
     */
    public static List<String> stringListQuery(Contract contract,
        final MapStream selectQuery, final String stringColumn)
        throws QueryException
    {
        final List<String> stringList = new ArrayList<String>();

        BasicDAO.getResult(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            selectQuery, new ResultsReader()
            {
                @Override
                public void readResults(Results results, Query query,
                    Inputs inputs) throws QueryException
                {
                    // Reads every row. An empty result gives an empty list, never an exception,
                    // and NULL values become null entries because strip passes null through.
                    while (results != null && results.next())
                    {
                        // Set string
                        stringList.add(StringUtils.strip(results
                            .getString(stringColumn)));
                    }
                }
            });

        return stringList;
    }

    /**
     * Returns the values of an integer column for all rows of the query.
     * 
     * @param contract the DAO contract
     * @param selectQuery the DAO selectQuery
     * @param intColumnName the integer result column name
     * @return the list of integer values, with null for null values
     * @throws QueryException if there are issues executing the selectQuery
     */
    public static List<Integer> intListQuery(Contract contract,
        final MapStream selectQuery, final String intColumnName)
        throws QueryException
    {
        final List<Integer> intList = new ArrayList<Integer>();

        BasicDAO.getResult(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            selectQuery, new ResultsReader()
            {
                @Override
                public void readResults(Results results, Query query,
                    Inputs inputs) throws QueryException
                {
                    // Adds one entry per row in result order. NULL values are kept as null so
                    // positions line up with the rows.
                    while (results != null && results.next())
                    {
                        // Set int
                        if (results.wasNull(intColumnName))
                        {
                            intList.add(null);
                        }
                        else
                        {
                            intList.add(results.getInt(intColumnName));
                        }
                    }
                }
            });

        return intList;
    }

    /**
     * Determine if there are any records for this query.
     * 
     * @param contract the DAO contract
     * @param selectQuery the DAO selectQuery
     * @return true if there are results, false otherwise.
     * @throws QueryException if there are issues executing the selectQuery
     */
    public static final boolean existsQuery(Contract contract,
        final MapStream selectQuery) throws QueryException
    {
        // Container for the values set in the callback
        final GenericResults result = new GenericResults();

        // Assume failure
        result.setSuccess(false);

        BasicDAO.getResult(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            selectQuery, new ResultsReader()
            {
                @Override
                public void readResults(Results results, Query query,
                    Inputs inputs) throws QueryException
                {
                    // Only advances to the first row. No row gives false rather than an exception.
                    if (results != null && results.next())
                    {
                        // Mark success
                        result.setSuccess(true);
                    }
                }
            });

        return result.isSuccess();
    }

    /**
     * Returns a single object in response to the <code>selectQuery</code>.
     * 
     * @param contract the DAO contract
     * @param selectQuery the DAO selectQuery
     * @return an object result
     * @throws QueryException if there are issues executing the selectQuery
     * @throws NoRowsReturnedException if there are no results
     */
    public static Object getObject(Contract contract,
        final MapStream selectQuery) throws QueryException,
        NoRowsReturnedException
    {
        // Container for the values set in the callback
        final GenericResults result = new GenericResults();

        // Assume failure
        result.setSuccess(false);

        // Get the object
        BasicDAO.getObject(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            selectQuery, new ObjectReader()
            {
                // If the callback runs more than once, the last object wins. A null object still
                // counts as success.
                @Override
                public void readObject(Object object, Query query,
                    Inputs inputs) throws QueryException
                {
                    // Set object
                    result.setTarget(object);

                    // Set success
                    result.setSuccess(true);
                }
            });
        
        // Thrown only when readObject was never called.
        if (!result.isSuccess())
        {
            throw new NoRowsReturnedException();
        }
        
        return result.getTarget();
    }

    /**
     * Executes <code>selectQuery</code> and reads the result set with a provided <code>reader</code>.
     * 
     * @param contract the DAO contract
     * @param selectQuery the DAO selectQuery
     * @param reader the reader to read the results with
     * @throws QueryException if there are issues executing the selectQuery
     */
    public static final void selectQuery(Contract contract,
        MapStream selectQuery, final ResultsReader reader)
        throws QueryException
    {
        // Thin pass-through, so the caller's reader decides how many rows to read and how to treat
        // NULL values.
        BasicDAO.getResult(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            selectQuery, reader);
    }

    /**
     * Updates an object into the database.
     * 
     * @param contract the DAO contract
     * @param updateQuery the DAO update query
     * @return the generic results of the update query
     * @throws QueryException if there are issues executing the updateQuery
     * @throws NoRowsUpdatedException if there are no rows updated
     */
    public static final GenericResults updateQuery(Contract contract,
        final MapStream updateQuery) throws QueryException,
        NoRowsUpdatedException
    {
        // Container for the values set in the callback
        final GenericResults result = new GenericResults();

        // Update the rows
        BasicDAO.updateObject(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            updateQuery, new UpdateNotifier()
            {
                // success and modCount are stored as reported. A reported failure raises
                // NoRowsUpdatedException below, and the count is returned to the caller.
                @Override
                public void notifyUpdate(Object object, boolean success,
                    int modCount, Query query, Inputs inputs)
                    throws QueryException
                {
                    // Set result object
                    result.setTarget(object);

                    // Set success
                    result.setSuccess(success);

                    // Set modified count
                    result.setCount(modCount);
                }
            });

        if (!result.isSuccess())
        {
            throw new NoRowsUpdatedException();
        }

        return result;
    }

    /**
     * Insert a new object into the database.
     * 
     * @param contract the DAO contract
     * @param insertQuery the DAO insert query
     * @return the generic results of the insert query
     * @throws QueryException if there are issues executing the insertQuery
     * @throws NoRowsInsertedException if there are no rows inserted
     */
    public static final GenericResults insertQuery(Contract contract,
        final MapStream insertQuery) throws QueryException,
        NoRowsInsertedException
    {
        // Container for the values set in the callback
        final GenericResults result = new GenericResults();

        // Assume failure
        result.setSuccess(false);

        // Insert the rows
        BasicDAO.insertObject(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            insertQuery, new InsertNotifier()
            {
                // success and modCount are stored as reported. A reported failure, or no callback
                // at all, raises NoRowsInsertedException below.
                @Override
                public void notifyInsert(Object object, boolean success,
                    int modCount, Query query, Inputs inputs)
                    throws QueryException
                {
                    // Set result object
                    result.setTarget(object);

                    // Set success
                    result.setSuccess(success);

                    // Set modified count
                    result.setCount(modCount);
                }
            });

        if (!result.isSuccess())
        {
            throw new NoRowsInsertedException();
        }

        return result;
    }

    /**
     * Delete an object in the database.
     * 
     * @param contract the DAO contract
     * @param deleteQuery the DAO delete query
     * @return the generic results of the delete query
     * @throws QueryException if there are issues executing the deleteQuery
     * @throws NoRowsDeletedException if there are no rows deleted
     */
    public static final GenericResults deleteQuery(Contract contract,
        final MapStream deleteQuery) throws QueryException,
        NoRowsDeletedException
    {
        // Container for the values set in the callback
        final GenericResults result = new GenericResults();

        // Assume failure
        result.setSuccess(false);

        // Delete the rows
        BasicDAO.deleteObject(contract.getContractName(), contract
            .getBusinessUse().getBusinessID(), contract.getVersionID(),
            deleteQuery, new DeleteNotifier()
            {
                // success and modCount are stored as reported. A reported failure, or no callback
                // at all, raises NoRowsDeletedException below.
                @Override
                public void notifyDelete(Object object, boolean success,
                    int modCount, Query query, Inputs inputs)
                    throws QueryException
                {
                    // Set result object
                    result.setTarget(object);

                    // Set success
                    result.setSuccess(success);

                    // Set modified count
                    result.setCount(modCount);
                }
            });

        if (!result.isSuccess())
        {
            throw new NoRowsDeletedException();
        }

        return result;
    }
}
