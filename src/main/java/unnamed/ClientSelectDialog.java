package unnamed;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

public final class ClientSelectDialog extends JDialog {

    public ClientSelectDialog(JFrame owner, String title, String label, String expectedClassName, Vector allClients) {
        // Modal, so setVisible(true) at the end blocks until the dialog is disposed;
        // panel.selected is final when the constructor returns.
        super(owner, true);
        setTitle(title);
        panel = new ClientSelectPanel(label, expectedClassName, allClients);
        panel.dialog = this;
        add(panel);
        pack();
        int w = getWidth();
        int h = getHeight();
        int x = 0, y = 0;
        if (owner != null) {
            int ownerW = owner.getWidth();
            int ownerH = owner.getHeight();
            // Centres on the owner and clamps at 0. Owner x 50, width 400, dialog width 600: 50 +
            // (400 - 600) / 2 = -50, so x becomes 0.
            x = owner.getX() + (ownerW - w) / 2;
            y = owner.getY() + (ownerH - h) / 2;
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
        }
        setBounds(x, y, w, h);
        setVisible(true);
    }

    public ClientSelectPanel panel;
}
