/*
 * Lays out one button per order, labelled with its name; pressing a button stores that order's id
 * in idServire and closes the dialog.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;

/**
 * 
 * Dialog pentru serviri de comenzi
 * 
 */

@SuppressWarnings("serial")
public final class ServeOrderDialog extends AdministrationDialog {

	/**
	 * -1 means no order button was pressed.
	 */
	public int idServire = -1;

	public ServeOrderDialog(Vector ordersInOrder) {
		super("Ordine servire");
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc;
		(gbc = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Buttons fill a grid five per row: when gridx reaches 5 it resets to 0 and gridy
		// advances, so seven orders give a row of five and a row of two.
		for (DatedItem i : (Vector<DatedItem>) ordersInOrder) {
			JButton button;
			(button = new JButton("<html>" + "<center>&nbsp;" + "<br>" + i.name + "<br>" + "&nbsp;"
					+ "</center>" + "</html>")).addActionListener(new ServeOrderButtonListener(this, i));
			this.add(button, gbc);
			++gbc.gridx;
			if (gbc.gridx != 5) {
				continue;
			}
			gbc.gridx = 0;
			++gbc.gridy;
		}
		this.pack();
		positionOnOwner(2.0, 2.0);
		this.setVisible(true);
	}

}
