package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.facturi.efactura.EFacturaStatusIncarcareEnum;
import ro.ixsanix.restaurant.modules.livrariordersimport.BanksAndIbansWrapperBean;
import ro.ixsanix.utils.address.StructuredAddress;

/**
 * Invoices optimized statistics
 *
 */
public final class InvoiceRecord {
    public int id;
    public Timestamp date;
    public int number;
    public int clientId;
    //our company that issued it, -1 if none
    public int societyId;
    public String clientName;
    public String clientCode;
    public String numarTipizat;
    public String numarAuto;
    public String detaliiPlata;
    public String nrComanda;
    public StructuredAddress customerHeaders;
    public boolean incomeReported;
    public Vector<Integer> orderIds;

    public double totalWithoutVat;
    public double totalVat;
    public double totalWithVat;

    public EFacturaStatusIncarcareEnum uploadStatus;

    public String series;
    public Delegat delegat;
    public BanksAndIbansWrapperBean bankAccounts;
    public int status;
    
    public Timestamp dueDate;
    
    public final int getId() {
        return id;
    }

    public final String getSeries() {
        return series;
    }

    public final String getClientName() {
        return clientName;
    }

    /**
     * Series and number joined with a space, e.g. "AB 12".
     */
    public final String getSeriesNumber() {
        return series + " " + number;
    }

    public final int getStatus() {
        return status;
    }
    
    /**
     * Series and number are joined with no separator or padding: "AB" and 12 give "AB12".
     */
    public final String getFullNumber() { return series + number; }
}
