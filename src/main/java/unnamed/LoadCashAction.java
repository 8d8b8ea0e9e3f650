/*
 * Asks for an amount to load into the cash register, checks that it reads as a number, and records
 * it as a payment through the order panel's logic.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

final class LoadCashAction implements ActionListener 
{
	private OrderPanel owner;

	LoadCashAction(OrderPanel owner, JPanel parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	private JPanel parent;

	public final void actionPerformed(ActionEvent e) 
	{
		// The dialog opens with 0 already filled in.
		String input = JOptionPane.showInputDialog(this.parent, UiStrings.valoareIncarcaCasa, "0");
        // Input that Validators rejects stops here with a message, so parseDouble only sees text
        // that passed the check.
        if (!Validators.correctDouble(input)) 
        {
            DialogUtils.showNimbusMessage(this.parent, "Valoare incorecta", UiStrings.nuPotContinua);
            return;
        }
        double setLength = NumberUtils.parseDouble(input);
        // The amount is recorded under the fixed label "Incarcare".
        this.owner.logic.registerPayment(setLength, "Incarcare");
	}
}
