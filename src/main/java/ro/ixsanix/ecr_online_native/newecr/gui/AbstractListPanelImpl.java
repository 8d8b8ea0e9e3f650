/*
 * A Swing list panel base that sets itself up once, while it is being constructed. The constructor
 * calls doStuff. doStuff uses a flag to run only the first time: it calls the inherited init and
 * then attaches a ListPanelMouseListener, built from this panel, to the inherited table. Concrete
 * panels must supply getPopupMenu. Static accessors hand the inherited table and model to outside
 * code.
 */
package ro.ixsanix.ecr_online_native.newecr.gui;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ListPanelMouseListener;
import unnamed.ListTableModel;

@SuppressWarnings("javadoc")
public abstract class AbstractListPanelImpl extends AbstractListPanel {

	// /////////////////////////////////////////////////////////////////////////
	// DECLARATIONS
	// /////////////////////////////////////////////////////////////////////////

	private boolean initialized = false;

	// /////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// /////////////////////////////////////////////////////////////////////////

	public AbstractListPanelImpl() {
		doStuff();
	}

	@Override
	public final void doStuff() {
		if (initialized) {
			return;
		}
		// The flag is set before init runs, so a call back into doStuff from inside init returns
		// at once instead of repeating the setup.
		initialized = true;
		init();

		// The listener is added only on the first run, so the table never gets a second listener
		// that would handle each mouse event twice.
		ListPanelMouseListener mouseList = new ListPanelMouseListener(this);
		table.addMouseListener(mouseList);

	}

	public abstract JPopupMenu getPopupMenu();

	// /////////////////////////////////////////////////////////////////////////
	// TRIVIAL ACCESSORS
	// /////////////////////////////////////////////////////////////////////////
	public static JTable getTable(AbstractListPanelImpl o) {
		return o.table;
	}

	/**
	 * getTable, getListTable and getMainTable all return the same inherited table field, and
	 * getTableModel and getModel both return tm.
	 */
	public static JTable getListTable(AbstractListPanelImpl o) {
		return o.table;
	}

	public static ListTableModel getTableModel(AbstractListPanelImpl o) {
		return o.tm;
	}

	public static JTable getMainTable(AbstractListPanelImpl o) {
		return o.table;
	}

	public static ListTableModel getModel(AbstractListPanelImpl o) {
		return o.tm;
	}

}
