/*
 * Enumerates eight report column identifiers, from product name to serving.
 */
package unnamed;

public enum ReportColumn2
{
  PRODUCT_NAME,
  PRODUCT_QTY,
  ID_ORDER,
  RETUR_HEADER,
  SALE_DATE,
  ORDER_DATE,
  OPTIUNI_PREPARARE,
  SERVIRE;
}
