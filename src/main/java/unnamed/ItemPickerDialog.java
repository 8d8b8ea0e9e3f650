/*
 * Modal-style picker that shows one large button per selection item, laid out in a grid four
 * columns wide, and then displays itself centred on its owner.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

public final class ItemPickerDialog extends AdministrationDialog {

	int selected = -2;

	public ItemPickerDialog(Vector items) {
		super("Golim ecran");
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(10, 10, 10, 10);
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		// An empty, zero-weight label is added first so focus can be placed on it at the end, and
		// no item button starts out focused.
		JLabel lb = new JLabel("");
		add(lb, c);
		c.weightx = 1.0;
		c.weighty = 1.0;
		// Each button's label is wrapped in HTML with a blank line above and below, which makes
		// the buttons taller.
		for (Iterator i = items.iterator(); i.hasNext();) {
			SelectionItem item = (SelectionItem) i.next();
			JButton btn = new JButton("<html><center>&nbsp;<br>" + item.label
					+ "<br>&nbsp;</center></html>");
			btn.addActionListener(new SelectionButtonListener(this, item));
			add(btn, c);
			c.gridx++;
			// Items wrap after four columns, so the fifth item starts row 1 at column 0.
			if (c.gridx == 4) {
				c.gridx = 0;
				c.gridy++;
			}
		}
		pack();
		lb.requestFocusInWindow();
		this.positionOnOwner(2.0, 2.0);
		this.setVisible(true);
	}
}
