package ro.ixsanix.stocks;

import java.util.Date;
import java.util.Vector;

/**
 * An inventory taken on a terminal and imported: its external id, moment, store (external id and
 * the local warehouse it maps to) and counted items.
 */
public class InventoryFromTerminalContainer {

	private String externalInventoryID;
	private Date inventoryDate;
	private String externalStoreId;
	private Integer magazieLocalaId;
	private final Vector<InventoryFromTerminalItem> items = new Vector<>();

	public void add(InventoryFromTerminalItem item) {
		items.add(item);
	}

	public Vector<InventoryFromTerminalItem> getItems() {
		return items;
	}

	public String getExternalInventoryID() {
		return externalInventoryID;
	}

	public void setExternalInventoryID(String externalInventoryID) {
		this.externalInventoryID = externalInventoryID;
	}

	public Date getInventoryDate() {
		return inventoryDate;
	}

	public void setInventoryDate(Date inventoryDate) {
		this.inventoryDate = inventoryDate;
	}

	public String getExternalStoreId() {
		return externalStoreId;
	}

	public void setExternalStoreId(String externalStoreId) {
		this.externalStoreId = externalStoreId;
	}

	public Integer getMagazieLocalaId() {
		return magazieLocalaId;
	}

	public void setMagazieLocalaId(Integer magazieLocalaId) {
		this.magazieLocalaId = magazieLocalaId;
	}

	@Override
	public String toString() {
		return "InventoryFromTerminalContainer{externalInventoryID=" + externalInventoryID + ", inventoryDate=" + inventoryDate
				+ ", externalStoreId=" + externalStoreId + ", magazieLocalaId=" + magazieLocalaId + ", items=" + items + "}";
	}
}
