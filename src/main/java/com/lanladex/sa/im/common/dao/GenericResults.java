package com.lanladex.sa.im.common.dao;

import java.math.BigDecimal;

/**
 * Holds what a GenericDAO callback found: the success flag, the target object, the modified row
 * count and a single value. A new GenericResults is not a success.
 */
public class GenericResults
{
    private boolean success;

    private Object target;

    private int count;

    private int intValue;

    private BigDecimal bigDecimalValue;

    private boolean booleanValue;

    private String stringValue;

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public Object getTarget()
    {
        return target;
    }

    public void setTarget(Object target)
    {
        this.target = target;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getIntValue()
    {
        return intValue;
    }

    public void setIntValue(int intValue)
    {
        this.intValue = intValue;
    }

    public void setBigDecimalValue(BigDecimal bigDecimalValue)
    {
        this.bigDecimalValue = bigDecimalValue;
    }

    /**
     * The BigDecimal value as a double.
     */
    public double getDoubleValue()
    {
        return bigDecimalValue.doubleValue();
    }

    /**
     * The BigDecimal value as a float.
     */
    public float getFloatValue()
    {
        return bigDecimalValue.floatValue();
    }

    public boolean getBooleanValue()
    {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue)
    {
        this.booleanValue = booleanValue;
    }

    public String getStringValue()
    {
        return stringValue;
    }

    public void setStringValue(String stringValue)
    {
        this.stringValue = stringValue;
    }
}
