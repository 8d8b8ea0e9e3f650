/*
 * Imports a chosen inventory into the actual-stock panel. After a modify or manage rights check
 * and a check on the warehouse combo's state, it lists the inventories found for the selected
 * warehouse and lets the user pick one in a searchable dialog. It then hands that inventory to the
 * stock logic, along with a callback that writes each imported quantity into the panel.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;

import ro.ixsanix.stocks.InventarNew;
import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class ImportInventoryListener implements ActionListener {
  private StocFapticPanel panel;
  private JComponent component;
  private Component parentComponent;

  public ImportInventoryListener(StocFapticPanel deleteInventory,
      JComponent jMenuImpl, Component component) {
    this.panel = deleteInventory;
    this.component = jMenuImpl;
    this.parentComponent = component;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (!panel.canModify && !panel.canManage) {
      DialogUtils.showNimbusMessage(component,
          AppUtils.lookup(UiStrings.drepturiInsuficienteModificare, new String[0]), UiStrings.nuPotContinua);
      return;
    }
    // When the helper rejects the combo's current state, the user is asked to choose a warehouse
    // first; the cast to StockItem3 below relies on passing this check.
    if (!LoggerFactory$1.anythingButAllSelected(StocFapticPanel.getMagazii(panel))) {
      DialogUtils.showNimbusMessage(component, AppUtils.identity("Alege o magazie mai intai"),
          UiStrings.nuPotContinua);
      return;
    }
    StockItem3 o =
        (StockItem3) StocFapticPanel.getMagazii(panel).getSelectedItem();
    ArrayList list = new ArrayList<>();
    // Copies the found inventories into a raw list for the choice dialog.
    StocFapticPanel.getStockLogic(panel).findInventories(o.getId()).stream().forEach(inventar -> list.add(inventar));

    InventarNew selectedInventory =
        (InventarNew) UiUtils.showSearchableChoice(
            list, "Selectati fisierele INVENTAR generate de deverPOS, pentru magazia " + o.name,
            parentComponent, "Alegere inventare");

    // user canceled
    if (selectedInventory == null) return;
    // The callback passes the id, location and entry flag through unchanged and converts
    // afterCorrection to a primitive double for updateQuantity.
    StocFapticPanel.getStockLogic(panel).importInventory(selectedInventory,
        (id, afterCorrection, location, createEntry) ->
            panel.updateQuantity
        (id, afterCorrection.doubleValue(), location, createEntry));
  }
}
