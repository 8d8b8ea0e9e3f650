/*
 * Adds the order behind a notes report row to an invoice, from its popup menu. It fetches the
 * order list for the row's count value. If the invoice service holds an invoice panel, it loads
 * the order, its client, its ECR mapping flag and its description, then hands everything to the
 * notes panel to add to that invoice. Without an invoice panel it shows a no-access message. On
 * both paths the menu is hidden and the report refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;

final class InvoiceNoteItemListener implements ActionListener {
    private ReportRow2 orderItem;
    private JPopupMenu menu;
    private ReportTableMouseListener parent;

    InvoiceNoteItemListener(ReportTableMouseListener parent, ReportRow2 row, JPopupMenu popupMenu) {
        this.parent = parent;
        orderItem = row;
        menu = popupMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
    	final Hashtable criteria;

    	(criteria = new Hashtable()).put("id_order_key", this.orderItem.count);

        // This is the same single criterion as the export action: the count value under
        // id_order_key.
        final Vector orders = this
            .parent
            .panel
            .logic
            .getOrderList(
                criteria,
                false,
                this.parent.panel.whatToPrint);        
        
        final AddFacturaPanel invoicePanel;
        
        // The only check is whether the service's invoice panel is null, and it alone decides
        // between adding to the invoice and showing the no-access message.
        if ( (invoicePanel = InvoiceService.getInstance().invoicePanel)!=null )
        {    	         
        	// The order is looked up again by id to get its client id and description, separately
        	// from the order list fetched above.
        	final Order order = this.parent.panel.logic.findOrderById(this.orderItem.count);                     	        	
        	final Client client = ClientManager.getInstance().loadClient(order.getIdClient());	                

        	// The ECR mapping flag and the description come from the RestLogic singleton, not from
        	// the panel's logic instance.
        	final boolean hasEcrMapping = RestLogic.getInstance().hasEcrMapping(this.orderItem.count);

        	final String description = 
        			RestLogic
        			.getInstance()
        			.getOrderDescription(order);
        	
        	
        	NoteReportPanel.addNotesToFactura(
        			this.parent.component,
        			orders, 
        			invoicePanel, 
        			client,                	                	
        			description,
        			hasEcrMapping);
        }
        else {
        	DialogUtils.showNimbusMessage(this.parent.component,
        			UiStrings.nuAvetiAccesLaFacturare, 
        			UiStrings.nuPotContinua);
        }

        this.menu.setVisible(false);
        
        this.parent.panel.refresh();
        
        NoteReportPanel.getRefreshButton(this.parent.panel).doClick();
    }
}
