/*
 * Panel showing one button per item in a grid six columns wide. Each button's ItemButtonListener
 * toggles its item in the public selectedItems vector, which the caller reads back afterwards. The
 * initial selection comes from selItems, and matching buttons start red.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ItemSelectionPanel extends JPanel
{
	public ItemSelectionPanel(Vector items, Vector selItems)
	{
		// The field initializer runs first, so a null selItems leaves an empty selection. A
		// non-null one is copied, so toggling never changes the caller's vector.
		if (selItems != null)
			selectedItems = new Vector(selItems);

		// Layout
		setLayout(new GridBagLayout());
		GridBagConstraints constraints;
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10, 10, 10, 10);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridx = 0;
		constraints.gridy = 0;

		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		// Zero-weight empty label used only as a focus target, so no item button starts focused.
		final JLabel focuser = new JLabel("");
		add(focuser, constraints);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

        for (Iterator it = items.iterator(); it.hasNext();)
        {
            final Object item = it.next();
            final JButton button = new JButton("<html><center>&nbsp;<br>" + item.toString() + "<br>&nbsp;</center></html>");
            button.addActionListener(new ItemButtonListener(this, item, button));
            if (selectedItems.contains(item))
                button.setForeground(Color.RED);
            ItemSelectionPanel.this.add(button, constraints);
            constraints.gridx++;
            // Wraps after six columns. Example: eight items fill columns 0 to 5 of row 0, then
            // columns 0 and 1 of row 1.
            if (constraints.gridx == 6)
            {
                constraints.gridx = 0;
                constraints.gridy++;
            }
        }
		focuser.requestFocusInWindow();
        setVisible(true);
	}

    public Vector selectedItems = new Vector();
}
