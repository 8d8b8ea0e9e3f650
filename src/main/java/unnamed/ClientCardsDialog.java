package unnamed;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for editing the two card codes of a client. The constructor blocks until the
 * dialog closes; card1 and card2 then hold the entered codes, or null when it was cancelled or
 * closed.
 */
public final class ClientCardsDialog extends JDialog {

    JTextField card1Field;
    JTextField card2Field;
    /** The first card code entered, set by OK. */
    public String card1 = null;
    /** The second card code entered, set by OK. */
    public String card2 = null;

    public ClientCardsDialog(Frame frame, String initialCard1, String initialCard2) {
        super(frame, "Carduri client", true);
        card1Field = new JTextField(initialCard1 == null ? "" : initialCard1, 20);
        card2Field = new JTextField(initialCard2 == null ? "" : initialCard2, 20);
        card1Field.addFocusListener(new Card1FocusListener(this));
        card2Field.addFocusListener(new Card2FocusListener(this));

        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        getContentPane().add(new JLabel("Card 1"), gbc);
        gbc.gridx = 1;
        gbc.weightx = 1;
        getContentPane().add(card1Field, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        getContentPane().add(new JLabel("Card 2"), gbc);
        gbc.gridx = 1;
        gbc.weightx = 1;
        getContentPane().add(card2Field, gbc);

        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new CardDialogOkListener(this));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CardDialogCancelListener(this));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.NONE;
        getContentPane().add(buttonPanel, gbc);

        pack();
        setLocationRelativeTo(frame);
        setVisible(true);
    }

    /**
     * Forgets any entered codes, so the caller sees nothing to save.
     */
    final void cancel() {
        card1 = null;
        card2 = null;
    }
}
