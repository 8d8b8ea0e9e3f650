/*
 * Records a new price for the stock selected in the report panel's combo box. After checking for
 * add, modify or manage rights and a selected stock, it asks for the new price, prefilled with the
 * current one, and for the date, prefilled with the current time, validating each answer. The
 * price is stored through StockLogic.updatePrice in a transaction, and the report panel then
 * reloads its data.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JOptionPane;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.RaportModificariPretPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * A listener which records a new price for the selected stock,
 * asking the user for the price and the date of the change
 */
public final class StockPriceEditListener implements ActionListener {
	private Component parent;
	private RaportModificariPretPanel reportPanel;
	
	public StockPriceEditListener(RaportModificariPretPanel panel, Component parent) {
		this.reportPanel = panel;
		this.parent = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		if (!RaportModificariPretPanel.getCanAdd(reportPanel) && !RaportModificariPretPanel.getCanModifyCopy(reportPanel) && !RaportModificariPretPanel.getCanManageCopy(reportPanel)) {
			Dialogs.showNimbusMessage(parent, NumberFormatter.lookup(Messages.drepturiInsuficienteAdaugare, new String[0]), Messages.nuPotContinua);
			return;
		}
		Stock stoc = (Stock)RaportModificariPretPanel.getStocks(reportPanel).getSelectedItem();
		if (stoc == null) {
			Dialogs.showNimbusMessage(parent, NumberFormatter.lookup(Messages.alegetiUnProdus, new String[0]), Messages.nuPotContinua);
			return;
		}
		PriceChange pc = new PriceChange();
		// Reads the same selection as stoc above, to look up the current price shown in the
		// prompt.
		Stock selected = (Stock)RaportModificariPretPanel.getStocks(reportPanel).getSelectedItem();
		double price = StockLogic.getInstance().getPrice(selected.getId());
		String s = JOptionPane.showInputDialog(parent, "Pret nou", NumberFormatter.formatMoney2(price));
		// Invalid input ends the action with a message before anything is stored.
		if (!Validators.correctDouble(s)) {
			Dialogs.showNimbusMessage(parent, NumberFormatter.identity(Messages.valoareIncorecta), Messages.nuPotContinua);
			return;
		}
		pc.value = NumberParser.parseDouble(s);
		s = JOptionPane.showInputDialog(parent, "Data", Formatters.DATE_AND_TIME_FORMAT.format(new Date()));
		
		if (!Validators.correctDate(s, Formatters.DATE_AND_TIME_FORMAT)) {
			Dialogs.showNimbusMessage(parent, NumberFormatter.identity(Messages.valoareIncorecta), Messages.nuPotContinua);
			return;
		}
		// The text already passed correctDate with this same format, so the parse is expected to
		// succeed.
		try {
			Date date = Formatters.DATE_AND_TIME_FORMAT.parse(s);
			pc.date = new Timestamp(date.getTime());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// store the new price in a transaction, rolled back on failure
		StockLogic logic = StockLogic.getInstance();
		try {
			logic.updatePrice(stoc.getId(), pc.value, pc.date);
			logic.connection.commit();
		} catch (SQLException e1) {
			Logger.logException(logic, e1);
			try {
				logic.connection.rollback();
			} catch (SQLException e2) {
				Logger.logException(logic, e2);
			}
		} finally {
			logic.connection.release();
		}
		
		// The reload runs whether the update committed or was rolled back.
		reportPanel.loadData();
	}
}
