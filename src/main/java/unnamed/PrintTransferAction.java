/*
 * Prints a saved transfer after three checks: the user's rights, that the transfer being edited
 * has a batch id, and that the date and time fields parse. It then passes the items table data,
 * both warehouse names, the date and the batch id to printTransfer on the panel's StockLogic. The
 * buyer details are built from the destination warehouse.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JPanel;

import ro.ixsanix.stocks.gui.AddTransferPanel;

public final class PrintTransferAction implements ActionListener{
    private AddTransferPanel transferPanel ;
    private JPanel parent;

    public PrintTransferAction(final AddTransferPanel panel, final JPanel parent) {
        this.transferPanel = panel;
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Any one of add, modify or manage rights is enough; with none of them, a message is shown
        // and nothing is printed.
        if(!AddTransferPanel.isCanAdd(this.transferPanel) && !AddTransferPanel.isCanModify(this.transferPanel)&&
                !AddTransferPanel.isCanManage(this.transferPanel)) {
            DialogUtils.showNimbusMessage(parent, AppUtils.formatMessage(UiStrings.drepturiInsuficienteAdaugare, new String[0]),UiStrings.nuPotContinua);
            return;
        }
        // A panel with no transfer being edited, or a transfer with no batch id, stops here with a
        // message asking to save first.
        if(AddTransferPanel.getToEdit(this.transferPanel)==null||AddTransferPanel.getToEdit(this.transferPanel).batchId==null){
            DialogUtils.showNimbusMessage(AddTransferPanel.getParentPanel(this.transferPanel),"Intai salvati, apoi tipariti",UiStrings.nuPotContinua);
            return;
        }
        Date d = DateUtils.parseDateField(AddTransferPanel.getParentPanel(this.transferPanel), AddTransferPanel.getDataField(this.transferPanel), AddTransferPanel.getTimeField(this.transferPanel));
        // A date that does not parse ends the action without printing.
        if (d == null) return;
        StockItem3 source = (StockItem3) AddTransferPanel.getMagazieSursaCombo(this.transferPanel).getSelectedItem();
        StockItem3 destination = (StockItem3) AddTransferPanel.getMagazieDestinatieCombo(this.transferPanel).getSelectedItem();
        ConfigManager.getInstance().getStringOrDefault("societate", null);
        // The destination name is passed before the source name.
        AddTransferPanel.getStockLogic(this.transferPanel).printTransfer(AddTransferPanel.getItemsTableModel(this.transferPanel).data,destination.name,source.name,d,
                AddTransferPanel.getToEdit(this.transferPanel).batchId.intValue(), 2, BuyerInfoBuilder.buildBuyerInfo(destination));
    }
}
