/*
 * Lists seven module kinds as plain constants with no data or behaviour.
 */
package ro.ixsanix.contabilitate.export.saganew;

public enum SagaExportModules {
    INTRARI,
    IESIRI,
    MONETAR,
    PRODUCTIE,
    CONSUM,
    TRANSFER,
    MODIFICARI_PRET
}
