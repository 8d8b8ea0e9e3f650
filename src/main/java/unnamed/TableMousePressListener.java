/*
 * Handles presses on a ProductionPanel2's preorder table and picks an action by the clicked
 * column. Column 1 shows the line's product details, column 2 lowers its extraPrice, and column 3
 * sets or restores its unitPrice. Presses outside any row or on other columns do nothing.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ro.prinezo.utils.noarch.Validators;

final class TableMousePressListener extends MouseAdapter
{
    private ProductionPanel2 panel;

    TableMousePressListener(final ProductionPanel2 panel)
    {
        super();
        this.panel = panel;
    }

    public void mousePressed(final MouseEvent me)
    {
        final JTable table =(JTable) me.getSource();
        Point p = me.getPoint();
        int row = table.rowAtPoint(p);
        if (row == -1)
            return;
        OrderLine item = this.panel.preorderTm.getItem(row);
        int col = table.columnAtPoint(p);
        
        switch (col)
        {
        case 1:
        	this.panel.showProductDetails(item.getProductId());
        	return;
        case 2:
        {
            // By default the whole extraPrice is removed. A positive kp.value removes only that
            // much instead, and kp is cleared: extraPrice 10 with kp.value 3 leaves 7.
            double dec = item.extraPrice;
            if (panel.kp.value > 0)
            {
                dec = panel.kp.value;
                panel.kp.clear();
            }
            double pi = item.extraPrice - dec;
            // Clamped at zero, so removing 12 from 10 gives 0, not -2.
            if (pi < 0)
                pi = 0;
            item.extraPrice = pi;

            if (item.extraPrice == 0)
                this.panel.preorderTm.setItemAt(item, row);
            panel.preorderTm.fireTableDataChanged();
            panel.updatePreorderTotal();
            // and show current order in detail panel
            this.panel.detaliiComanda.loadRecipe(-1, this.panel.orderTm.getRows());
        	return;
        }
        case 3:
        {
            User2 floatUser = null;
            // When the flag below is set, a user must authorize before the price can change; without
            // authorization nothing changes and the keypad is kept.
            if (this.panel.config.priceChangeOnTableNeedsAuth)
                floatUser = AccessManager.getInstance().authorize(UiUtils.mainFrame, AppSettings3.getInstance().eK);
            if (floatUser != null || this.panel.config.priceChangeOnTableNeedsAuth == false)
            {
                // A valid kp.valueS sets the price from kp.value; otherwise getPriceSafe supplies
                // the list price. In both cases vat is set equal to unitPrice and the preorder
                // total is recomputed.
                if (Validators.correctDouble(this.panel.kp.valueS))
                {
                    item.unitPrice = this.panel.kp.value;
                    item.vat = item.unitPrice;
                    panel.updatePreorderTotal();
                }
                else
                {// reset price to list price
                    item.unitPrice = this.panel.logic.getPriceSafe(item.getProductId());
                    item.vat = item.unitPrice;
                    panel.updatePreorderTotal();
                }

                panel.kp.clear();
            }
            break;
        }
        default:
        	break;
        }
    }
}
