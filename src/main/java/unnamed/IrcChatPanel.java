/*
 * Chat panel for the support IRC connection: a read-only styled text pane above a row with a
 * connect button, a "Text" label, an input field and a Send button. One DefaultStyledDocument is
 * shared by the pane and the three listeners, which read and change the panel's package-private
 * bot, channel and control fields. The send controls start disabled and bot starts null;
 * ConnectButtonListener creates the bot and enables them. sendMessage and appendText are the
 * common output path for local text.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import ro.ixsanix.monitor.gui.AlertePanel;
import ro.prinezo.utils.noarch.Formatters;

public final class IrcChatPanel extends JPanel {

    IrcBot bot;

    JButton connect;
    JButton send;
    JTextField sendTextField;
    String channel;

    private AlertePanel parent;
    boolean allowPasswords;
    JTextPane textPane;

    public IrcChatPanel(AlertePanel parent) {
        this.parent = parent;
        GridBagConstraints mainConstraints;
        setLayout(new GridBagLayout());

        mainConstraints = new GridBagConstraints();
        mainConstraints.gridx = 0;
        mainConstraints.gridy = 0;
        mainConstraints.fill = GridBagConstraints.BOTH;
        mainConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        mainConstraints.weightx = 0.5;
        mainConstraints.weighty = 0.5;
        // The transcript spans the four columns of the control row below, and since it is the only
        // row with weighty, it gets all the extra height.
        mainConstraints.gridwidth = 4;
        mainConstraints.insets = new Insets(0, 2, 3, 2);

        DefaultStyledDocument document = new DefaultStyledDocument(new StyleContext());

        this.textPane = new JTextPane(document);
        textPane.setEditable(false);
// se adauga in scroll pane
        JScrollPane nothingAdded = new JScrollPane(textPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(nothingAdded, mainConstraints);

        /* linia 1: conectare */
        mainConstraints.gridx = 0;
        mainConstraints.gridy = 1;
        mainConstraints.fill = GridBagConstraints.NONE;
        mainConstraints.anchor = GridBagConstraints.LINE_START;
        mainConstraints.weightx = 0;
        mainConstraints.weighty = 0;
        // These are reset from the transcript's settings; gridx then advances by one for each
        // control in row 1.
        mainConstraints.gridwidth = 1;
        mainConstraints.ipadx = 0;
        mainConstraints.ipady = 0;
        mainConstraints.insets = new Insets(5, 2, 3, 2);
        connect = new JButton("Conecteaza");
        this.add(connect, mainConstraints);
        connect.addActionListener(new ConnectButtonListener(this, document));
        /* linia 1: label "Text" si campul de text */
        mainConstraints.gridx++;
        mainConstraints.insets = new Insets(5, 2, 3, 2);
        this.add(new JLabel("Text"), mainConstraints);

        mainConstraints.gridx++;
        mainConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Only the input field grows with extra width in this row.
        mainConstraints.weightx = 0.5;
        sendTextField = new JTextField();
        this.add(sendTextField, mainConstraints);
        sendTextField.addActionListener(new SendFieldListener(this, document));
        // Disabled until a connection is made, while bot is still null.
        sendTextField.setEnabled(false);

        mainConstraints.gridx++;
        mainConstraints.fill = GridBagConstraints.NONE;
        mainConstraints.weightx = 0;
        send = new JButton("Send");
        this.add(send, mainConstraints);
        send.addActionListener(new SendButtonListener(this, document));
        send.setEnabled(false);

        this.setPreferredSize(new Dimension(400, 400));
        // The minimum equals the 400x400 preferred size, so layouts cannot shrink the panel below
        // it.
        this.setMinimumSize(getPreferredSize());
        // Read once here; ConnectButtonListener passes it to AccessManager.authenticate on every
        // connect attempt.
        allowPasswords = ConfigManager.getInstance().getBooleanQuiet("allowPasswords");
    }

    final void sendMessage(StyledDocument document, String message) {
        // Empty input is ignored, and bot must be non-null, which both send listeners check first.
        // The server does not return a client's own channel messages, so the line is echoed here
        // as "[time]<nick> text" after sending.
        if (message.length() > 0) {
            bot.sendMessage(channel, message);
            appendText(document, document.getLength(),  /*time*/ "\n[" + Formatters.TIME_FORMAT.format(new Date()) + ']'  /*name*/ + "<" + bot.getNick() + "> ", Styles.infoStyle);
            appendText(document, document.getLength(),  /*text*/  message, Styles.plainStyle);
            sendTextField.setText("");
        }
    }

    final void appendText(StyledDocument document, int position, String text, Style style) {
        try {
            document.insertString(position, text, style);
            // Moving the caret to the end scrolls the pane to the newest text.
            textPane.setCaretPosition(document.getLength());
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }
}
