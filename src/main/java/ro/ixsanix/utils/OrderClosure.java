/*
 * Immutable record of one closure of an order, holding its order id, closure number, date and
 * OrderClosureTypeEnum type. All four values are set by the constructor and exposed only through
 * getters, and the class is Serializable.
 */
package ro.ixsanix.utils;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class OrderClosure implements Serializable, ProguardKeepMethods , ProguardKeepNames {

  private int orderId;
  private int closureNumber;
  /**
   * The Date reference is stored and returned as given, so changes made to that object elsewhere
   * show through here.
   */
  private Date closureDate;
  private OrderClosureTypeEnum closureType;

  public OrderClosure(int orderId, int closureNumber, Date closureDate, OrderClosureTypeEnum closureType) {
    this.orderId = orderId;
    this.closureNumber = closureNumber;
    this.closureDate = closureDate;
    this.closureType = closureType;
  }

  public int getOrderId() {
    return orderId;
  }

  public int getClosureNumber() {
    return closureNumber;
  }

  public Date getClosureDate() {
    return closureDate;
  }

  public OrderClosureTypeEnum getClosureType() {
    return closureType;
  }
}
