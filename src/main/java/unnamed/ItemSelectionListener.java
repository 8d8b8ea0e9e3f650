/*
 * Reacts to the inventory combo selection. A stored entry becomes the panel's current inventory,
 * its timestamp becomes the date selector's start, the delete button is enabled, and the
 * clear-faptic and scriptic buttons are disabled. Any other item resets the start to now, clears
 * the current inventory, and reverses those three buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class ItemSelectionListener implements ActionListener {
	
	private StocFapticPanel panel;

	public ItemSelectionListener(StocFapticPanel jContentPane) {
		this.panel = jContentPane;
	}
	
	 @Override
	public final void actionPerformed( ActionEvent e) {
	
		 Object item = StocFapticPanel.getInventare(panel).getSelectedItem();
		 
		 // instanceof is false for null, so an empty combo also takes the reset branch.
		 if (item instanceof TimedEntry) {
			 TimedEntry currentSel = (TimedEntry) item;
			 panel.dateSelector.setStart(currentSel.timestamp);
			 StocFapticPanel.setInventar(panel, currentSel);
			 StocFapticPanel.getStergeInventar(panel).setEnabled(true);
			 StocFapticPanel.getGolireFaptic(panel).setEnabled(false);
			 StocFapticPanel.getScriptic(panel).setEnabled(false);
			 
		 } else {
			 
			 panel.dateSelector.setStart(DateUtils.nowTimestamp());
			 StocFapticPanel.setInventar(panel, null);
			 StocFapticPanel.getStergeInventar(panel).setEnabled(false);
			 StocFapticPanel.getGolireFaptic(panel).setEnabled(true);
			 StocFapticPanel.getScriptic(panel).setEnabled(true);
		 }
}
}
