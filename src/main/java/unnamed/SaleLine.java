/*
 * Plain data holder for one order line: product, price, quantity, status flags and option codes.
 * It also has code, description and total fields used as a report row. getTotal computes its value
 * from quantity and unitPrice and does not read the stored total field.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

public final class SaleLine
{
  public int orderId;
  
  public int lineNumber;
  
  public int tableNumber;
  
  public int productId;
  
  public int categoryId;
  
  public int statusCode;
  
  public int priority;
  
  public int printCount;
  
  public String productName;
  
  public String unit;
  
  public String vatCode;
  
  public String barcode;
  
  public String prefix;    
  
  public double unitPrice;
  
  public double quantity;
  
  public boolean included = false;

  /** Codurile optiunilor produsului. */
  public Vector<Integer> optionIds;
  
  public Date createdAt;
  
  public boolean paid;
  
  public boolean cancelled;
    
  public boolean printed;
  
  public boolean served;
    
  public boolean returned;

  /** Production report line: the date as text, the product name and quantity * price (RestLogic.getProductionEntries). */
  public String code;

  public String description;

  public double total;
  
  /**
   * Valoarea Cantitate * Pret_Unitar
   */
  public final double getTotal()
  {
    // Example: quantity 2.5 and unitPrice 4.0 give 10.0.
    return quantity * unitPrice;    
  }
  
  /**
   * Codurile optiunilor; daca nu exista, doar codul comenzii.
   */
  public final int[] getOptionIds()
  {
      // A null list gives a one-element array holding orderId, while an empty list gives an empty
      // array.
      if(optionIds != null)
      {
    	  int[] retArray = new int[optionIds.size()];
    	  int i = 0;
    	  for(Integer currOption:optionIds)
    	  {
    		  retArray[i++] = currOption.intValue();
    	  }
    	  return retArray;
      }
      else
      {
    	  int[] retArray = new int[1];
    	  retArray[0] = orderId;
    	  return retArray;
      }
  }
  
  public final String toString()
  {
    // A null prefix becomes an empty string, so the text starts with a space. Unit and vatCode are
    // appended as they are, so a null value in either prints as null.
    return new StringBuffer().
    append(prefix != null ? prefix : "").
    append(" ").
    append(AppUtils.formatThreeDecimals(unitPrice)).
    append(" * "). 
    append(unit).
    append(" ").
    append(vatCode).
    toString();
  }
}
