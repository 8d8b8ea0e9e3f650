/*
 * Closes the application through NumberParser.exitApplication only after the user confirms a
 * prompt shown over the given panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class ExitConfirmListener2 implements ActionListener {
    private JPanel panel;

    ExitConfirmListener2(JPanel dp) {
        this.panel = dp;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (Dialogs.confirm(this.panel, UiStrings.doritiSaInchidetiProgramul, UiStrings.confirmare)) {
            NumberParser.exitApplication();
        }
    }
}
