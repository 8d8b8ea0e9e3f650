package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the phone field of the client chooser searches the clients with that phone.
 */
final class PhoneKeyListener extends KeyAdapter {
    private ClientChooserPanel panel;

    PhoneKeyListener(ClientChooserPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            panel.searchByPhone();
        }
    }
}
