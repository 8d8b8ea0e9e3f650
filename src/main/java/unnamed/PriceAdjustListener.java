/*
 * Applies a percentage change to the prices of the selected rows in the prices report for a given
 * price key and quantity. The user first enters a quantity, then a percent, and an invalid entry
 * posts the failure dialog and stops. Each selected entry's quantity price bean is created or
 * updated inside one SqlUtils action, recomputed against the entry's margin and saved. All entries
 * are then recalculated in one call, and the table is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;
import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

/**
 * Price adjustment by quantity action
 * 
 * This dialog lets the user select the quantity and the percentage of discount / increase
 * to apply.
 * 
 *
 */
final class PriceAdjustListener implements ActionListener{
    private JPopupMenu menu;
    
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        final PricesReport pr = owner.report;
        
        
        // The popup is hidden first so that it does not stay over the input dialogs.
        menu.setVisible(false);
        List<PriceEntry> rows;
        
        
        String q = JOptionPane.showInputDialog(owner.parent, "Cantitatea", "1");
        if (!Validators.correctDouble(q))
        {
            // The failure dialog is queued on the event thread instead of being shown here, and
            // nothing has been changed at this point.
            SwingUtilities.invokeLater(new PriceAdjustFailureTask(this));
            return;
        }
            
        final double qty = Double.parseDouble(q);
        String amount = JOptionPane.showInputDialog(owner.parent, "Procentul de discount(-) sau adaos(+) la cantitatea : " + q, "");
        if (!Validators.correctDouble(amount))
        {
            SwingUtilities.invokeLater(new PriceAdjustFailureTask(this));
            return;
        }
        
        
            
        
        // Selected rows are read only after both inputs pass, so a cancelled entry leaves the
        // selection untouched.
        rows = PricesReport.getSelectedRows(pr);
       
        final String pk = priceKey;
        final List<PriceEntry> selected = rows;

        
        SqlUtils. executeAction(new AtomicAction() {  
            @Override
            public final void doInside() throws SQLException {  
                for (PriceEntry e  : selected) 
                {
                    double dbl = Double.parseDouble(amount);
                    double v = e.price;
                    if (dbl != 0)
                    {
                        // The percent scales the base price: -10 on a price of 50 gives 0.9 × 50 =
                        // 45, and +20 gives 60. A percent of zero keeps the base price unchanged.
                        v = ((dbl + 100.0) / 100.0)  * e.price;
                    }
                    /*
                     * round the adjusted price to 2 decimals
                     */
                    double p = MathUtils.round(v, 2);
                    
                    /*
                     * get current quantity data object
                     */
                    PriceQtyBean pqb = e.qtyPrices.get(pk);
                    
                    // A bean already stored under the price key is updated in place, otherwise a
                    // new one is created with the entry's category. Either way it is stored back
                    // under the same key.
                    if (pqb == null)
                    {
                        pqb = new PriceQtyBean(p, qty, e.categoryId, pk);
                    }
                    else
                    {
                        pqb.setPrice(p);
                        pqb.setQty(qty);
                    }
                    
                    e.qtyPrices.put(pk, pqb);
                    int margin = PricesReportMouseListener. getMarginPercent(e);
                    // The bean's values are computed from the entry's own margin, the margin
                    // percent derived from the entry, and the base price, before the bean is
                    // saved.
                    pqb.compute(e.margin, margin, e.price);
                    RestLogic.counter().savePrice(pqb);
                    
                    
                }
            }
        });
        Vector lp = new Vector(selected);
        // Recalculation runs once for the whole selection after the SQL action has returned.
        RestLogic.counter().recalculatePrices(lp);
        
        pr.tableModel.fireTableDataChanged();
    }


    /**
     * @param menu the menu to set
     */
    PriceAdjustListener(PricesReportMouseListener owner, JPopupMenu menu, String pk) {
        this.owner = owner;
        this.menu = menu;
        this.priceKey = pk;
    }

    /**
     * price key
     */
    private String priceKey;
    final PricesReportMouseListener owner;
}
