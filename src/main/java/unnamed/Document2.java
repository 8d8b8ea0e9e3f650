package unnamed;

import java.sql.Timestamp;

import ro.ixsanix.stocks.StockLogic;

/**
 * A stock document row (table documente: name, time, status and the counts of the operations it
 * holds) as listed in the document reports; it also serves as the process record kept in the pid
 * files (process id and start time, from ProcessRecord).
 */
public class Document2 extends ProcessRecord {
    public int id;
    /** document name (column nume) */
    public String name;
    /** text shown for the document in the lists */
    public String label;
    /** document number (the order it was made from) */
    public int number;
    public Timestamp date;
    public Timestamp timeDocument;
    public Timestamp timestamp;
    public String note;
    public boolean flagged;
    public int status;
    /** kind of the order the document comes from */
    public StockLogic.COMANDA_TYPE type;
    public int orderType;
    public int noteCount;
    public int nota;
    public int consum;
    public int transfer;
    public int fabricare;
    public int facturaEmisa;
    public int corectie;
    public int modifPret;
    public int factura;
    public boolean fiscal;
    /** ids of the operations the document belongs to (0 when none) */
    public int documentId;
    public int recordId;
    public int orderId;
    public int invoiceId;
    public int efacturaInvoiceId;
    public int consumptionId;
    public int productionId;
    public int movementId;
    public int deleteId;
    public StockLogic.COMANDA_TYPE comandaType;
}
