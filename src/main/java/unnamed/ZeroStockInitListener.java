/*
 * Sets the actual stock of the selected warehouse to zero for every line the panel holds. After an
 * add, modify or manage rights check, it asks the user to confirm and maps each line id to 0.0 in
 * insertion order. It then saves the map for that warehouse through the stock logic and refreshes
 * the panel.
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

public final class ZeroStockInitListener implements ActionListener {
  private StocFapticPanel panel;
  private JComponent component;

  public ZeroStockInitListener(StocFapticPanel addStocActionPerformed, JComponent dropdownImpl) {
    this.panel = addStocActionPerformed;
    this.component = dropdownImpl;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Any one of the three rights lets the action continue.
    if (!StocFapticPanel.isCanAdd3(panel) && !StocFapticPanel.isCanModify5(panel)
        && !StocFapticPanel.isCanManage5(panel)) {
      DialogUtils.showNimbusMessage(component,
          AppUtils.lookup(UiStrings.drepturiInsuficienteAdaugare, new String[0]), UiStrings.nuPotContinua);
      return;
    }
    StockItem3 alegeti =
        (StockItem3) StocFapticPanel.getMagazii(panel).getSelectedItem();
    if (DialogUtils.confirm(component, "Initializam stocul faptic cu zero pt magazia " + alegeti.name,
        UiStrings.confirmare)) {
      Map map = Collections.synchronizedMap(new LinkedHashMap<>());
      Vector<TotalLine> data = (Vector<TotalLine>) StocFapticPanel.getData6(panel);
      for (TotalLine availabilityLine : data) {
        // Duplicate ids collapse into one entry, so the saved map holds one zero for each distinct
        // id.
        map.put(availabilityLine.id, 0d);
      }
      StocFapticPanel.getStockLogic(panel).saveActualStock(map, alegeti.getId());
      panel.refresh();
    }
  }
}
