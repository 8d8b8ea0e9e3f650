package unnamed;

/**
 * Flat report record. Date parts are stored separately from date, and weight may be null, unlike
 * the other numeric fields.
 */
public final class ReportRow2 {
	/** Invoice line of a stay: product, its category, the order and the order items it covers. */
	public int productId;
	public int categoryId;
	public int orderId;
	public double quantity;
	public double value;
	public java.util.Vector itemIds;
	public String name;
	public String code;
	public String address;
	public String phone;
	public String email;
	public String fiscalCode;
	public String city;
	public String county;
	public double amount;
	public int count;
	public int year;
	public int month;
	public int day;
	public int hour;
	public double price;
	public double total;
	public double vat;
	public java.util.Date date;
	public boolean active;
	public boolean paid;
	public java.util.Vector<Integer> tags;
	public int status;
	public java.lang.String notes;
	public java.lang.Double weight;
	public StockItem3 owner;
}
