/*
 * Stores a supply request for the panel's product. It copies the product id, the warehouse, the
 * entered quantity, the displayed stock values and the reference period into a StockReport. It
 * then binds these to the DAO's prepared insert and commits through the stock logic's transaction.
 * On SQLException it rolls back, shows the error and leaves the dialog open; the transaction is
 * released on every path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.APROVIZIONARE_STATUS;
import ro.ixsanix.stocks.db.StocksDao;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Logger;

final class AprovizionareSaveListener implements ActionListener {
	private AprovizionarePanel panel;

	AprovizionareSaveListener(AprovizionarePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The StockReport fields carry values under other names: reorderQty holds the product id,
		// minStock the warehouse, averageCost the ordered quantity, target and margin the
		// warehouse and total stock, and createdAt and updatedAt the period bounds.
		StockReport something = new StockReport();
		something.reorderQty = panel.produsDeComandat;
		if (panel.magazie != null)
		{
			something.minStock = panel.magazie.getId();
		} else
		{
			something.minStock = -1;
		}

		double quantity = StringUtils.parseDouble(
				panel.comandaAcum.getText()
				);
		something.averageCost = quantity;
		// The stock figures are parsed back from the displayed text, so they are whatever the last
		// calculation showed.
		double actualStock = StringUtils.parseDouble(panel.existentMagazie.getText());
		something.target = actualStock;
		double all = StringUtils.parseDouble(panel.existentTotal.getText());
		something.margin = all;
		// The period is read again at save time, so changing it without recalculating stores dates
		// that differ from the displayed consumption.
		Date[] dates = panel.dateSelector.getDates();
		something.createdAt = new Timestamp(dates[0].getTime());
		something.updatedAt = new Timestamp(dates[1].getTime());
		something.state = StockLogic.APROVIZIONARE_STATUS.NOUA;
		// The session object is cast to StockRecord, and its id is bound as parameter 2.
		something.warehouseId = ((StockRecord)AdministrationPanel.session).id;
		StockLogic logic = StockLogic.getInstance();
		// ids that are not set and empty values are stored as NULL
		try {
			StocksDao dao = logic.getStocksDao();
			dao.insertSupplyRequestStmt.setInt(1, something.reorderQty);
			dao.insertSupplyRequestStmt.setInt(2, something.warehouseId);
			// supplierId and orderId are not assigned in this method, so they are bound only if
			// StockReport gives them a positive value; otherwise they are stored as NULL.
			if (something.supplierId > 0) {
				dao.insertSupplyRequestStmt.setInt(3, something.supplierId);
			} else {
				dao.insertSupplyRequestStmt.setNull(3, Types.INTEGER);
			}
			// A warehouse id of -1, meaning no warehouse, is written as NULL rather than -1.
			if (something.minStock > 0) {
				dao.insertSupplyRequestStmt.setInt(4, something.minStock);
			} else {
				dao.insertSupplyRequestStmt.setNull(4, Types.INTEGER);
			}
			if (something.orderId > 0) {
				dao.insertSupplyRequestStmt.setInt(5, something.orderId);
			} else {
				dao.insertSupplyRequestStmt.setNull(5, Types.INTEGER);
			}
			dao.insertSupplyRequestStmt.setInt(6, something.state.getCod());
			dao.insertSupplyRequestStmt.setDouble(7, something.averageCost);
			// The nullable Double fields for parameters 8 to 13 and 16 are not assigned here, so
			// they are stored as NULL unless StockReport initialises them.
			if (something.supplyDays != null) {
				dao.insertSupplyRequestStmt.setDouble(8, something.supplyDays);
			} else {
				dao.insertSupplyRequestStmt.setNull(8, Types.DOUBLE);
			}
			if (something.referenceConsumption != null) {
				dao.insertSupplyRequestStmt.setDouble(9, something.referenceConsumption);
			} else {
				dao.insertSupplyRequestStmt.setNull(9, Types.DOUBLE);
			}
			if (something.alreadyOrdered != null) {
				dao.insertSupplyRequestStmt.setDouble(10, something.alreadyOrdered);
			} else {
				dao.insertSupplyRequestStmt.setNull(10, Types.DOUBLE);
			}
			if (something.averageOrder != null) {
				dao.insertSupplyRequestStmt.setDouble(11, something.averageOrder);
			} else {
				dao.insertSupplyRequestStmt.setNull(11, Types.DOUBLE);
			}
			if (something.recommendedMin != null) {
				dao.insertSupplyRequestStmt.setDouble(12, something.recommendedMin);
			} else {
				dao.insertSupplyRequestStmt.setNull(12, Types.DOUBLE);
			}
			if (something.recommendedMax != null) {
				dao.insertSupplyRequestStmt.setDouble(13, something.recommendedMax);
			} else {
				dao.insertSupplyRequestStmt.setNull(13, Types.DOUBLE);
			}
			dao.insertSupplyRequestStmt.setDouble(14, something.target);
			dao.insertSupplyRequestStmt.setDouble(15, something.margin);
			if (something.finalQuantity != null) {
				dao.insertSupplyRequestStmt.setDouble(16, something.finalQuantity);
			} else {
				dao.insertSupplyRequestStmt.setNull(16, Types.DOUBLE);
			}
			// Parameters 1 to 18 must follow the column order of the insert statement held by the
			// DAO.
			dao.insertSupplyRequestStmt.setTimestamp(17, something.createdAt);
			dao.insertSupplyRequestStmt.setTimestamp(18, something.updatedAt);
			dao.insertSupplyRequestStmt.execute();
			logic.transaction.commit();
		} catch (SQLException ex) {
			Logger.logException(logic, ex);
			try {
				logic.transaction.rollback();
			} catch (SQLException ex1) {
				Logger.logException(logic, ex1);
			}
			DialogUtils.showNimbusMessage(panel, ex.getMessage(), UiStrings.nuPotContinua);
			return;
		} finally {
			// release runs after both commit and rollback, including on the early return after an
			// error.
			logic.transaction.release();
		}
		// The dialog closes only when the insert succeeded; on failure the error is shown and it
		// stays open.
		panel.dialog.dispose();
	}
}
