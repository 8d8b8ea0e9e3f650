/*
 * Asks for an amount to load, with "0" as the default. Values that Validators.correctDouble
 * rejects get a "Valoare incorecta" message. Any other value is registered as a payment labelled
 * "Incarcare" through the panel's logic.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

final class LoadCreditListener2 implements ActionListener 
{
	private JPanel parentPanel;
	private RampPanel orderPanel;

	LoadCreditListener2(RampPanel orderPanel, JPanel parent)
	{
		this.orderPanel=orderPanel;
		this.parentPanel=parent;
	}	
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		String price=JOptionPane.showInputDialog(parentPanel, Messages.valoareIncarcaCasa, "0");
		
		if(!Validators.correctDouble(price))
		{
			Dialogs.showNimbusMessage(parentPanel, "Valoare incorecta", Messages.nuPotContinua);
		}
		else
		{			
			// Parsed only after validation has passed.
			double v = StringUtils.toDouble(price);
			
			orderPanel.logic.registerPayment(v,"Incarcare");
		}
	}
}
