/*
 * Enables the rim-details field only while the rim checkbox is selected, and empties it on every
 * toggle so old text never survives a change.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

public final class DetailsToggleListener implements ActionListener
{
    private EditFisaPanel panel;

    public DetailsToggleListener(EditFisaPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e)
    {
        EditFisaPanel.getDetaliiJanta(panel).setEnabled(EditFisaPanel.getJanta(panel).isSelected());
        // The text is cleared in both directions, including when the box is ticked.
        EditFisaPanel.getDetaliiJanta(panel).setText("");
    }
}
