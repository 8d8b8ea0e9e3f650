package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A small filled square of one color, shown in a legend next to the label of what the color marks.
 */
public final class ColorSwatch extends JComponent {
	private final Color color;

	public ColorSwatch(Color color) {
		this.color = color;
		setPreferredSize(new Dimension(20, 20));
		setMinimumSize(new Dimension(20, 20));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int side = Math.min(getWidth(), getHeight()) - 4;
		g.setColor(color);
		g.fillRect(2, 2, side, side);
		g.setColor(Color.BLACK);
		g.drawRect(2, 2, side, side);
	}
}
