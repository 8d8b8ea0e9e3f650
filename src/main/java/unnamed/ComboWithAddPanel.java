/*
 * A combo box with a "+" button beside it. Pressing the button runs the Executable callback, and
 * callers read or refill the public combo themselves.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public final class ComboWithAddPanel<T> extends JPanel
{
	public JComboBox<T> combo;
	private JButton addButton;


	public ComboWithAddPanel(Vector<T> items, Executable callback)
	{
		// Builds the layout first so that combo exists before the items are loaded into it.
		this(callback);
		LoggerFactory$1.replaceItemsForCombo(combo, items, false);
	}

	public ComboWithAddPanel(Executable callback)
	{
		GridBagConstraints gridBagConstraints;
		setLayout(new GridBagLayout());
		(gridBagConstraints = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weighty = 0.0D;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0D;
		combo = new JComboBox<>();
		add(combo, gridBagConstraints);
		gridBagConstraints.gridx++;
		// gridx is advanced twice, so the button sits in column 2 and column 1 stays empty.
		gridBagConstraints.gridx++;
		// Only the combo takes extra horizontal space.
		gridBagConstraints.weightx = 0.0D;
		addButton = new JButton("+");
		addButton.addActionListener(new AddButtonListener(callback));
		add(addButton, gridBagConstraints);
	}
}
