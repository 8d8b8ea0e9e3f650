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
    
    public final int getStatus() {
        return status;
    }
    
    /**
     * Series code and sequence are joined with no separator or padding: "AB" and 12 give "AB12".
     */
    public final String getFullNumber() { return seriesCode + sequence; }
}
