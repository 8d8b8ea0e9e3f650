package unnamed;

import java.sql.Timestamp;

/**
 * One row of the stock entry (intrari) and product reports: invoice and NIR data of a received
 * stock line with its purchase and sale figures. Each report fills only the fields it shows.
 */
public class ReportRow3 {
	public String supplier = "";
	public Timestamp date;

	public String invoiceDate;
	public Timestamp invoiceTimestamp;
	public String invoiceNumber;
	public String nirNumber;
	public int supplierId;
	public String stockName;
	public String warehouseName;

	public double quantity;
	public double value;
	public double purchasePrice;
	public double purchaseValue;
	public double purchaseVat;
	public double salePrice;
	public double saleValue;
	public double saleVat;
	public double markup;
}
