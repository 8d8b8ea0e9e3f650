package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * the dialog that is shown when editing an item.
 */
public final class ItemEditDialog extends JDialog {
    /**
     * input and newNrLocuri stay null unless OK or Enter is used. detalii keeps "" and virtuala
     * stays false in that case.
     */
    public String input = null;
    public String newNrLocuri = null;
    public String detalii = "";

    JTextField numeText, locuriText, detaliiText;
    private JButton ok;
    JCheckBox virtualaCheckbox;
    public boolean virtuala;

    /**
     * default constructor of the dialog
     * @param parent   parent component of the dialog
     * @param frame    frame of the dialog
     * @param title    title of the dialog
     * @param message  initial name shown in the dialog
     * @param nrLocuri initial number of places
     */
    public ItemEditDialog(final Component parent,
                          final Frame frame,
                          final String title,
                          final String message,
                          final int nrLocuri,
                          final boolean virtuala0,
                          final String detalii0) {
        // The dialog is modal, so setVisible at the end blocks until dispose. The public fields
        // are read after the constructor returns.
        super(frame, title, true);

        // Create a message
        numeText = new JTextField(10);
        numeText.setText(message);
        // message must not be null. The whole name is preselected so typing replaces it.
        numeText.select(0, message.length());

        locuriText = new JTextField(10);
        locuriText.setText(String.valueOf(nrLocuri));
        // Enter and Escape are handled only while the places field has focus.
        locuriText.addKeyListener(new DialogKeyListener(this));

        virtualaCheckbox = new JCheckBox();
        virtualaCheckbox.setSelected(virtuala0);

        detaliiText = new JTextField(30);
        detaliiText.setText(detalii0);


        // Create an ok button
        ok = new JButton("OK");
        ok.addActionListener(new OkButtonListener3(this));

        // Lay out the label and the button vertically
        Container panel = this;
        panel.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        con.fill = GridBagConstraints.BOTH;
        con.anchor = GridBagConstraints.CENTER;
        con.weightx = 0.5;
        con.insets = new Insets(10, 10, 10, 10);

        con.gridx = 0;
        con.gridy = 0;
        panel.add(new JLabel("Nume"), con);
        con.gridx = 1;
        panel.add(numeText, con);

        con.gridx = 0;
        con.gridy = 1;
        panel.add(new JLabel("Locuri"), con);
        con.gridx = 1;
        panel.add(locuriText, con);

        con.gridx = 0;
        con.gridy = 2;
        panel.add(new JLabel("Virtuala"), con);
        con.gridx = 1;
        panel.add(virtualaCheckbox, con);

        con.gridx = 0;
        con.gridy = 3;
        panel.add(new JLabel(UiStrings.detalii), con);
        con.gridx = 1;
        panel.add(detaliiText, con);

        con.gridx = 0;
        con.gridy = 4;
        // The OK button spans both columns.
        con.gridwidth = 2;
        panel.add(ok, con);

        pack();
        setLocationRelativeTo(parent);
        // Shown last, after packing and positioning, because this call blocks.
        setVisible(true);
    } /* end constructor */
} /* end class ItemEditDialog */
