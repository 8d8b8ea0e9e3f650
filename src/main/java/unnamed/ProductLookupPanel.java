/*
 * Builds a small grid panel for barcode entry, with a code text field in the first row and product
 * name and price labels in the two rows below. The labels are only created here.
 * ProductCodeKeyListener fills them, reading the package-visible logic and prod fields to look the
 * code up and report the product.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ProductLookupPanel extends JPanel {

	/**
	 * Package-visible so the key listener can call findProductByBarcode on it.
	 */
	ProductManager logic;

	/**
	 * Receives every lookup result, including null with price -1 for an unknown code.
	 */
	ProductChosenListener prod;

	public ProductLookupPanel(final ProductChosenListener prod) {
		logic = ProductManager.getInstance();
		this.prod = prod;
		setLayout(new GridBagLayout());
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// One constraints object is reused for all cells. Stepping gridx and gridy between adds
		// gives two columns and three rows, each with 2-pixel insets.
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1d;
		gridBagConstraints.weighty = 0d;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// These labels are created before the text field so they can be handed to its key
		// listener; they are added to the panel in the lower rows.
		final JLabel productNameLabel = new JLabel();
		final JLabel priceLabel = new JLabel();
		final JLabel label = new JLabel("Cod");
		this.add(label, gridBagConstraints);
		gridBagConstraints.gridx++;
		final JTextField textField = new JTextField(20);
		textField.addKeyListener(new ProductCodeKeyListener(
				this, textField, productNameLabel, priceLabel));
		this.add(textField, gridBagConstraints);
		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		final JLabel productLabel = new JLabel(UiStrings.produs);
		this.add(productLabel, gridBagConstraints);
		gridBagConstraints.gridx++;
		this.add(productNameLabel, gridBagConstraints);
		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		final JLabel priceTitleLabel = new JLabel(UiStrings.pret);
		this.add(priceTitleLabel, gridBagConstraints);
		gridBagConstraints.gridx++;
		this.add(priceLabel, gridBagConstraints);
	}
	
	

}
