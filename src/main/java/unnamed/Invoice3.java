/*
 * Serializable record of one supplier invoice, read field by field by the SAGA exporter. It holds
 * ids, number, issue and due dates, total, invoice type, currency id and exchange rate, and the
 * reverse-charge flag.
 */
package unnamed;

import java.io.Serializable;
import java.util.Date;

public final class Invoice3 implements Serializable {
    public int idFactura;
    public int idFurnizor;
    public String nrFactura;

    public String furnizor;
    public String dataEmiteriiString;
    public String nrNir;
    public Date dataEmiterii;
    public Date dataScadenta;
    public double totalGeneral;
    public int idSocietate;
    private String societate;

    public InvoiceType tipFactura;

    public int idValuta;

    public boolean reverseCharge;
    public double curs;

    public int idDocument;

    public final int getIdFactura() {
        return this.idFactura;
    }
}
