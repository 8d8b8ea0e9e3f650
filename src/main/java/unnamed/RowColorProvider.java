package unnamed;

import java.awt.Color;

/**
 * Gives the color of each table row.
 */
public interface RowColorProvider extends ColorProvider {
	@Override
	public Color colorAt(int row);
}
