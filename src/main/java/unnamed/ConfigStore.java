package unnamed;

import java.util.Vector;

/**
 * Supplies the order types (sections) that printers are assigned to, as KeyValuePair name/id
 * entries; the printers panel shows one row for each type and hour.
 */
public interface ConfigStore {

	Vector getOrderTypes();
}
