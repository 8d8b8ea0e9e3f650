/*
 * Prints product labels for the rows selected in the prices report. The user is asked how many
 * copies to print, and when printing succeeds the report data is reloaded.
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
 * listener for label printout requests
 * 
 *
 */
public final class PrintLabelCopiesListener implements ActionListener {
    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        String cp = JOptionPane.showInputDialog(parent, "Numar copii", "1");
        // Input that is not a valid integer, as judged by Validators.correctInteger, ends the
        // action quietly with no message.
        if (!Validators.correctInteger(cp))
        {
            return;
        }
        
        int count = Integer.parseInt(cp);
        // LabelCopies returns the same copy count for every entry, so each selected product gets
        // the number typed, for example 3 labels each.
        LabelCopies ind = new LabelCopies(count);
        Vector<PriceEntry> entries = new Vector<PriceEntry>(PricesReport.getSelectedRows(report));
        
        final boolean ok = RestGuiUtils.printLabels(parent, entries, ind, LabelKind.PRODUCT_LABEL, false);
        // The report reloads only when printLabels returns true. A failed or declined print leaves
        // the table as it was.
        if (ok)
        {
            report.loadData();
        }
    }
    
    
    
    /**
     * @param report the report to set
     */
    public PrintLabelCopiesListener(PricesReport report, Component parent) {
        this.report = report;
        this.parent = parent;
    }

    /**
     * component which is used to center the forms and displays
     */
    private Component parent;

    /**
     * target report
     */
    private PricesReport report;
}
