/*
 * Returns the fidelity screen to its welcome state. It clears the entered code and its started
 * flag, empties the name and new-points displays, drops the client, disposes the order dialog and
 * switches to the welcome state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class ResetFormListener implements ActionListener
    {
        private FidelityFoPanel panel;

        public ResetFormListener(FidelityFoPanel panel)
        {
            this.panel = panel;
        }

        public final void actionPerformed(ActionEvent e)
        {
            FidelityFoPanel.setCodAutentificare(panel,"");
            FidelityFoPanel.setCodStarted(panel,false);
            FidelityFoPanel.getNume(panel).display("");
            FidelityFoPanel.getPuncteNoi(panel).setText("");
            FidelityFoPanel.clearClient(panel);
            FidelityFoPanel.disposeComandaDialog(panel);
            FidelityFoPanel.switchStateFor(panel, FidelityFoPanel.getStateWelcome());
        }
    }
