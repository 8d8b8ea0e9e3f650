/*
 * Imports stock quantities from an XML file into a chosen column for one store, after the user
 * confirms. The store id comes from the report's store combo, with -1 used when no StockItem3 is
 * selected. The user picks a file and a target column, and the report's simple logic performs the
 * import. A success or error message follows, and then the report reloads.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.simplestocks.gui.SimpleStocksReport;

public final class ImportInitialStockListener implements ActionListener {

	private JComponent parent; 
	private SimpleStocksReport report;
	
	public ImportInitialStockListener(SimpleStocksReport ss, JComponent parent) {
		this.report = ss;
		this.parent = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		var combo = SimpleStocksReport.getMagaziiCombo(report);
		var item = combo.getSelectedItem();
		
		// Fallbacks for a combo selection that is not a StockItem3: id -1 and a fixed label.
		var storeId = -1;
		var store = " toate magaziile";

		if( item instanceof StockItem3 ) {
			StockItem3 si = (StockItem3) item;
			storeId = si.getId();
			store = si.name;
		}

		if( DialogUtils.confirm(parent, "Incarcam stocul initial pentru " + store, MessageType.confirmare) ) {
			// These are the candidate target columns offered by the column picker, and the
			// imported values go into the one chosen.
			var mergedCols = new Vector();
			mergedCols.add("initial");
			mergedCols.add("scriptic");
			mergedCols.add("faptic");
			
			var s = FileChooserUtils.chooseOpenFileWithFilter(
					(Component) parent, 
					"Selectati fisierul de import",
					"xml");
			// A null path from the file chooser skips the import, the message and the reload.
			if( s != null ) {
				var cp = new ColumnPickerDialog(mergedCols);
				// The target column is taken from the picker's selected field straight after it is
				// constructed.
				var targetCol = cp.selected;
				var ssl = SimpleStocksReport.getSimpleLogic(report);
				// The boolean result only decides which message appears, and the reload below runs
				// either way.
				if( ssl.importStocks(s, storeId, targetCol) )
					DialogUtils.showMessage(parent, "Operatie efectuata", MessageType.succes);
				else
					DialogUtils.showMessage(parent, "Operatie anulata", MessageType.eroare);
			
				report.loadData();
			}
		}
	}
}
