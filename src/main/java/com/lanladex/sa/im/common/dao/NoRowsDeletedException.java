package com.lanladex.sa.im.common.dao;

/**
 * Raised by GenericDAO.deleteQuery when its notifier never runs. It carries no message.
 */
public class NoRowsDeletedException extends Exception
{
  private static final long serialVersionUID = -4326601107263816082L;
}
