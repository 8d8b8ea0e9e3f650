package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/*
 * the dialog for editing a text.
 */
public final class TextEditDialog extends JDialog {
    /**
     * Stays null unless Save is pressed. Cancel or closing the window leaves it null.
     */
    public String input = null;

    /**
     * default constructor of the dialog
     *
     * @param parent parent component of the dialog
     * @param frame    frame of the dialog
     * @param title    title of the dialog
     * @param message  initial text shown in the dialog
     */
    public TextEditDialog(Component parent,
                          Frame frame,
                          final String title,
                          final String message) {
        // The dialog is modal, so the constructor blocks at setVisible until dispose.
        super(frame, title, true);

        // Create a message
        JTextArea textarea = new JTextArea();
        textarea.setText(message);
        // message must not be null. All text is preselected so typing replaces it.
        textarea.select(0, message.length());

        JPanel buttonPanel = new JPanel();
        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(new SaveListener(this, textarea));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CancelListener3(this));

        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);

        // Lay out the label and the button vertically
        setLayout(new GridBagLayout());

        GridBagConstraints con = new GridBagConstraints();
        con.fill = GridBagConstraints.BOTH;
        con.anchor = GridBagConstraints.CENTER;
        con.weightx = 0.5;
        con.weighty = 0.5;
        con.insets = new Insets(3, 3, 3, 3);

        con.gridx = 0;
        con.gridy = 0;
        // The padding enlarges the text area's preferred size by 200 each way.
        con.ipadx = 200;
        con.ipady = 200;
        add(new JScrollPane(textarea), con);

        // Zero weights and NONE fill keep the buttons at preferred size, so extra space goes to
        // the text area.
        con.weightx = 0.0;
        con.weighty = 0.0;
        con.fill = GridBagConstraints.NONE;
        con.gridx = 0;
        con.gridy = 1;
        con.ipadx = 0;
        con.ipady = 0;
        add(buttonPanel, con);

        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    } /* end constructor */
} /* end class TextEditDialog */
