// Stand-in for the de.t68 on-screen keyboard library (not served by any registry): only the members this project calls.
package de.t68.utils.keyboard;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * On-screen keyboard: its keys (which never take the focus) type into the text field set, at the
 * caret. Shift changes the next key; Enter moves the focus on, or, when that is turned off, acts
 * as the Enter key of the field (its key listeners and its action).
 */
public class VKeyboard extends JPanel {

    private final KeyboardLayout layout;
    private final Vector<JButton> keys = new Vector<JButton>();
    private JTextComponent textField;
    private boolean focusNextComponentAtEnter = true;
    private boolean shifted;

    public VKeyboard(KeyboardLayout layout, int fontSize) {
        super(new GridBagLayout());
        this.layout = layout;
        Font font = new Font(Font.DIALOG, Font.BOLD, fontSize);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(2, 2, 2, 2);
        String[] rows = layout.getRows(false);
        for (int r = 0; r < rows.length; r++) {
            c.gridy = r;
            c.gridx = 0;
            for (String token : rows[r].split(" ")) {
                JButton key = new JButton();
                key.setFont(font);
                key.setFocusable(false);
                key.setMargin(new Insets(4, 4, 4, 4));
                final int index = keys.size();
                key.addActionListener(e -> press(index));
                keys.add(key);
                c.gridwidth = token.equals(KeyboardLayout.SPACE) ? 10 : token.startsWith("{") && token.length() > 1 ? 2 : 1;
                add(key, c);
                c.gridx += c.gridwidth;
            }
        }
        label();
    }

    public void setTextField(JTextComponent field) {
        textField = field;
    }

    public void setFocusNextComponentAtEnter(boolean focusNext) {
        focusNextComponentAtEnter = focusNext;
    }

    private String token(int index, boolean shift) {
        int i = index;
        for (String row : layout.getRows(shift)) {
            String[] tokens = row.split(" ");
            if (i < tokens.length) {
                return tokens[i];
            }
            i -= tokens.length;
        }
        return "";
    }

    private void label() {
        for (int i = 0; i < keys.size(); i++) {
            String t = token(i, shifted);
            keys.get(i).setText(t.equals(KeyboardLayout.BACKSPACE) ? "\u2190" : t.equals(KeyboardLayout.ENTER) ? "Enter"
                    : t.equals(KeyboardLayout.SHIFT) ? (shifted ? "SHIFT" : "Shift") : t.equals(KeyboardLayout.SPACE) ? "Space" : t);
        }
    }

    private void press(int index) {
        String t = token(index, shifted);
        if (t.equals(KeyboardLayout.SHIFT)) {
            shifted = !shifted;
            label();
            return;
        }
        if (textField == null || !textField.isEnabled() || !textField.isEditable()) {
            return;
        }
        if (t.equals(KeyboardLayout.ENTER)) {
            enter();
        } else if (t.equals(KeyboardLayout.BACKSPACE)) {
            backspace();
        } else {
            insert(t.equals(KeyboardLayout.SPACE) ? " " : t);
        }
        if (shifted) {
            shifted = false;
            label();
        }
    }

    private void insert(String typed) {
        int start = textField.getSelectionStart();
        try {
            textField.getDocument().remove(start, textField.getSelectionEnd() - start);
            textField.getDocument().insertString(start, typed, null);
            textField.setCaretPosition(Math.min(start + typed.length(), textField.getDocument().getLength()));
        } catch (BadLocationException e) {
            // caret outside the text: nothing typed
        }
    }

    private void backspace() {
        int start = textField.getSelectionStart();
        int end = textField.getSelectionEnd();
        try {
            if (start != end) {
                textField.getDocument().remove(start, end - start);
            } else if (start > 0) {
                textField.getDocument().remove(--start, 1);
            }
            textField.setCaretPosition(start);
        } catch (BadLocationException e) {
            // caret outside the text: nothing to delete
        }
    }

    /**
     * The field may not have the focus (the keyboard may sit in a window of its own), so its key
     * listeners and its Enter action are called directly rather than through the focus owner.
     */
    private void enter() {
        if (focusNextComponentAtEnter) {
            textField.transferFocus();
            return;
        }
        long now = System.currentTimeMillis();
        KeyEvent pressed = new KeyEvent(textField, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_ENTER, '\n');
        for (KeyListener l : textField.getKeyListeners()) {
            l.keyPressed(pressed);
        }
        if (!pressed.isConsumed() && textField instanceof JTextField) {
            ((JTextField) textField).postActionEvent();
        }
        KeyEvent released = new KeyEvent(textField, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_ENTER, '\n');
        for (KeyListener l : textField.getKeyListeners()) {
            l.keyReleased(released);
        }
    }
}
