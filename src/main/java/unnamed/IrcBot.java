/*
 * PircBot subclass that writes incoming channel messages into the chat panel's StyledDocument as
 * "[time]<sender> text" and keeps the pane scrolled to the end. Join and channel-list events are
 * only printed to standard output.
 */
package unnamed;

import java.util.Date;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

import org.jibble.pircbot.PircBot;

import ro.prinezo.utils.noarch.Formatters;

public final class IrcBot extends PircBot {

    private StyledDocument document;
    private JTextPane textPane;

    public IrcBot(String nick, StyledDocument document, JTextPane textPane) {
        this.document = document;
        this.textPane = textPane;
        // The nick must be set before connect, which ConnectButtonListener calls right after
        // construction.
        this.setName(nick);
    }

    public final void onMessage(String channel, String sender, String login, String hostname, String message) {
        appendText(document, document.getLength(),  /*time*/ "\n[" + Formatters.TIME_FORMAT.format(new Date()) + ']'  /*name*/ + "<" + sender + "> ", Styles.alertStyle);
        appendText(document, document.getLength(),  /*text*/ message, Styles.messageStyle);
    }

    protected final void onJoin(String channel, String sender, String login, String hostname) {
        System.out.println("onJoin():" + channel + " " + sender + " " + login + " " + hostname);
    }

    protected final void onChannelInfo(String channel, int users, String topic) {
        // PircBot reports each channel of a channel listing here; only those above 50 users are
        // printed.
        if (users > 50) {
            System.out.println("channel name = " + channel + ", userCount = " + users + ", topic = " + topic);
        }
    }

    private void appendText(StyledDocument document, int position, String text, Style style) {
        try {
            document.insertString(position, text, style);
            // Moving the caret to the document end scrolls the pane to the newest line.
            textPane.setCaretPosition(document.getLength());
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }
}
