/*
 * Handles the chat panel's connect button and uses the button's own caption as the connection
 * state. With the caption "Conecteaza" it authenticates the user through AccessManager and, only
 * for members of group_bo_users, opens an IRC connection, joins the channel and posts several
 * configuration values there. Otherwise it disconnects and resets the panel. Progress and errors
 * are written into the shared StyledDocument through panel.appendText, and the panel's bot,
 * channel and controls are changed directly.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Date;

import javax.swing.text.StyledDocument;

import org.jibble.pircbot.IrcException;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

final class ConnectButtonListener implements ActionListener {

    private StyledDocument document;
    private IrcChatPanel panel;

    ConnectButtonListener(IrcChatPanel panel, StyledDocument document) {
        this.panel = panel;
        this.document = document;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (panel.connect.getText().equalsIgnoreCase("Conecteaza")) {
            StockRecord rec;

            // When authenticate returns null, nothing changes and the caption stays "Conecteaza".
            if ((rec = AccessManager.getInstance().authenticate(UiUtils.mainFrame, panel.allowPasswords)) != null) {

                if (AccessManager.getInstance().isUserInGroup(rec.id, "group_bo_users")) {
                    connectToSupport(panel, document, rec.displayName);

                    // Switching the caption sends the next click down the disconnect branch, and
                    // enabling the send controls lets SendButtonListener and SendFieldListener
                    // act.
                    panel.connect.setText("Deconecteaza");
                    panel.send.setEnabled(true);
                    panel.sendTextField.setEnabled(true);
                }
            }
        } else {
            panel.appendText(document, document.getLength(), "\ndisconnected", Styles.infoStyle);

            panel.bot.disconnect();

            panel.connect.setText("Conecteaza");
            // Clearing bot makes the null checks in both send listeners block sending until a new
            // connection is made.
            panel.bot = null;

            panel.send.setEnabled(false);
            panel.sendTextField.setEnabled(false);
        }
    }

    private static void connectToSupport(IrcChatPanel panel, StyledDocument document, String botName) {
        try {
            panel.channel = "#suport";

            // The logged-in user's display name becomes the IRC nick.
            panel.bot = new IrcBot(botName, document, panel.textPane);

            String serverIp;
            int serverPort;

            // Server host and port come from configuration, with a default host and port 6667 as
            // fallbacks.
            serverIp = ConfigManager.getInstance().getStringOrDefault("supportServerIP", "203.0.113.10");
            serverPort = ConfigManager.getInstance().getIntOrDefault("supportServerPort", 6667);

            try {
                panel.appendText(document, document.getLength(), "\nconnecting to ", Styles.infoStyle);
                panel.appendText(document, document.getLength(), serverIp + ":", Styles.successStyle);
                panel.appendText(document, document.getLength(), String.valueOf(serverPort), Styles.errorStyle);
                panel.appendText(document, document.getLength(), "......", Styles.infoStyle);

                panel.bot.connect(serverIp, serverPort);
                panel.appendText(document, document.getLength(), "OK", Styles.infoStyle);
            } catch (IOException e1) {
                panel.appendText(document, document.getLength(), "ERROR", Styles.headerStyle);
                // Rethrown after writing ERROR so that the outer catch logs it and the join and
                // configuration messages are skipped.
                throw e1;
            } catch (IrcException e1) {
                panel.appendText(document, document.getLength(), "ERROR", Styles.headerStyle);
                throw e1;
            }

            String timp = Formatters.TIME_FORMAT.format(new Date());

            joinChannel(panel, document, panel.bot, panel.channel);

            // Each value goes to the channel as "key : value" and is echoed locally by
            // sendMessage, which also clears the input field.
            panel.sendMessage(document, "entityName : " + ConfigManager.getInstance().getStringOrDefault("entityName", null));
            panel.sendMessage(document, "address : " + ConfigManager.getInstance().getStringOrDefault("address", null));
            panel.sendMessage(document, "societate : " + ConfigManager.getInstance().getStringOrDefault("societate", null));
            panel.sendMessage(document, "cui : " + ConfigManager.getInstance().getStringOrDefault("cui", null));
            panel.sendMessage(document, "j : " + ConfigManager.getInstance().getStringOrDefault("j", null));
            panel.sendMessage(document, "sediu : " + ConfigManager.getInstance().getStringOrDefault("sediu", null));
        } catch (IOException e1) {
            Logger.logException(panel, e1);
        } catch (IrcException e1) {
            Logger.logException(panel, e1);
        }
    }

    private static void joinChannel(IrcChatPanel panel, StyledDocument document, IrcBot ircBot, String channel) {
        // The dots and OK are written as soon as joinChannel returns; no server reply is awaited.
        panel.appendText(document, document.getLength(), "\njoining ", Styles.infoStyle);
        panel.appendText(document, document.getLength(), channel + " ", Styles.warningStyle);

        ircBot.joinChannel(channel);
        panel.appendText(document, document.getLength(), "......", Styles.infoStyle);
        panel.appendText(document, document.getLength(), "OK", Styles.infoStyle);
    }
}
