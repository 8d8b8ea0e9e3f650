/*
 * Handles Enter in the chat input field the same way as the Send button: the text goes through
 * panel.sendMessage only if the bot is non-null and connected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.StyledDocument;

final class SendFieldListener implements ActionListener {

    private StyledDocument document;
    private IrcChatPanel panel;

    SendFieldListener(IrcChatPanel panel, StyledDocument document) {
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
