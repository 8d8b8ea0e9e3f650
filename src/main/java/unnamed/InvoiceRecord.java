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
    public String documentType;
    public String numarTipizat;
    public String numarAuto;
    public String detaliiPlata;
    public String nrComanda;
    public StructuredAddress customerHeaders;
    public boolean incomeReported;
    public Vector orderIds;

    public String address;
    public String county;
    public String city;
    public String clientTaxId;

    public Vector<Integer> lineIds;

    public double totalWithoutVat;
    public double totalVat;
    public double totalWithVat;

    public EFacturaStatusIncarcareEnum uploadStatus;
    public int vatRate;

    public int lineCount;
    public String notes;

    public String series;
    public String seriesCode;
    public int sequence;
    //payment type
    public int paymentType;
    public StructuredAddress structuredAddress;
    public Delegat delegate_ex;
    //payment flag
    public boolean paid;
    public BanksAndIbansWrapperBean bankAccounts;
    public int status;
    
    public Timestamp issueDate;
    public Timestamp dueDate;
    
    public final int getId() {
        return id;
    }

    public final int getIdFactura() {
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
     * Series code and sequence are joined with no separator or padding: "AB" and 12 give "AB12".
     */
    public final String getFullNumber() { return seriesCode + sequence; }
}
