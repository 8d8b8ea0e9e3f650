/*
 * Opens a DetaliiVanzareNedescarcata report for the summary's year and month in a sized dialog
 * over the main frame. The dialog is titled with the summary's series and number, and the popup
 * menu that triggered the action is hidden afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.DetaliiVanzareNedescarcata;

final class UnsoldSalesDetailsAction implements ActionListener {

	private SalesSummary reportSource;

	private JPopupMenu popupMenu;

	UnsoldSalesDetailsAction(final SalesSummary reportSource,
			final JPopupMenu popupMenu) {
		this.reportSource = reportSource;
		this.popupMenu = popupMenu;
	}

	public final void actionPerformed(final ActionEvent e) {
		final DetaliiVanzareNedescarcata nedescarcata = new DetaliiVanzareNedescarcata(
				reportSource.year, reportSource.month);
		nedescarcata.doStuff();
		final JFrame mainFrame = UiUtils.mainFrame;
		// The title joins the summary's series and number, so series A and number 12 give
		// "Nedescarcate A - 12".
		final String frameTitle = "Nedescarcate "
				+ reportSource.series + " - " + reportSource.number;
		DialogUtils.createSizedDialog(nedescarcata, mainFrame, frameTitle, 1.1d)
				.setVisible(true);
		popupMenu.setVisible(false);
	}

}
