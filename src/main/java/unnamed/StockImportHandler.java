/*
 * SAX handler that imports stocks without a prefix: each <stock> is matched by unique code, an
 * existing one gets only its label updated and saved, and a new one is inserted with price -1
 * under its own code. Each element commits, or rolls back on SQLException, and then closes the
 * transaction.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.prinezo.utils.noarch.Logger;

/**
 * Creeaza doar stocuri la import
 *
 */
public final class StockImportHandler extends DefaultHandler {
	private RestLogic logic;

	// Constructor
	public StockImportHandler (RestLogic logic) {
		this.logic = logic;
	}

	// XML handlers
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		// <stock
		if(qName.equalsIgnoreCase("stock")) {
			Stock s = new Stock();
			try {
				// Attributes are copied onto the new Stock by reflection; a failure there skips
				// the element without database work.
				AppUtils2.populateFromAttributes(s, attributes);
				try {
					// Does stock exists ?
				    Stock existingStock = RestLogic.getStockLogic(logic).findByUniqueCode(s.getUniqueCode());
					if (existingStock != null){
						existingStock.getId();
						// Only the label is carried over; an existing stock's other fields remain
						// as stored.
						existingStock.setLabel(s.getLabel());
						RestLogic.getStockLogic(logic).saveStock(existingStock);
						Logger.logDebug(this, "Updating existing stock: uniqueCode=\"" + s.getUniqueCode() + "\" stock = \"" + existingStock.getLabel() + "\"");
					}
					else{
						// Insert a new stock
						RestLogic.getStockLogic(logic).insertStock(s, -1, s.getUniqueCode());
					}
					RestLogic.getTransactionManager(logic).commit();		
				}
				catch  (SQLException e) {
					Logger.logException(this, e);
					try {
						RestLogic.getTransactionManager(logic).rollback();
					} catch (SQLException e1) {
						Logger.logException(this, e1);
					}
				} finally {
					RestLogic.getTransactionManager(logic).close();
				}
			} catch (IllegalAccessException e) {
				Logger.logException(this, e);
			}
			catch (InvocationTargetException e) {
				Logger.logException(this, e);
			}
		}
	}
}
