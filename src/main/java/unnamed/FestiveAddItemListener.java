/*
 * Button action that adds the selected product and course as a new line in the event's item table.
 * Price and quantity are parsed from the form, then the totals are refreshed and both inputs
 * cleared.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;
import ro.prinezo.utils.noarch.Validators;

public final class FestiveAddItemListener implements ActionListener {
  private FestiveEditPanel panel;

  public FestiveAddItemListener(FestiveEditPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    Product product = (Product) panel.produse.getSelectedItem();
    ListItem course = (ListItem) panel.feluri.getSelectedItem();
    String price = panel.pret.getText();
    // An empty or invalid price stays -1, and the same holds for quantity below; the line is added
    // either way.
    double p = -1.0D;
    if (Validators.correctDouble(price)) {
      p = NumberUtils.parseDouble(price);
    }
    String qty = panel.cantitate.getText();
    double q = -1.0D;
    if (Validators.correctDouble(qty)) {
      q = NumberUtils.parseDouble(qty);
    }
    FestiveItemRow item = new FestiveItemRow();
    item.courseName = course.name;
    item.productName = product.getName();
    item.unitPrice = p;
    item.quantity = q;
    item.productId = product.getId();
    item.courseId = course.id;
    // The line total is price times quantity; for example, 12.5 and 4 give 50.
    item.total = item.unitPrice * item.quantity;
    panel.itemsTm.data.add(item);
    // The table is redrawn before updateTotals recomputes the event sums.
    panel.itemsTm.fireTableDataChanged();
    panel.updateTotals();
    panel.pret.setText("");
    panel.cantitate.setText("");
  }
}
