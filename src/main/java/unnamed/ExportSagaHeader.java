/*
 * Holds the header data of one exported sales document as public fields that callers fill in, plus
 * the list of order ids it covers. getIdClient merges the client id taken from the order with the
 * one taken from the invoice into one id, which the exporter uses for grouping keys and client
 * lookups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;
import ro.prinezo.utils.noarch.Logger;

public final class ExportSagaHeader {

    /**
     * There is no setter: callers add order ids to the live list returned by getOrderIds.
     */
    private List<Integer> orderIds = new ArrayList<>();
    public String serieFactura;
    public String codLocatie;
    public String codCasaConta;
    public Long codFiscal; // Cod fiscal client
    public Integer numar;
    public Integer idFactura;
    public Integer idClientFromOrder;
    public Integer idLocatie;
    public Integer idClientFromInvoice;
    public Date dataEmitere;
    public Date dataScadenta;
    public String dataText;

    // Date persoana fizica
    public String prenumePF;
    public String numePF;

    // Enum export
    public FacturaEmisaTipDocument facturaEmisaTipDocument;

    public final List<Integer> getOrderIds() {
        return orderIds;
    }

    /**
     * Never returns null. It gives -1 when both ids are null, and the non-null one when only one
     * is set. When both are set and differ, a negative id loses to the other one. Example: order 5
     * with invoice -1 gives 5; order 5 with invoice 7 logs a warning and gives 7.
     */
    public final Integer getIdClient() {
        if (idClientFromInvoice == null && idClientFromOrder == null) {
            return -1;
        } else if (idClientFromOrder == null && idClientFromInvoice != null) {
            return idClientFromInvoice;
        } else if (idClientFromOrder != null && idClientFromInvoice == null) {
            return idClientFromOrder;
        } else if (idClientFromOrder != null && idClientFromInvoice != null) {
            if (!idClientFromOrder.equals(idClientFromInvoice)) {
                if (idClientFromInvoice < 0) {
                    return idClientFromOrder;
                } else if (idClientFromOrder < 0) {
                    return idClientFromInvoice;
                } else {
                    Logger.logWarning(this, "idClientFromOrder " + idClientFromOrder + "!=idClientFromInvoice " + idClientFromInvoice + ". USING FROM INVOICE");
                    return idClientFromInvoice;
                }
            } else {
                return idClientFromOrder;
            }
        } else {
            return idClientFromOrder;
        }
    }

    @Override
    public final String toString() {
        return "ExportSagaNewIesiriHeader{" + "orderIds=" + orderIds + ", serieFactura='" + serieFactura + '\'' + ", codLocatie='" + codLocatie + '\'' + ", codCasaConta='" + codCasaConta + '\'' + ", codFiscal=" + codFiscal + ", numar=" + numar + ", idFactura=" + idFactura + ", idClientFromOrder=" + idClientFromOrder + ", idClientFromInvoice=" + idClientFromInvoice + ", idLocatie=" + idLocatie + ", dataEmitere=" + dataEmitere + ", dataScadenta=" + dataScadenta + ", dataText='" + dataText + '\'' + ", facturaEmisaTipDocument=" + facturaEmisaTipDocument + ", prenumePF=" + prenumePF + ", numePF=" + numePF + '}';
    }
}
