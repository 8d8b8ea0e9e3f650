/*
 * Moves the production form's items into the bon consum panel. It aggregates ingredient usage for
 * the current item rows and session, then asks through a confirm dialog whether to copy the form's
 * date and time onto that panel. Finally it adds the aggregated items.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.AddProductiePanel;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

public final class SaveBonConsumAction implements ActionListener {

    private JPanel panel;
    private AddProductiePanel addPanel;

    public SaveBonConsumAction(AddProductiePanel addPanel, JPanel panel) {
        this.addPanel = addPanel;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        final Vector items = AddProductiePanel.getLogic(addPanel).aggregateIngredientUsage(
            AddProductiePanel.getItemsTm(addPanel).data,
            AdministrationPanel.session);
        final boolean yes = DialogUtils.confirm(panel,
            "Salvam data si ora pentru Bon Cosum", UiStrings.salvam);
        // Declining keeps the bon consum panel's own date and time, and the items are added in
        // either case.
        if (yes) {
            final Date d = DateUtils.parseDateField(panel,
                AddProductiePanel.getData(addPanel),
                AddProductiePanel.getTime(addPanel));
            StockLogic.getInstance().bonConsumPanel.data.setValue(d);
            StockLogic.getInstance().bonConsumPanel.time.setText(
                AddProductiePanel.getTime(addPanel).getText());
        }
        AddProductiePanel.getStockLogic(addPanel).bonConsumPanel.addItems(items);
    }

}
