package unnamed;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

/**
 * Events list of the access front office: today's client entries (pontaj rows of clients), as the
 * "Intrari clienti" report shows them. Reloaded by EvenimenteRefreshThread.
 */
public final class EvenimenteListPanel extends AbstractListPanel {

	private static final String[] columnNames = new String[] {UiStrings.client, "Intrare", "Iesire", UiStrings.detalii};

	final AccesFOPanel panel;

	public EvenimenteListPanel(AccesFOPanel panel) {
		this.panel = panel;
	}

	/**
	 * Entries from the start of today to its end, for all clients.
	 */
	@Override
	public final Vector getRows() {
		Date today = DateUtils.today();
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, DateUtils.startOfDay(today));
		criteria.put(DisplayKeys.stopKey, DateUtils.endOfDay(today));
		Vector rows = ReportService.getInstance().findUserIntervals(criteria);
		// A failed query gives null; the table is then shown empty.
		if (rows == null) {
			rows = new Vector();
		}
		return rows;
	}

	@Override
	public final ListTableModel createTableModel() {
		tm = new ListTableModel(columnNames, AppUtils.stringClasses(columnNames.length), new IntrariClientiTableModel());
		return tm;
	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}

	@Override
	public void doStuff() {
		init();
	}
}
