/*
 * Read-only table source for SubscriptionEntry rows: getValueAt takes the entry index, then the
 * column, and returns the field values as they are. ContractsTableInfo turns the same columns into
 * text, while setValueAt here does nothing.
 */
package unnamed;

import java.util.Vector;

public final class StatusTableModel implements TableDataSource {
	@Override
	public final void setValueAt(Object object, int training, int column,
			Vector model) {

	}

	@Override
	public final boolean isValidCell(int row, int column) {
		return false;
	}

	@Override
	public final Object getValueAt(int model, int row, Vector array) {
		SubscriptionEntry entry = (SubscriptionEntry) array.elementAt(model);

		if (entry == null)
			return null;

		switch (row) {
		case 0:
			return entry.group;

		case 1: {
			return entry.name;
		}

		case 2: {
			return entry.code;
		}

		case 3: {
			return entry.statusLabel;
		}

		case 4: {
			return entry.owner;
		}

		case 5: {
			return entry.active;
		}
		case 6: {
			return entry.priority;
		}
		}
		return null;
	}
}
