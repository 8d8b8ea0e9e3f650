/*
 * Sends one text message to the phone numbers of the report's selected partners. After a non-empty
 * selection check, the user types the text and confirms against the number count. Each number is
 * then queued separately.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.clienti.gui.PersFizicaReport;
import ro.ixsanix.restaurant.logic.RestLogic;

final class SendSmsListener implements ActionListener
{

	private PersFizicaReportMenu owner;

	
	
	SendSmsListener(PersFizicaReportMenu owner) 
	{
		super();
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (PersFizicaReport.getSelectedPartners(this.owner.report).size() <= 0)
		{
			DialogUtils.showNimbusMessage(this.owner.parent, "Nu ati selectat nimic", UiStrings.nuPotContinua);
			return;
		}
		String messageText = JOptionPane.showInputDialog(this.owner.parent, "Textul mesajului", "Textul mesajului");
		
						
		// Called with a null path; the returned numbers drive both the count shown in the
		// confirmation and the sending loop.
		Vector numbers = ClientManager.getInstance().collectPhoneNumbers(null, 
				PersFizicaReport.getSelectedPartners(this.owner.report));
		if (DialogUtils.confirm(this.owner.parent, 
				"Doriti sa trimiteti mesajul \""+messageText+"\" la "+numbers.size()+" numere ", UiStrings.confirmare))
		{
			for (String number:(Vector<String>)numbers)
			{
				// One addValues call per number, each with a single-element list.
				RestLogic.counter().reportSender.addValues(messageText, Collections.singletonList(number));
			}
		}
		
	}

}
