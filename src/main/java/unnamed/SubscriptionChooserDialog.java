package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * This class implements a generic dialog for choosing between a number of
 * provided choices.
 */
public final class SubscriptionChooserDialog extends AdministrationDialog {
    /**
     * The selected item in the choice.
     */
    public Object selected = null;

    /**
     * Standard constructor.
     * 
     * @param choices
     *            Vector of available choices for the dialog.
     */
    public SubscriptionChooserDialog(final Vector choices) {
        super("Alegeti abonamentul");
        // Create the dialog components and layout.
        setLayout(new GridBagLayout());
        // The first cell holds an empty label with zero weight. It takes the initial focus so no
        // choice button starts out focused.
        GridBagConstraints con = new GridBagConstraints();
        con.fill = GridBagConstraints.BOTH;
        con.insets = new Insets(10, 10, 10, 10);
        con.weightx = 1.0;
        con.weighty = 1.0;
        con.gridheight = 1;
        con.gridwidth = 1;
        con.anchor = GridBagConstraints.CENTER;
        con.gridx = 0;
        con.gridy = 0;
        con.weightx = 0.0;
        con.weighty = 0.0;
        JLabel focus = new JLabel("");
        add(focus, con);
        con.weightx = 1.0;
        con.weighty = 1.0;
        // Buttons fill rows of four. The first row also holds the focus label, so it carries four
        // buttons plus that label.
        for (Object choice : choices) {
            JButton button =
                    new JButton(
                            "<html><center>&nbsp;<br>"
                                    + choice.toString() + "<br>&nbsp;</center></html>");
            button.addActionListener(new ChoiceButtonListener(this, choice));
            add(button, con);
            con.gridx++;
            // With six choices the buttons land at gridx 0 to 3 in row 0 and gridx 0 to 1 in row
            // 1.
            if (con.gridx == 4) {
                con.gridx = 0;
                con.gridy++;
            }
        }
        pack();
        // Set position and display window.
        focus.requestFocusInWindow();
        // setVisible blocks if the dialog is modal, so selected has already been set when the
        // constructor returns. It stays null if the dialog is closed without a choice.
        positionOnOwner(2.0, 2.0);
        setVisible(true);
    }
}
