/*
 * Form that keeps a sale price and a discount percent consistent against a fixed original price.
 * Enter or focus loss in the price field triggers recalcDiscount, and in the discount field
 * triggers recalcPrice. Each method writes the other field rounded to two decimals.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.prinezo.utils.noarch.Validators;

public final class PriceDiscountPanel extends JPanel {
	JTextField cantitateF;
	JTextField pretCuTvaF;
	JTextField discountPercentF;
	double pretOriginal;
	
	public PriceDiscountPanel(double pretOriginal) {
		super(new MigLayout("", "[][fill]"));
		this.pretOriginal = pretOriginal;
		add(new JLabel("Pret original"));
		add(new JLabel(NumberFormatter.formatThreeDecimals(pretOriginal)),"wrap, grow");
		add(new JLabel("Cantitate"));
		cantitateF = new JTextField(5);
		add(cantitateF,"wrap, grow");
		add(new JLabel("Pret cu tva"));
		pretCuTvaF = new JTextField(5);
		add(pretCuTvaF,"wrap, grow");
		add(new JLabel("Discount %"));
		discountPercentF = new JTextField(5);
		add(discountPercentF,"wrap, grow");
		pretCuTvaF.addKeyListener(new PriceKeyListener(this,pretOriginal));
		pretCuTvaF.addFocusListener(new PriceFocusListener(this,pretOriginal));
		discountPercentF.addKeyListener(new DiscountKeyListener(this,pretOriginal));
		discountPercentF.addFocusListener(new DiscountFocusListener(this,pretOriginal));
	}
	
	/**
	 * Derives the percent from the price text: for an original of 50 and a price of 45, (50 - 45)
	 * / 50 * 100 gives 10. Invalid text empties the price field instead.
	 */
	public final void recalcDiscount(double originalPrice) {
		String text = pretCuTvaF.getText();
		if (Validators.correctDouble(text)) {
			// With an original price of 0 this division gives an infinite or NaN result.
			double discPercent = (originalPrice - Double.parseDouble(text))/originalPrice*100;
			discPercent = MathUtils.round(discPercent, 2);
			discountPercentF.setText(NumberFormatter.formatMoney2(discPercent));
		} else {
			pretCuTvaF.setText("");
		}
	}

	/**
	 * Derives the price from the percent text: an original of 50 with 10 percent gives 50 / 100 *
	 * 90 = 45. Invalid text empties the discount field.
	 */
	public final void recalcPrice(double originalPrice) {
		String text = discountPercentF.getText();
		if (Validators.correctDouble(text)) {
			double disc = originalPrice / 100 * (100-Double.parseDouble(text));
			disc = MathUtils.round(disc, 2);
			pretCuTvaF.setText(NumberFormatter.formatMoney2(disc));
		} else {
			discountPercentF.setText("");
		}
	}

}
