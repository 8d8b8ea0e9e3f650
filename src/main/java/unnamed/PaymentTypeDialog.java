/*
 * Shows a dialog with one button per payment type, laid out four to a row. Clicking a button
 * stores its type in selected and closes the dialog, so selected stays null unless a button was
 * clicked.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Dialog for choosing payment method
 * 
 */
@SuppressWarnings("serial")
public final class PaymentTypeDialog extends AdministrationDialog {

	public PaymentType selected = null;

	public PaymentTypeDialog(Vector types) {
		super("Alegeti tipul de plata");
		this.setLayout(new GridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(10, 10, 10, 10);
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;

		// This empty label receives the initial focus, so no payment button starts out focused.
		JLabel dummy = new JLabel("");
		this.add(dummy, gc);

		gc.weightx = 1.0;
		gc.weighty = 1.0;
		for (PaymentType type : (Vector<PaymentType>) types) {
			JButton b = new JButton("<html><center>&nbsp;<br>" + type.label
					+ "<br>&nbsp;</center></html>");
			b.addActionListener(new PaymentTypeClickListener(this, type));
			this.add(b, gc);
			gc.gridx++;
			// The grid wraps after four columns; for example, the fifth type starts row 1.
			if (gc.gridx == 4) {
				gc.gridx = 0;
				gc.gridy++;
			}
		}

		this.pack();
		dummy.requestFocusInWindow();
		this.positionOnOwner(2.0, 2.0);
		this.setVisible(true);
	}

}
