package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.utils.valute.ValuteImpl;
import ro.ixsanix.utils.valute.ValutePanel;
import ro.prinezo.utils.noarch.Logger;

/**
 * Deletes the currency selected in the currencies table, after confirmation, then reloads the list.
 */
public final class DeleteValuteListener implements ActionListener {
	private ValutePanel panel;

	public DeleteValuteListener(ValutePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int row = ValutePanel.getTable(panel).getSelectedRow();
		if (row == -1) {
			DialogUtils.showNimbusMessage(panel, "Selectati o valuta", UiStrings.nuPotContinua);
			return;
		}
		Currency valuta = (Currency) ValutePanel.getTableModel(panel).getRow(row);
		if (!DialogUtils.confirm(panel, "Stergem valuta " + valuta.name + "?", UiStrings.confirmare)) {
			return;
		}
		ConnectionPool database = ConnectionPool.peekInstance();
		try {
			ValuteImpl impl = AddValuteListener.getImpl(database);
			impl.deleteStatement.setInt(1, valuta.id);
			impl.deleteStatement.executeUpdate();
			database.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				database.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			database.releaseConnection();
		}
		panel.refresh();
	}
}
