package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Dialog to pick the payment type with which the fiscal receipt is printed: one button per
 * payment type, four on a row.
 */
public final class ReceiptPrinterChooser extends AdministrationDialog {

  /**
   * The picked payment type; stays null when the dialog closes without a pick.
   */
  public PaymentType selected = null;

  public ReceiptPrinterChooser(final Vector paymentTypes) {
    super("Alegeti tipul de plata");

    setLayout(new GridBagLayout());

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets(10, 10, 10, 10);
    constraints.weightx = 1;
    constraints.weighty = 1;
    constraints.gridheight = 1;
    constraints.gridwidth = 1;
    constraints.anchor = GridBagConstraints.CENTER;

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0;
    constraints.weighty = 0;
    // focused after pack, so that no payment button holds the focus at first
    final JLabel beforeLabel = new JLabel("");
    add(beforeLabel, constraints);

    constraints.weightx = 1;
    constraints.weighty = 1;

    for (Iterator iterator = paymentTypes.iterator(); iterator.hasNext(); ) {
      final PaymentType paymentType = (PaymentType) iterator.next();
      JButton currentButton =
          new JButton("<html><center>&nbsp;<br>" + paymentType.label
              + "<br>&nbsp;</center></html>");

      currentButton.addActionListener(e -> {
        this.selected = paymentType;
        this.dispose();
      });

      add(currentButton, constraints);
      constraints.gridx++;

      if (constraints.gridx == 4) {
        constraints.gridx = 0;
        constraints.gridy++;
      }
    }

    pack();

    beforeLabel.requestFocusInWindow();

    positionOnOwner(2, 2);
    setVisible(true);
  }
}
