/*
 * Deletes the clicked consumption voucher from the popup. It goes ahead only if the report allows
 * modify or manage; otherwise it shows the rights message and returns without hiding the menu or
 * reloading. After confirmation it calls the report logic's deleteBonConsum. The menu is hidden
 * and the report reloaded whether or not the user confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.BonConsumReport;

final class DeleteBonConsumListener implements ActionListener{
    private  StockMovement entry;
    private JPopupMenu menu;
    private BonConsumMouseListener listener;
    
    DeleteBonConsumListener(BonConsumMouseListener listener, StockMovement stock, JPopupMenu menu) {
       this.listener = listener;
       this.entry = stock;
       this.menu = menu; 
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
                if (!BonConsumReport.isModifyEnabled(listener.report) && !BonConsumReport.isManageEnabled(listener.report)) {     
                    DialogUtils.showNimbusMessage(listener.component, AppUtils.lookup(UiStrings.drepturiInsuficienteModificare,new String[0]), UiStrings.nuPotContinua);
                    return;
                }
                if (DialogUtils.confirm(listener.component, "Doriti sa stergeti acest bon consum", UiStrings.confirmare))
                {
                    // Only the entry's quantity and date, together with the component, are passed
                    // to identify the voucher to delete.
                    BonConsumReport.getLogic(listener.report).deleteBonConsum(entry.quantity, listener.component, entry.date);
                }
                menu.setVisible(false); 
                
                // Reloading after the delete makes the table drop the removed voucher.
                listener.report.loadData();
    }
}
