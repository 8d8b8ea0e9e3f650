/*
 * Holds one issued document: client, order and document ids, receipt count, series and number,
 * issue and due timestamps, fiscal code and its placeholder, table, location, document type and
 * its lines. The fields are package-private, so code in the same package fills them directly. Only
 * the series/number setter and the line list go through methods.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;

public final class FacturaEmisaBean {
    int idDocument;
    int idClient;
    int nrBonuri;
    int idOrder;
    String serieNumar;
    Timestamp dataDoc;
    Timestamp dataScadenta;
    String codFiscal;
    String codFiscalPlaceHolder;
    String masa;
    ListItem2 locatie;
    FacturaEmisaTipDocument tipDocument;
    /**
     * Starts empty and is never replaced. addItem appends lines in call order and keeps
     * duplicates.
     */
    Vector<FacturaEmisaItem> items = new Vector<>();
    
    public final void setSerieNumar(String serieNumar) {
        this.serieNumar = serieNumar;
        // Also prints the new value to standard output. A null value is printed as "null".
        System.out.println("serie numar " + String.valueOf(serieNumar));
    }
    
    public final void addItem(FacturaEmisaItem item) {
        this.items.add(item);
    }
    
    @Override
    public final String toString() {
        return "FacturaEmisaSauBfBean{" +
                "idDocument=" + this.idDocument +
                ", idClient=" + this.idClient +
                ", nrBonuri=" + this.nrBonuri +
                ", idOrder=" + this.idOrder +
                ", serieNumar='" + this.serieNumar + '\'' +
                ", dataDoc=" + this.dataDoc +
                ", dataScadenta=" + this.dataScadenta +
                ", codFiscal='" + this.codFiscal + '\'' +
                ", codFiscalPlaceHolderForGrupare='" + this.codFiscalPlaceHolder + '\'' +
                ", masa='" + this.masa + '\'' +
                ", locatie=" + this.locatie +
                ", tipDocument=" + this.tipDocument +
                '}';
    }
}
