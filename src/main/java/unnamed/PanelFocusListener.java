package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

/**
 * Reloads the clients combo of the tyre-hotel sheet editor when it gets focus, so clients added
 * meanwhile can be chosen.
 */
public final class PanelFocusListener implements FocusListener
{
    private EditFisaPanel panel;

    public PanelFocusListener(EditFisaPanel parent)
    {
        panel = parent;
    }

    @Override
    public final void focusGained(FocusEvent e)
    {
        EditFisaPanel.getClienti(panel).refresh();
    }

    @Override
    public final void focusLost(FocusEvent e)
    {

    }
}
