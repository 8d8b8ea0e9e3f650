/*
 * Lists the two print drivers, DS and FPrint, with no extra data.
 */
package unnamed;

public enum PrintDriver {
    DS, FPrint
}
