package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the order lines between the cumulated and the detailed view, and the button text to
 * the view it will switch to next.
 */
final class CumulatToggleListener implements ActionListener
{
    private RoomCheckinPanel panel;

    CumulatToggleListener(RoomCheckinPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        panel.cumulat = !panel.cumulat;
        panel.desfasuratButton.setText(panel.cumulat ? "Desfasurat" : "Cumulat");
        panel.reloadOrderTable();
    }
}
