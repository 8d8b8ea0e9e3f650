package unnamed;

import java.sql.Timestamp;

/**
 * A consumption voucher (bonuri_consum): id (quantity), its number (unitId), date, warehouse id
 * (type), total (amount), warehouse name, notes (code), reason id (count) and reason label.
 */
public final class ConsumRecord {
	public int quantity;
	public int unitId;
	public Timestamp date;
	public int type;
	public double amount;
	public String name;
	public String code;
	public int count;
	public String label;
	public int storageId;
	public int typeId;

	public final void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public final int getUnitId() {
		return unitId;
	}
}
