package unnamed;

import java.sql.Timestamp;

/**
 * One row of the stock entry (intrari) and product reports: invoice and NIR data of a received
 * stock line with its purchase and sale figures. Each report fills only the fields it shows.
 */
public class ReportRow3 {
	public int id;
	public String name = "";
	public String code = "";
	public String unit = "";
	public String category = "";
	public String barcode = "";
	public String productName = "";
	public String supplier = "";
	public String warehouse = "";
	public Timestamp date;

	public String invoiceDate;
	public Timestamp invoiceTimestamp;
	public String invoiceNumber;
	public String nirNumber;
	public int supplierId;
	public String stockName;
	public String warehouseName;

	public double quantity;
	public double cantitate;
	public double value;
	public double purchasePrice;
	public double purchaseValue;
	public double purchaseVat;
	public double salePrice;
	public double saleValue;
	public double saleVat;
	public double costPrice;
	public double vatValue;
	public double margin;
	public double markup;
	public double netValue;
	public double totalValue;
	public double profit;
	public double valoareAchizitie;
	public double valoareVanzare;
	public double aczTotal;
	public double aczVat;
	public double vzTotal;
	public double vzVat;
	public double vzProfit;
}
