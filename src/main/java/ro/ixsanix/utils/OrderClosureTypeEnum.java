/*
 * Closure types with numeric ids; buildByAppId returns HOTEL only for 2 and REGULAR for every
 * other id.
 */
package ro.ixsanix.utils;

public enum OrderClosureTypeEnum {
  REGULAR(1),
  HOTEL(2);

  int appId;

  OrderClosureTypeEnum(int appId) {
    this.appId = appId;
  }

  public static OrderClosureTypeEnum buildByAppId(int appId) {
    if (appId == HOTEL.appId) {
      return HOTEL;
    } else {
      return REGULAR;
    }
  }
}
