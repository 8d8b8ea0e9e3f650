/*
 * After confirmation, calls saveAll on the report's simple logic and reloads the report. Unlike
 * the other store actions, it never reads the store combo, so the prompt always uses the fixed
 * default label.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.simplestocks.gui.SimpleStocksReport;

public final class ProcessStocksListener implements ActionListener {

	private JComponent parent; 
	private SimpleStocksReport report;
	
	public ProcessStocksListener(SimpleStocksReport ss, JComponent parent) {
		this.report = ss;
		this.parent = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		var store = " toate magaziile";

		// If the user declines, neither saveAll nor the reload runs.
		if( DialogUtils.confirm(parent, "Procesam stocurile pentru " + store, MessageType.confirmare) ) {
			var ssl = SimpleStocksReport.getSimpleLogic(report);
			ssl.saveAll();
			report.loadData();
		}
	}
}
