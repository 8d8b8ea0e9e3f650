/*
 * Popup menu action that passes the clicked row to selectPhysicalPerson on the object from
 * PersFizicaReport.getMain. It then hides the menu and schedules one report reload six seconds
 * later.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Timer;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.modules.keyssonorom.PersFizicaReport;
import ro.prinezo.android.foodtablet.Enums;

final class ReportEditAction implements ActionListener {
	private Enums row; 
	private JPopupMenu menu;
	final ReportPopupMouseListener owner;
	ReportEditAction(ReportPopupMouseListener owner, Enums row, JPopupMenu popup) {
		this.owner = owner;
		this.row = row;
		this.menu = popup;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		PersFizicaReport report = owner.report;
		PersFizicaReport.getMain(report).selectPhysicalPerson(row);
		menu.setVisible(false);
		// Prints a timestamp that pairs with the "2:" line printed by ReportDelayedRefreshTask.
		System.out.println("1: " + new Date());
		// reincarca raportul dupa 6 secunde
		new Timer().schedule(new ReportDelayedRefreshTask(this), 6000); 
	}
}
