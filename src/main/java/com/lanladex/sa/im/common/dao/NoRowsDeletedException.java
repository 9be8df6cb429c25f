package com.lanladex.sa.im.common.dao;

/**
 * Raised by GenericDAO.deleteQuery when the delete notifier reports failure or never runs.
 */
public class NoRowsDeletedException extends Exception
{
  private static final long serialVersionUID = -4326601107263816082L;
}
