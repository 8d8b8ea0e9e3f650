/*
 * Calls the administration panel's execute() when the user tries to close the window. Swing runs
 * listeners before it applies the dialog's default close operation.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import ro.ixsanix.utils.users.gui.AdministrationPanel;

final class AdministrationWindowListener extends WindowAdapter
{

    private AdministrationPanel panel;

    AdministrationWindowListener(AdministrationPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void windowClosing(WindowEvent e)
    {
        panel.execute();
    }

}
