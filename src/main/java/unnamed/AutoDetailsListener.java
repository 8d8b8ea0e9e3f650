/*
 * Edits the order's details text through a "Numar masina" input dialog and saves it with
 * logic.saveOrderDetails. When the panel has no order yet, setVisibleMode(true) creates one first.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class AutoDetailsListener implements ActionListener 
{
	private Component component;
	private GroupOrderPanel groupPanel;		
	
	AutoDetailsListener(GroupOrderPanel groupInterface, Component component)
	{	
		this.groupPanel=groupInterface;
		this.component=component;
	}
	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		if(groupPanel.order==null)
			groupPanel.order = groupPanel.setVisibleMode(true);
					
		String den=groupPanel.order.getDetalii();
		// Null details are offered as an empty default.
		if(den==null)
			den="";
					
		String nr = JOptionPane.showInputDialog(component,"Numar masina",den);
		// Cancelling the dialog returns null and leaves the details unchanged.
		if(nr!=null)
		{
			groupPanel.order.setDetalii(nr);
			
			groupPanel. logic.saveOrderDetails(groupPanel.order);
		}					
	}
}
