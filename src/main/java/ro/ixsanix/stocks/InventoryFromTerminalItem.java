package ro.ixsanix.stocks;

/**
 * One counted product of an inventory taken on a terminal: the product's external code and name,
 * and the counted quantity.
 */
public class InventoryFromTerminalItem {

	private String externalCode;
	private String productName;
	private double qty;

	public String getExternalCode() {
		return externalCode;
	}

	public void setExternalCode(String externalCode) {
		this.externalCode = externalCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getQty() {
		return qty;
	}

	public void setQty(double qty) {
		this.qty = qty;
	}

	@Override
	public String toString() {
		return "InventoryFromTerminalItem{externalCode=" + externalCode + ", productName=" + productName + ", qty=" + qty + "}";
	}
}
