package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/*
 * the dialog for choosing a font size.
 */
public final class FontSizeDialog extends JDialog {
    /**
     * Stays -1 unless OK is pressed. Cancel or closing the window leaves it -1.
     */
    public int fontSize = -1;

    /**
     * @param parent      parent component of the dialog
     * @param frame       frame of the dialog
     * @param title       title of the dialog
     * @param currentSize size shown when the dialog opens
     */
    public FontSizeDialog(Component parent,
                          Frame frame,
                          final String title,
                          final int currentSize) {
        // The dialog is modal, so the constructor blocks at setVisible until dispose.
        super(frame, title, true);

        final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(Math.max(1, currentSize), 1, 200, 1));

        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            fontSize = ((Number) sizeSpinner.getValue()).intValue();
            dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new DialogCloseListener4(this));

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        setLayout(new GridBagLayout());

        GridBagConstraints con = new GridBagConstraints();
        con.fill = GridBagConstraints.HORIZONTAL;
        con.anchor = GridBagConstraints.CENTER;
        con.insets = new Insets(3, 3, 3, 3);

        con.gridx = 0;
        con.gridy = 0;
        add(sizeSpinner, con);

        con.fill = GridBagConstraints.NONE;
        con.gridy = 1;
        add(buttonPanel, con);

        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    } /* end constructor */
} /* end class FontSizeDialog */
