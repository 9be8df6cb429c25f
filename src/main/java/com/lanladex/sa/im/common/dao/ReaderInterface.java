package com.lanladex.sa.im.common.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A reader is used to read a result set.
 * 
 */
public interface ReaderInterface
{
  /**
   * Read the result set.
   * 
   * @param rs the result set
   * @throws SQLException the SQL exception
   */
  public void read(ResultSet rs) throws SQLException;
}
