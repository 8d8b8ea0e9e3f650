/*
 * Send button handler: posts the input field's text through panel.sendMessage, but only while the
 * panel's bot exists and reports a connection, since disconnecting sets bot to null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.StyledDocument;

final class SendButtonListener implements ActionListener {

    private StyledDocument document;
    private IrcChatPanel panel;

    SendButtonListener(IrcChatPanel panel, StyledDocument document) {
        this.panel = panel;
        this.document = document;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (panel.bot != null && panel.bot.isConnected()) {
            panel.sendMessage(document, panel.sendTextField.getText());
        }
    }
}
