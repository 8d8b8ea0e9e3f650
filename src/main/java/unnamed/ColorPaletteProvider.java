/*
 * Declares one method returning colors for an order and stock record.
 */
package unnamed;

import java.awt.Color;

import ro.ixsanix.utils.Order;

public interface ColorPaletteProvider
{
    Color[] getColorsFor(final Order order, final StockRecord record);
}
