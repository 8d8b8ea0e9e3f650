package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Colour legend: each colour swatch with its label beside it, laid out in the given number of
 * columns (one by default), filled row by row.
 */
public final class LegendPanel extends JPanel {

	public LegendPanel(String[] labels, Color[] colors) {
		this(labels, colors, 1);
	}

	public LegendPanel(String[] labels, Color[] colors, int columns) {
		super(new GridBagLayout());
		if (columns < 1) {
			columns = 1;
		}
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 0;
		c.weighty = 0;
		int count = Math.min(labels.length, colors.length);
		for (int i = 0; i < count; i++) {
			c.gridy = i / columns;
			c.gridx = (i % columns) * 2;
			c.insets = new Insets(3, c.gridx == 0 ? 0 : 10, 3, 0);
			add(new ColorSwatch(colors[i]), c);
			c.gridx++;
			c.insets = new Insets(3, 3, 3, 0);
			add(new JLabel(labels[i]), c);
		}
	}
}
