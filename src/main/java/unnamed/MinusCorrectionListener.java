/*
 * Corrects negative stock in bulk. After the rights check and a confirmation, it builds a
 * TotalLine for each report row with a negative closing quantity. These lines go to
 * StockLogic.applyCorrection together with the warehouse id and stop date from the panel's search
 * criteria and a BulkCorrectionCallback. The rows come from panel.data, so the correction covers
 * whatever the last report loaded.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.RaportGestiunePanel;

public final class MinusCorrectionListener implements ActionListener {
	private Component component;

	private RaportGestiunePanel panel;

	public MinusCorrectionListener(final RaportGestiunePanel panelRef, final Component c) {
		panel = panelRef;
		component = c;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (!RaportGestiunePanel.isModifiable(panel) && !RaportGestiunePanel.isManageable(panel)) {
			DialogUtils.showNimbusMessage(component, AppUtils.formatMessage(UiStrings.drepturiInsuficienteModificare, new String[0]),
					UiStrings.nuPotContinua);
			return;
		}
		if (!DialogUtils.confirm(component, "Corectam minusurile", UiStrings.confirmare)) {
			return;
		}
		// When the piratMode setting is on, only a panel whose whatToPrint is 2 may go on; any
		// other value shows the message and stops before anything is built.
		if (ConfigManager.getInstance().getBooleanQuiet("piratMode")
				&& panel.whatToPrint != 2) {
			DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Functie indisponibila pt aceasta gestiune", UiStrings.nuPotContinua);
			return;
		}
		// Both values are read from the search criteria of the last report. The casts assume
		// id_magazie holds an Integer and the stop key holds a Date.
		final int warehouseId = ((Integer) RaportGestiunePanel.getSearchCriteria(panel).get("id_magazie")).intValue();
		final Date date = (Date) RaportGestiunePanel.getSearchCriteria(panel)
				.get(DisplayKeys.stopKey);
		final Vector list = new Vector();
		for (int i = 0; i < panel.data.size(); i++) {
			final StockRow stockRow = (StockRow) panel.data.elementAt(i);
			if (stockRow.closeQuantity < 0.0D) {
				final TotalLine totalLine = new TotalLine();
				// Each line carries price 0 and is marked active, so
				// BulkCorrectionCallback.accepts keeps all of them; the id is the row's stock id.
				totalLine.price = 0.0D;
				totalLine.active = true;
				totalLine.id = stockRow.stockId;
				list.add(totalLine);
			}
		}
		final Timestamp timestamp = new Timestamp(date.getTime());
		StockLogic.getInstance().applyCorrection(warehouseId, list, timestamp, true, 2,
				new BulkCorrectionCallback());
		DialogUtils.showError(component, "Corectie efectuata, asteptati cateva secunde si apoi apasati \"Raport\"", UiStrings.succes);
	}
}
