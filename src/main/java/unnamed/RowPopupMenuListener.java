/*
 * Builds a context menu for the periods table on mouse press. The row under the pointer is read
 * from the panel's table model, and unless its periodStatus is 2 a menu appears at the click
 * point. Checkin is always offered, the subscription change only when the setting allows it, and
 * the days action only for status 6. The stop and stop-date actions appear for any other status.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

public final class RowPopupMenuListener implements MouseListener {

	/**
	 * Package-visible so the action listeners can reach the panel to refresh and the parent
	 * component for their dialogs.
	 */
	final AccesFOPanel panel;
	final Component parentComponent;

	
	public RowPopupMenuListener(AccesFOPanel panel, Component component) {
		this.panel = panel;
		parentComponent = component;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		// ignore
	}

	@Override
	public final void mousePressed(MouseEvent event) {

		// The event source is cast to JTable, so this listener works only on a table.
		JTable table = (JTable) event.getSource();
		int row = -1;
		// A press outside any row shows no menu.
		if ((row = table.rowAtPoint(event.getPoint())) == -1)
			return;

		PeriodEntry entry;
		entry = (PeriodEntry) AccesFOPanel.getPerioadeTableModel(panel).getRow(row);
		if (entry.periodStatus == 2)
			return;

		JPopupMenu menu = new JPopupMenu();
		Font font = new Font(null, Font.BOLD, 12);

		JMenuItem checkinItem = new JMenuItem("Checkin");
		checkinItem.setFont(font);
		menu.add(checkinItem);
		checkinItem.addActionListener(new CheckinActionListener(this, entry));

		if (AppSettings3.getInstance().allowSubscriptionChange) {
			JMenuItem subscriptionItem = new JMenuItem("Schimba tip abonament");
			subscriptionItem.setFont(font);
			menu.add(subscriptionItem);
			subscriptionItem.addActionListener(new ChangeSubscriptionActionListener(this, entry));
		}
		if (entry.periodStatus == 6) {
			JMenuItem daysItem = new JMenuItem("Seteaza nr zile");
			daysItem.setFont(font);
			menu.add(daysItem);
			daysItem.addActionListener(new SetDaysActionListener(this, entry));
		}

		if (entry.periodStatus != 6) {
			JMenuItem stopItem = new JMenuItem("Intrerupere");
			stopItem.setFont(font);
			menu.add(stopItem);
			stopItem.addActionListener(new StopActionListener(this, entry));

		}

		if (entry.periodStatus != 6) {
			JMenuItem stopDateItem = new JMenuItem("Seteaza data stop");
			stopDateItem.setFont(font);
			menu.add(stopDateItem);
			stopDateItem.addActionListener(new SetStopDateActionListener(this, entry));

		}
		menu.show(event.getComponent(), event.getX(), event.getY());
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		// ignore
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		// ignore
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		// ignore
	}
}
