/*
 * On any action, passes the stored component to RestGuiUtils.importPrices, so one button can start
 * a price import.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ComponentActionListener implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        RestGuiUtils.importPrices(component);
    }
    private Component component;

    public ComponentActionListener(Component component)
    {
        this.component = component;
    }
}
