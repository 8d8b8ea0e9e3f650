/*
 * Adapts OrderPanel3 for group orders. It hides the transfer, person-count and change-waiter
 * buttons. The platou button reads "Grup", or a red "Grup gata" when platou is set, and stays
 * enabled. The serving button is replaced by an "Auto" button that edits the order's details, and
 * the plan button is labelled "Inapoi".
 */
package unnamed;

import java.util.Vector;

import javax.swing.JButton;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class GroupOrderPanel extends OrderPanel3
{
	private final String platouString="<html><center>Grup</center></html>";
	private final String platouStringStop="<html><center><strong><font color=\"red\">Grup gata</font></strong></center></html>";

	public GroupOrderPanel(RestLogic logic,TouchMain2 parent, AppSettings3 config, Vector location,boolean group, boolean autoLock,String ofi)
	{
		super(logic,parent,config,location,group, autoLock, ofi);
		
		showTransferButton=false;
		showNumarPersoaneButton=false;
		showSchimbaOspatarButton=false;
	}

	@Override
	public final void refreshPlatouText()
	{
		if(platou)
		{
			platouButton.setText(platouStringStop);
		}
		else
		{
			platouButton.setText(platouString);
		}
	}
	
	@Override
	public final void enablePlatouButton()
	{
		// Enabled unconditionally, whatever the state of the order.
		platouButton.setEnabled(true);
	}
	
	// we are going to use this for auto
	@Override
	public final JButton createServireButton() 
	{
		JButton jButton6 = new JButton("<html><center>Auto<br>&nbsp;</center></html>");			
		// The panel serves both as the group panel whose order is edited and as the parent of the
		// dialog.
		jButton6.addActionListener(new AutoDetailsListener(this,this));
		
		return jButton6;
	}
	
	@Override
	public final String getPlanLabel()
	{
		return "Inapoi";
	}
}
