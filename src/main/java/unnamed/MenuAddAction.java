/*
 * Adds a menu to the current order: it picks a valid menu, builds its groups of product options,
 * then shows a selection dialog in a loop and adds each active option as a priced order line. The
 * loop repeats until the dialog is cancelled or reports saveAndQuit, and it carries the dialog's
 * quantity and product map into the next pass. Around each dialog, insideMenu and the platou
 * button are switched and then restored, the quantity input is reset and, if configured, the order
 * is marked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;

/**
 * Menu add action.
 */
final class MenuAddAction implements ActionListener {

    private JPanel panel;
    private OrderPanel orderPanel;

    MenuAddAction(OrderPanel orderPanel, JPanel panel) {
        this.orderPanel = orderPanel;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        double quantity = 1;
        // A quantity input of zero or below falls back to 1.
        if (orderPanel.quantityInput.value > 0) {
            quantity = orderPanel.quantityInput.value;
        }
        // Menus accept only whole quantities: 2.0 passes, while 1.5 truncates to 1, differs from
        // itself, and is refused.
        if ((int) quantity != quantity) {
            DialogUtils.showNimbusMessage(panel, "La meniuri cantitatea nu poate avea zecimale", UiStrings.nuPotContinua);
            return;
        }
        // Pick the menu.
        ProductRecord2 meniu = null;
        Vector loadedMeniuri;
        // With one valid menu, that menu is used directly; with several, the user picks one, and a
        // null choice ends the action. With none, nothing happens.
        if ((loadedMeniuri = orderPanel.logic.getValidMenus()).size() > 0) {
            meniu = (ProductRecord2) loadedMeniuri.get(0);

            if (loadedMeniuri.size() > 1) {
                meniu = new MenuChooserDialog(5, loadedMeniuri).meniu;
            }

            if (meniu != null) {
                boolean finished;
                // Keyed by group label in insertion order, so groups keep the order getAuxLines
                // returns; two groups with the same label keep only the later product list.
                Map groupProductOptions = Collections.synchronizedMap(new LinkedHashMap());

                // Prepare the data structures to pass the menu to the
                // product selection panel dialog
                // get the groups for this menu.
                Vector groups = orderPanel.logic.getAuxLines(meniu.stockLevel);
                for (int i = 0; i < groups.size(); i++) {
                    NamedOption group = (NamedOption) groups.elementAt(i);
                    Vector groupProducts = new Vector();
                    // get the products in this menu
                    Vector products = orderPanel.logic.getStockLines(meniu.stockLevel, group.id);
                    for (OrderLine2 product : (Vector<OrderLine2>) products) {
                        ProductOption po = new ProductOption();
                        // The option's index holds the line's orderId, which is later passed as
                        // the product id to the cache lookup.
                        po.index = product.orderId;
                        po.label = product.productName;
                        po.note = "";
                        po.product = product;
                        groupProducts.add(po);
                    }
                    groupProductOptions.put(group.label, groupProducts);
                }

                finished = false;
                while (!finished) {
                    // Show the product selection panel
                    orderPanel.insideMenu = true;
                    // unpress platou, lock it
                    orderPanel.platouButton.doClick();
                    orderPanel.platouButton.setEnabled(false);

                    boolean eitherOrConstraint = AppSettings3.getInstance().menuFlag;
                    ProductSelectionPanel2 selPanel = new ProductSelectionPanel2(groupProductOptions, (int) quantity, eitherOrConstraint);
                    selPanel.layoutComponents();
                    selPanel.parent = DialogUtils.createSizedDialog(selPanel, UiUtils.mainFrame, "Meniu: " + meniu.name, 1.1);
                    selPanel.parent.setVisible(true);

                    // add the selected items to the order
                    if (!selPanel.cancel) {
                        quantity = selPanel.quantity;
                        // The map returned by the dialog replaces the local one, so the next pass
                        // is built from it.
                        groupProductOptions = selPanel.products;
                        Iterator it = groupProductOptions.keySet().iterator();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            Vector ol = (Vector) groupProductOptions.get(key);
                            for (int j = 0; j < ol.size(); j++) {
                                ProductOption po;
                                if ((po = (ProductOption) ol.elementAt(j)).active && po != null) {
                                    int pid = po.index;
                                    Product p = ProductManager.getInstance().getCachedProductSafe(pid);
                                    OrderLine2 line = po.product;
                                    // The line's unit price is scaled by the quantity, so 12.5
                                    // with quantity 2 gives 25, and it is passed alongside the
                                    // price looked up by PriceService.
                                    double pp = line.unitPrice * quantity;
                                    orderPanel.addProductWithPrices(p, pp, PriceService.getInstance().getPriceSafely(line, p.getId()), UiUtils.mainFrame, po.note);
                                }
                            }
                        }
                        // if the save and quit constraint has been met
                        // only save and quit
                        if (selPanel.saveAndQuit) {
                            // Without saveAndQuit, the loop adds the choices and then shows the
                            // dialog again.
                            finished = true;
                        }
                    } else // cancelled the menu
                    {
                        // don't change anything
                        finished = true;
                    }

                    // reset the quantity
                    orderPanel.quantityInput.reset();

                    orderPanel.insideMenu = false;
                    // press back platou, unlock it
                    orderPanel.platouButton.setEnabled(true);
                    orderPanel.platouButton.doClick();

                    // mark the order
                    if (AppSettings3.getInstance().autoMarkAfterMenu) {
                        // Marking runs after every pass, including a cancelled one.
                        orderPanel.marcaj.doClick();
                    }
                }
            }
        }
    }
}
