/*
 * Data holder for an item's index, label, name, totals, count, amount, code, type and timestamp;
 * getName returns the name as text, giving "null" when unset.
 */
package unnamed;

import java.sql.Timestamp;

/**
 * date item
 *
 */
public final class ItemInfo {
  //index
  public int index;
  //label 
  String label;
  //denumire
  public String name;
  
  public double total;
  
  public int count;
  
  public double amount;
  
  public String code;
  
  public String type;
  
  public Timestamp timestamp;
  
  /**
   * obtinem denumirea
   */
  public final String getName() {
    return ("" + name);
  }
  
  
}
