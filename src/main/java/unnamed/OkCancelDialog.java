/*
 * Modal wrapper that places a caller-supplied component above an OK button and a Cancel button,
 * stacked in one column. OkButtonListener is the only code shown that sets isOK to true, so after
 * the dialog closes isOK tells the caller whether OK was pressed. The constructor packs the dialog
 * but does not show it.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

public final class OkCancelDialog extends JDialog
{
    public boolean isOK = false;
    public OkCancelDialog(Component c, JFrame parent, String title)
    {
        // Modal, so the caller's setVisible(true) blocks until one of the buttons disposes the
        // dialog.
        super(parent, title, true);
        setLayout(new GridBagLayout());
        GridBagConstraints constraints;
        constraints = new GridBagConstraints();
        constraints.fill= GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridy = 0;
        constraints.gridx = 0;
        // Weights of 1 give the supplied component all the extra space when the dialog is resized.
        add(c, constraints);

        JButton ok = new JButton("OK");
        // The buttons get zero weight, and each gridy++ puts them on their own rows below the
        // component.
        constraints.weighty = 0.0;
        constraints.weightx = 0.0;
        constraints.gridy++;
        constraints.insets = new Insets(8, 2, 2, 2);
        add(ok, constraints);
        ok.addActionListener(new OkButtonListener(this));

        JButton cancel = new JButton("Cancel");
        constraints.weighty = 0.0;
        constraints.weightx = 0.0;
        constraints.gridy++;
        constraints.insets = new Insets(8, 2, 2, 2);
        add(cancel, constraints);
        cancel.addActionListener(new CancelButtonListener(this));
        // Sizes the dialog to its preferred size; the caller must still position it and show it.
        pack();
    }
}
