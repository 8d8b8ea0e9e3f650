/*
 * Lists the two device kinds: a fiscal printer and an ECR.
 */
package unnamed;

public enum DeviceType {
    dt_FiscalPrinter, dt_ECR
}
