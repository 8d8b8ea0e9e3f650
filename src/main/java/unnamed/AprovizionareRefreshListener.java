/*
 * Fills the supply panel's read-only fields. It builds query criteria from the selected period,
 * the warehouse and the sale document types, then reads stock summaries and shows the consumption
 * of the row for the panel's product. It then shows that product's stock in the chosen warehouse
 * and across all warehouses. The same period, warehouse and type values are mirrored into the
 * panel's printCriteria for printing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Formatters;

final class AprovizionareRefreshListener implements ActionListener {
	private AprovizionarePanel panel;

	AprovizionareRefreshListener(AprovizionarePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		Date dates[] = panel.dateSelector.getDates();
		Date start = dates[0];
		Date stop = dates[1];
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, start);
		criteria.put(DisplayKeys.stopKey, stop);
		// With no warehouse, the query gets -1 and the "Magazie" print entry is removed, so a
		// stale value from an earlier run does not remain.
		if (panel.magazie != null)
		{
			criteria.put("id_magazie", panel.magazie.getId());
			panel.printCriteria.put("Magazie", panel.magazie.getId());
		} else
		{
			criteria.put("id_magazie", -1);
			panel.printCriteria.remove("Magazie");
		}
		panel.printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		panel.printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
		double amount = 0.0D;
		criteria.put("finit_ingredient", -1);
		RestLogic.copyCount();
		Vector vector = RestLogic.getSaleTypes();
		String tipuri = "";
		String tipuriText = "";
		// Builds two comma-joined lists in step: type codes for the query and the types' text for
		// printing. For example, types with codes 1 and 3 give "1,3", and the separator is skipped
		// after the last element.
		for (int i = 0; i < vector.size(); i++)
		{
			TipDocument tip = (TipDocument)vector.elementAt(i);
			tipuriText = tipuriText + tip;
			tipuri = tipuri + tip.code;
			if (i < vector.size() - 1)
			{
				tipuriText = tipuriText + ",";
				tipuri = tipuri + ",";
			}
		}
		criteria.put("tip_document", tipuri);
		panel.printCriteria.put("tip_document", tipuriText);

		// This criterion is put into both maps with its own text as the value.
		criteria.put("Include produse fara tranzactii", "Include produse fara tranzactii");
		panel.printCriteria.put("Include produse fara tranzactii", "Include produse fara tranzactii");
		Vector echilibru = StockLogic.getInstance().listSummaries(criteria, true, 1);

		StockRow row = null;
		// The first row whose stockId matches is used. If no row matches, consumReferinta keeps
		// whatever text it showed before.
		for (Iterator iterator = echilibru.iterator(); iterator.hasNext();)
		{
			StockRow currentRow = (StockRow)iterator.next();
			if (currentRow.stockId != panel.produsDeComandat) {
				continue;
			}
			row = currentRow;
			break;
		}

		if (row != null)
		{
			amount = row.consumption;
			panel.consumReferinta.setText(AppUtils.formatTwoDecimalsNoTrunc(amount));
		}
		int magazie = -1;
		if (panel.magazie != null)
		{
			magazie = panel.magazie.getId();
		}
		// Stock is read twice: once for the panel's warehouse, or -1 when there is none, and once
		// with -1 for the total. With no warehouse both fields come from the same query.
		double stoc = StockLogic.getInstance().getStockQuantity(panel.produsDeComandat, magazie);
		panel.existentMagazie.setText(AppUtils.formatTwoDecimalsNoTrunc(stoc));
		stoc = StockLogic.getInstance().getStockQuantity(panel.produsDeComandat, -1);
		panel.existentTotal.setText(AppUtils.formatTwoDecimalsNoTrunc(stoc));
	}
}
