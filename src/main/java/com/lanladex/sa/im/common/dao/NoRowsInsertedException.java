/*
 * GenericDAO.insertQuery throws this when its notifier reports failure or never runs.
 */
package com.lanladex.sa.im.common.dao;

public class NoRowsInsertedException extends Exception
{
  private static final long serialVersionUID = -1917647929165214564L;
}
