/*
 * Colors codBareField cyan while it has focus and red once focus leaves, so the field's state is
 * visible at a glance.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusColorListener extends FocusAdapter
{
    private FastSalePanel panel;

    FocusColorListener(FastSalePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void focusGained(FocusEvent e)
    {
        panel.codBareField.setBackground(Color.CYAN);
    }

    @Override
    public final void focusLost(FocusEvent e)
    {
        panel.codBareField.setBackground(Color.RED);
    }
}
