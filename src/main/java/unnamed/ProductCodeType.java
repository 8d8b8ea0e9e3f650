/*
 * Lists the kinds of code by which a product can be identified.
 */
package unnamed;

public enum ProductCodeType {
    BARCODE,

    INTERNAL_CODE,

    UNKNOWN
}
