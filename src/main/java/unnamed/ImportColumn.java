/*
 * Names the three import columns: barcode, name and quantity.
 */
package unnamed;

public enum ImportColumn {
    barcode, name, qty
}
