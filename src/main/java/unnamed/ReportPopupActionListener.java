package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.FisaClientReport;

/**
 * "Sterge" of the client statement popup: hides the menu and deletes the chosen transaction,
 * then the report reloads.
 */
final class ReportPopupActionListener implements ActionListener {
	private RowPopupListener owner;
	private TransactionData row;
	private JPopupMenu menu;

	ReportPopupActionListener(RowPopupListener owner, TransactionData row, JPopupMenu menu) {
		this.owner = owner;
		this.row = row;
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		menu.setVisible(false);
		if (DialogUtils.confirm(owner.component, UiStrings.sterge + "?", UiStrings.confirmare)) {
			FisaClientReport.deleteTransaction(owner.report, row);
		}
	}
}
