/*
 * Refreshes the sheet panel's client control every time the watched component gains focus. Losing
 * focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.ListaFisePanel;

public final class ListaFiseFocusListener implements FocusListener
{
    private ListaFisePanel panel;
    
    public ListaFiseFocusListener(ListaFisePanel parent)
    {
        panel = parent;
    }
    
    @Override
    public final void focusGained(FocusEvent e)
    {
        ListaFisePanel.getClienti(panel).refresh();
    }
    
    @Override
    public final void focusLost(FocusEvent e)
    {
        
    }
}
