/*
 * Signals no row, or a NULL value, from GenericDAO's single-value queries; countQuery returns 0
 * instead.
 */
package com.lanladex.sa.im.common.dao;

public class NoRowsReturnedException extends Exception
{
  private static final long serialVersionUID = 8812589658750096841L;
}
