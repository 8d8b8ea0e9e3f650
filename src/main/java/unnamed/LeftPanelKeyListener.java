package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * Reads a card typed by a keyboard-emulating reader into the information panel of the access
 * screen (<code>AccesFOPanel</code>): collects the characters into the authentication code and,
 * when the code reaches the configured length, hands it to the panel as a read card.
 */
public final class LeftPanelKeyListener implements KeyListener {
    private AccesFOPanel panel;

    public LeftPanelKeyListener(AccesFOPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void keyPressed(KeyEvent ignored) {
        // none
    }

    @Override
    public final void keyReleased(KeyEvent ignored) {
        // none
    }

    @Override
    public final void keyTyped(KeyEvent e) {
        // a partial code expires after 3 seconds without new characters
        if (AccesFOPanel.getLastCharRead(panel) + 3000L < System.currentTimeMillis()) {
            AccesFOPanel.setCodAutentificare(panel, "");
        }

        if (e.getKeyChar() == '\n') {
            return;
        }

        AccesFOPanel.setCodAutentificare(panel, AccesFOPanel.getCodAutentificare(panel) + e.getKeyChar());
        AccesFOPanel.setLastCharRead(panel, System.currentTimeMillis());

        if (AccesFOPanel.getCodAutentificare(panel).length() == ConfigManager.getInstance().getIntQuiet("codFidelitateLength")) {
            String code = AccesFOPanel.getCodAutentificare(panel);
            AccesFOPanel.setCodAutentificare(panel, "");
            AccesFOPanel.handleCardFor(panel, code);
        }
    }
}
