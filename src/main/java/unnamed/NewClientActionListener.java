package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Client nou" of the client chooser: closes the chooser with no client picked and asks the caller
 * to add one, with the phone typed in the chooser.
 */
final class NewClientActionListener implements ActionListener {
    private ClientChooserPanel panel;

    NewClientActionListener(ClientChooserPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.selected = -1;
        panel.selectedClient = null;
        panel.mustAdd = true;
        if (panel.dialog != null) {
            panel.dialog.dispose();
        }
    }
}
