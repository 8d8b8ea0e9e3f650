/*
 * Maps a row index to a color; each implementation chooses the mapping.
 */
package unnamed;

import java.awt.Color;

public interface ColorProvider {
	public Color colorAt(int row);
}
