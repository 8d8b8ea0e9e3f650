package unnamed;

import java.io.File;
import java.util.Vector;

public abstract class ReceiptQueue3 {

	private String				fileName				= "_ecr_incotex_persistent_products_list_"
			+ 0;
	private Vector<Receipt3>	items;

	public ReceiptQueue3() {
		this((byte) 0);
	}

	/**
	 * If the persistence file exists, the receipts stored in it are loaded; an unreadable file gives
	 * an empty queue.
	 */
	private ReceiptQueue3(byte deserialize) {
		File f = new File(fileName);

		if (!f.exists()) {
			items = new Vector<Receipt3>();
		} else {
			items = (Vector<Receipt3>) CashRegisterDetector.loadList(fileName);
	
		}
	}

	public final synchronized void add(Receipt3 item) {
		if (item != null) {
			items.add(item);
		}
	}

	public final synchronized void remove(Receipt3 item) {
		items.remove(item);
	}

	public final synchronized Receipt3 peek() {
		// Throws on an empty queue; callers check size first.
		return items.get(0);
	}

	public final synchronized int size() {
		return items.size();
	}

	public final synchronized void clear() {
		items.clear();
	}

}
