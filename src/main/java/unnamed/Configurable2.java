/*
 * Declares lookups for entries, tables, orders and item labels, along with status checks and
 * setters that record waiter, password and code users on an order. Only isEnabled and isLinked
 * declare SQLException.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

public interface Configurable2 
{
  public String getNameById(int id);
  
  public Vector getAllEntries();
  
  public boolean isEnabled(int code, int stationStatusCode) throws SQLException;
  
  public boolean isLinked(int stationCode, int stationStatusCode) throws SQLException;
  
  public boolean isAvailable(int id, int parkingStatus);
  
  public TextPair2 getEntry(int cod);

  public TableLocation getOrderTableInfo(int orderId);

  public void setWaiter(int orderId, int userId);

  public void setPasswordUser(int orderId, int userId);

  public void setCodeUser(int orderId, int userId);

  public String getItemLabel(int productId);

  public Vector getTableList();
}
