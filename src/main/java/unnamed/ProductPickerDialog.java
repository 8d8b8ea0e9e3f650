/*
 * Shows one bold button per OrderLine2 in the given vector, five per row, sized by the configured
 * button font size. A click stores that line in selected through ProductButtonListener and
 * disposes the dialog. selected stays null if the dialog is closed without a click.
 */
package unnamed;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

public final class ProductPickerDialog extends AdministrationDialog {
	public OrderLine2 selected;

	public ProductPickerDialog(Vector products) {
		super("Alegeti produsul");

		setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		// An empty zero-weight label takes the initial focus, so no product button is focused at
		// start.
		JLabel temp = new JLabel("");
		add(temp, gbc);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		Iterator it = products.iterator();
		while (it.hasNext()) {
			OrderLine2 c = (OrderLine2) it.next();
			JButton btn = new JButton(c.productName);
			// Passing a null family name keeps the default font family; only the style and size
			// are chosen.
			btn.setFont(new Font(null, Font.BOLD, AppSettings2.getInstance().buttonFontSize));
			btn.addActionListener(new ProductButtonListener(this, c));
			add(btn, gbc);

			// Wraps after five buttons, so the sixth product goes to row 1, column 0.
			gbc.gridx++;
			if (gbc.gridx == 5) {
				gbc.gridx = 0;
				gbc.gridy++;
			}
		}

		pack();

		temp.requestFocusInWindow();

		positionOnOwner(2, 2);
		setVisible(true);
	}
}
