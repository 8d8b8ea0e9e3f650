/*
 * When the tariff field loses focus, it resets the typed tariff to the selected product's stored
 * price, asking first if the two differ. It does this only while the panel's tariff fields are
 * enabled and a product is selected.
 */
package unnamed;

import java.awt.event.FocusEvent;

import java.awt.event.FocusAdapter;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

final class TariffFocusListener extends FocusAdapter {
    private JPanel parentPanel;
    private RoomCheckinPanel panel;

    TariffFocusListener(final RoomCheckinPanel panel, final JPanel parentPanel) {
        super();
        this.panel = panel;
        this.parentPanel = parentPanel;
    }

    @Override
    public final void focusLost(final FocusEvent focusEvent) {
        if (this.panel.tarifFieldsEnabled) {
            final Product product;
            // With no product selected there is no reference price, so the field is left as typed.
            if ((product = (Product)this.panel.produse.getSelectedItem()) == null) {
                return;
            }
            // The reference price comes from getPriceSafe for the selected product's id.
            final double priceSafe = RestLogic.copyCount().getPriceSafe(product.getId());
            final String text = this.panel.tarifActual.getText();
            boolean replace = true;
            // Text that is not a valid double skips the question; replace stays true, so the
            // stored price overwrites it.
            if (Validators.correctDouble(text)) {
                final double enteredPrice = Double.parseDouble(text);
                // If the stored price is 12.50 and 10 is typed, the user is asked; an equal value
                // skips the question and only re-formats the field.
                if (priceSafe != enteredPrice) {
                    replace = DialogUtils.confirm(this.parentPanel, "Inlocuim tariful modificat (" + AppUtils.formatMoney2(enteredPrice) + ") cu cel original (" + AppUtils.formatMoney2(priceSafe) + ")", UiStrings.confirmare);
                }
            }
            if (replace) {
                // The field is written through formatMoney2, so the stored price appears in the
                // same money format as the question.
                this.panel.tarifActual.setText(AppUtils.formatMoney2(priceSafe));
            }
        }
    }
}
