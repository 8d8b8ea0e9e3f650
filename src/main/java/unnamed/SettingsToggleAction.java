/*
 * Toggles settings between edit and save mode after a login prompt, only for accounts in
 * group_bo_users. The button's text holds the mode: "Modifica Setari" enables the panels of every
 * Configurable listener, and "Salveaza Setari" saves each one and disables it again.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class SettingsToggleAction implements ActionListener {

    private SettingsPanel panel;
    private JButton button;

    SettingsToggleAction(SettingsPanel panel, JButton toggle) {
        this.panel = panel;
        this.button = toggle;
    }

    public final void actionPerformed(ActionEvent e) {
        StockRecord account = AccessManager.getInstance().requestLogin(UiUtils.mainFrame, true);
        if (AccessManager.getInstance().isInGroup(account.id, "group_bo_users")) {
            try {
                String label = this.button.getText();
                // The labels are compared by exact text, so renaming the button breaks the toggle;
                // any other label does nothing.
                if (label.equals("Modifica Setari")) {
                    for (Object next : this.panel.listeners) {
                        if (next instanceof Configurable) {
                            ((Configurable) next).setPanelsEnabled(true);
                        }
                    }
                    this.button.setText("Salveaza Setari");
                    this.button.setForeground(Color.RED);
                } else if (label.equals("Salveaza Setari")) {
                    for (Object next : this.panel.listeners) {
                        if (next instanceof Configurable) {
                            ((Configurable) next).saveSettings();
                            ((Configurable) next).setPanelsEnabled(false);
                        }
                    }
                    this.button.setText("Modifica Setari");
                    this.button.setForeground(Color.BLUE);
                }
            } catch (Exception ex) {
                // Exceptions from the listeners are printed, and the button keeps its current
                // label when the throw comes before setText.
                ex.printStackTrace();
            }
        }
    }
}
