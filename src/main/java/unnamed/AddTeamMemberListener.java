/*
 * Joins another free operator to the order's current waiter as a team, after optional
 * authentication when requireAuthTeam is set. The order is opened first, then OperatorChooser
 * picks a user. If the waiter is already a team, a new team is built from its parsed member ids
 * plus the pick. Otherwise a two-member team is made from the waiter and the pick. Either way the
 * order is saved under the new team id and redisplayed with that team as waiter.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

final class AddTeamMemberListener implements ActionListener
{
	private Component component;
	private RampPanel orderPanel;		
	
	AddTeamMemberListener(RampPanel orderPanel, Component component)
	{				
		this.orderPanel=orderPanel;
		this.component=component;
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Stays null when no authentication is required; the test below lets control through in
		// that case as well.
		StockRecord user2=null;
		if(orderPanel.config.requireAuthTeam)
		{			
			user2=AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().allowPasswords);
		}
		if(user2!=null || !orderPanel.config.requireAuthTeam)
		{
			orderPanel.  ensureOrderOpen();
			OperatorChooser ch = new OperatorChooser(RestLogic.getFreeFoUsers());
			int selected=ch.selected;				
			// A selection of zero or below changes nothing.
			if(selected>0)
			{
				if(AccessManager.getInstance().isTeam(((StockRecord)orderPanel.waiter).id))
				{
					// add, copy old order to new team.							
					Vector assoc=new Vector();
					// the team's member ids are stored comma separated
					Vector memberIds=StringUtils.split(AccessManager.getInstance().getUser(((StockRecord)orderPanel.waiter).id).memberIds, ',');
					// Only fragments that Validators.correctInteger accepts become ids; for
					// example "3,7" yields [3, 7].
					for(int i=0;i<memberIds.size();i++)
					{
						String memberId=(String)memberIds.elementAt(i);
						if(Validators.correctInteger(memberId))
						{
							assoc.add(Integer.valueOf(Integer.parseInt(memberId)));
						}
					}
					
					// selected is autoboxed to Integer, so it compares equal to the Integer
					// entries added above.
					if(assoc.contains(selected))
					{
						Dialogs.showNimbusMessage(component, "Echipa contine deja acest membru", Messages.nuPotContinua);
					}
					else
					{
						assoc.add(selected);
						// A fresh team is created from the old members plus the pick; the old team
						// record is not changed here.
						int teamId=AccessManager.getInstance().createTeam(assoc);
						// we have the team created, now copy the old order to new team.
						orderPanel.waiter=AccessManager.getInstance().getUser(teamId);
						orderPanel.logic.saveOrderForUser(teamId, orderPanel.order);
						
						orderPanel.waiter=AccessManager.getInstance().getUser(teamId);
						orderPanel.showOrderForUser(orderPanel.table, orderPanel.waiter, orderPanel.order);
					}
					// Returning here keeps the two-member path below from running for a waiter
					// that is already a team.
					return;
				}
				
				
				Vector userIds = new Vector();
				
				// Choosing the current waiter would make a team of one person, so it is refused
				// with a message.
				if(selected == ((StockRecord)orderPanel.waiter).id)
				{
					Dialogs.showNimbusMessage(component, "Alegeti alt membru al echipei", Messages.nuPotContinua);		
				}
				else
				{
					userIds.add(selected);
					userIds.add(((StockRecord)orderPanel.waiter).id);
						
					int teamId=AccessManager.getInstance().createTeam(userIds);
					
					orderPanel.waiter=AccessManager.getInstance().getUser(teamId);
					
					orderPanel.logic.saveOrderForUser(teamId, orderPanel.order);
					
					orderPanel.showOrderForUser(orderPanel.table, orderPanel.waiter, orderPanel.order);
				}
			}
		}			
	}
}
