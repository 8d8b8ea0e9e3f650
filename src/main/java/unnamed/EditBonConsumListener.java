/*
 * Passes the clicked consumption voucher to the report's row action for editing, provided the
 * report allows modify or manage. Without either right it shows the rights message and returns
 * before hiding the menu. Otherwise handleRow runs first, and the menu is hidden after it returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.BonConsumReport;

final class EditBonConsumListener implements ActionListener{
    private StockMovement entry;
    private JPopupMenu menu;   
    private BonConsumMouseListener listener;
    
    EditBonConsumListener(BonConsumMouseListener bonConsumMouseListener, StockMovement stock, JPopupMenu menu) {
        this.listener = bonConsumMouseListener;
        this.entry = stock;
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (!BonConsumReport.isModifyAllowed(listener.report) && !BonConsumReport.isManageAllowed(listener.report)) {
            DialogUtils.showNimbusMessage(listener.component, AppUtils.lookup(UiStrings.drepturiInsuficienteModificare,new String[0]), UiStrings.nuPotContinua);
            return;
        }
        
        listener.report.action.handleRow(entry);
        menu.setVisible(false);

    }   
}
