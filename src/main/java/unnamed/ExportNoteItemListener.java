/*
 * Exports the order behind a notes report row, from its popup menu. It builds criteria from the
 * row's count value and fetches the matching order list from the panel's logic, using the panel's
 * print setting. It passes that list to the invoice service's exportToCiel, then hides the menu
 * and refreshes the panel and its refresh button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.prinezo.utils.noarch.Logger;

final class ExportNoteItemListener implements ActionListener {
    private ReportRow2 orderItem;
    private JPopupMenu menu;
    private ReportTableMouseListener parent;

    ExportNoteItemListener(ReportTableMouseListener parent, ReportRow2 row, JPopupMenu popupMenu) {
        this.parent = parent;
        orderItem = row;
        menu = popupMenu;
    }        
    
    @Override
    public final void actionPerformed(ActionEvent event) {
    	final Hashtable criteria;

    	(criteria = new Hashtable()).put("id_order_key", this.orderItem.count);

        // The row's count value, stored under the id_order_key key, is the only criterion passed
        // to getOrderList.
        final Vector orders = this
            .parent
            .panel
            .logic
            .getOrderList(
                criteria,
                false,
                this.parent.panel.whatToPrint);        
                
        try {
        	InvoiceService
        		.getInstance()
        		.exportToCiel(orders);
        	
		} catch (IOException e) {
			// An I/O failure is only logged; the menu is still hidden and the report still
			// refreshed.
			Logger.logException(this, e);
		}

        this.menu.setVisible(false);
        
        this.parent.panel.refresh();
        
        NoteReportPanel.getRefreshButton(this.parent.panel).doClick();
    }
}
