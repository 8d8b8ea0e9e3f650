package unnamed;

import java.awt.Color;

/**
 * Elementele incarcate in catalog trebuie sa implementeze aceasta interfata.
 */
public interface SelectableItem {
	/**
	 * Its result is placed inside the HTML label of the item's button.
	 */
	public String toString();

	/**
	 * Null leaves the default button colours unchanged.
	 */
	public Color getColor();
}
