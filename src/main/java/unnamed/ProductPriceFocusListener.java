/*
 * Handles focus on the price-without-VAT field. Gaining focus selects its whole text. Losing
 * focus, when the panel's compute flag is set and a product is chosen, checks the entry and fills
 * the price-with-VAT field from it.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Validators;

public final class ProductPriceFocusListener implements FocusListener {
	private AddFacturaPanel panel;

	public ProductPriceFocusListener(AddFacturaPanel panel1) {
		this.panel = panel1;
	}

	@Override
	public final void focusGained(final FocusEvent event) {
		AddFacturaPanel.getPretFaraTva(this.panel).setSelectionStart(0);
		AddFacturaPanel.getPretFaraTva(this.panel).setSelectionEnd(AddFacturaPanel.getPretFaraTva(this.panel).getText().length());
	}

	@Override
	public final void focusLost(final FocusEvent event) {
		if (!AddFacturaPanel.isComputePriceCuTva(this.panel)) {
			return;
		}

		Product product = (Product) AddFacturaPanel.getProduse(this.panel).getSelectedItem();
		if (product != null) {
			if (!Validators.correctDouble(AddFacturaPanel.getPretFaraTva(this.panel).getText())) {
				DialogUtils.showNimbusMessage(AddFacturaPanel.getParent(this.panel), "Pretul fara tva nu este un numar", UiStrings.nuPotContinua);
				// An invalid entry is cleared after the warning, and the price with VAT is left
				// unchanged.
				AddFacturaPanel.getPretFaraTva(this.panel).setText("");
				return;
			}

			// Results keep one more decimal than the configured rounding, for example 3 digits
			// when roundingDigits is 2.
			int precision = AppSettings3.getInstance().roundingDigits + 1;
			double priceFaraTva = StringUtils.parseDouble(AddFacturaPanel.getPretFaraTva(this.panel).getText());
			if (!AddFacturaPanel.getFaraTva(this.panel).isSelected()) {
				ColoredItem category = ProductManager.getInstance().getSubCategoryByIdSafe(product.getIdCategorie());
				double tva = TvaService.getInstance().fetchById(category.priority).rate;
				// The VAT ratio is rounded to two decimals before use; with a ratio of 0.19 and
				// 100 without VAT this gives 119.
				double priceCuTva = priceFaraTva * (1.0 + MathUtils.round(MathUtils.toRatio(tva), 2));
				priceCuTva = MathUtils.round(priceCuTva, precision);
				AddFacturaPanel.getPretCuTva(this.panel).setText(AppUtils.formatWithPrecision(priceCuTva, precision));
			} else {
				// With the no-VAT box ticked, the price with VAT equals the price without it, only
				// rounded.
				double priceCuTva = MathUtils.round(priceFaraTva, precision);
				AddFacturaPanel.getPretCuTva(this.panel).setText(AppUtils.formatWithPrecision(priceCuTva, precision));
			}
		}
	}
}
