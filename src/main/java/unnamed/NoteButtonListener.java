/*
 * Runs the note button for the order panel. It can first click the marcaj button, then asks before
 * printing when there are too many product rows or the order is already at payment. It then calls
 * finishOrder and, when closeAfterFinish is set, clicks the incasat button to cash the order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/** 
 * Print the note for the current order and, if configured, cash it
 */
final class NoteButtonListener implements ActionListener {
    private JPanel panel;
    private OrderPanel2 orderPanel;

    NoteButtonListener(OrderPanel2 panel, JPanel panel2) {
        this.orderPanel = panel;
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent e) 
    {
        if(AppSettings3.getInstance().autoMarcaj)
        {
            orderPanel.marcaj.doClick();
        }
        //first verify if max nr of products is reached
        int itemCount = orderPanel.tableModel.getRowCount();
        int maxRows = orderPanel.config.maxProductsPerOrder;
        // A maximum of 0 or less turns the check off; with a maximum of 20 and 21 rows the user is
        // asked.
        if(maxRows > 0 && itemCount > maxRows)
        {
            if(! DialogUtils.confirm(panel, UiStrings.maxProducts1 + maxRows + UiStrings.maxProducts2, "Atentie"))
            {
                return;
            }
        }
        boolean reprint = orderPanel.order != null && orderPanel.order.isLaPlata();
        if(reprint)
        {
            // An order already at payment is reprinted only when confirmDuplicatePrint is set;
            // otherwise the click does nothing.
            if(!AppSettings3.getInstance().confirmDuplicatePrint)
            {
                return;
            }
            else if(! DialogUtils.confirm(panel, UiStrings.tiparimNotaDuplicat, UiStrings.confirmare))
            {
                return;
            }
        }
        boolean autoClose = AppSettings3.getInstance().closeAfterFinish;
        //print order
        orderPanel.finishOrder(!autoClose);
        orderPanel.idServire = -1;
        if(autoClose)
        {
            orderPanel.incasat.doClick();
        }
    }
}
