/*
 * Handles an action that overwrites the selected warehouse's actual stock with one value per line
 * the panel currently holds. It first requires at least one of the panel's add, modify or manage
 * rights, then asks for confirmation naming the warehouse. It builds an insertion-ordered map from
 * each line id to that line's cost field, saves the map through the panel's stock logic for that
 * warehouse and refreshes the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class ActualStockInitListener implements ActionListener {
  private StocFapticPanel panel;
  private JComponent component;

  public ActualStockInitListener(StocFapticPanel addStocActionPerformed, JComponent setValue) {
    this.panel = addStocActionPerformed;
    this.component = setValue;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Any one of the three rights is enough; the user is stopped only when all three are missing.
    if (!panel.canAdd && !panel.canModify
        && !panel.canManage) {
      DialogUtils.showNimbusMessage(component,
          AppUtils.lookup(UiStrings.drepturiInsuficienteAdaugare, new String[0]), UiStrings.nuPotContinua);
      return;
    }
    StockItem3 stockItem = (StockItem3) StocFapticPanel.getMagazii(panel).getSelectedItem();
    if (DialogUtils.confirm(component, "Initializam stocul faptic cu cel scriptic pt magazia " + stockItem.name,
        UiStrings.confirmare)) {
      // The LinkedHashMap keeps the panel's row order; a repeated id keeps its first position but
      // takes the cost of the last line with that id.
      Map        map = Collections.synchronizedMap(new LinkedHashMap<>());
      Vector<TotalLine> data = (Vector<TotalLine>) panel.data;
      for (TotalLine availabilityLine : data) {
        map.put(availabilityLine.id, availabilityLine.cost);
      }
      StocFapticPanel.getStockLogic(panel).saveActualStock(map, stockItem.getId());
      panel.refresh();
    }
  }
}
