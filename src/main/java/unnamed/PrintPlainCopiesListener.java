/*
 * Prints the selected products of the prices report on plain paper. It asks for a copy count,
 * passes each selected row with that count to the label printer, and reloads the report when
 * printing succeeds.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.prinezo.utils.noarch.Validators;

/**
 * Listener responsible for label printing on plain paper for products
 * 
 *
 */
public final class PrintPlainCopiesListener implements ActionListener{
    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        String cp = JOptionPane.showInputDialog(parent, "Numar copii", "1");
        // Any entry that fails Validators.correctInteger silently ends the action, and nothing is
        // printed.
        if (!Validators.correctInteger(cp))
        {
            return;
        }
        
        int count = Integer.parseInt(cp);
        // SelectedCopies gives every entry the same count, so typing 2 prints two copies of each
        // selected product.
        SelectedCopies ind = new SelectedCopies(count);
        Vector<PriceEntry> entries = new Vector<PriceEntry>(PricesReport.getSelectedRows(report));
        
        // The plain-paper label kind is the only difference from the product-label path, apart
        // from the copies object's name.
        final boolean ok = RestGuiUtils.printLabels(parent, entries, ind, LabelKind.PRODUCT_PLAIN_PAPER, false);
        if (ok)
        {
            
            report.loadData();
        }
    }
    
    
    
    /**
     * @param report the report to set
     */
    public PrintPlainCopiesListener(PricesReport report, Component parent) {
        this.report = report;
        this.parent = parent;
    }



    /**
     * component to center message on
     */
    private Component parent;

    /**
     * report to printing on
     */
    private PricesReport report;
}
