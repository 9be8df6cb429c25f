/*
 * GenericDAO.updateQuery throws this when its update notifier does not report success.
 */
package com.lanladex.sa.im.common.dao;

public class NoRowsUpdatedException extends Exception
{
  private static final long serialVersionUID = -4415888438019898746L;
}
