/*
 * Handles mouse presses on the analysis table. A left-button press toggles the row's record in the
 * report's selection list, flips its printed flag and repaints that row, which the cell renderer
 * shows in yellow in the first column. Any other button opens a popup whose status actions depend
 * on the record's count value, followed by a client history item. Each action listener receives
 * this listener so it can reach the stored component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

public final class AnalysisMouseListener implements MouseListener
{
	public final void mouseClicked(MouseEvent event)
	{
	}

	public final void mouseEntered(MouseEvent event)
	{
	}

	public final void mouseExited(MouseEvent event)
	{
	}

	public final void mousePressed(MouseEvent mouseevent)
	{
		JTable table = (JTable) mouseevent.getSource();
		Point point = mouseevent.getPoint();
		int row = table.rowAtPoint(point);
		// rowAtPoint returns -1 when no row is under the point, so the press is ignored.
		if(row == -1)
		{
			return;
		}
		ReceiptRecord2 record = (ReceiptRecord2) AnalizeReport.getModelCopy(report).getRow(row);
		// left button toggles the selection of the row
		if((mouseevent.getModifiers() & InputEvent.BUTTON1_MASK) > 0)
		{
			// The add or remove is chosen from the flag before it is flipped, which keeps the
			// selection list and the printed flags in step; the label then shows the new list
			// size.
			if(!record.printed)
			{
				AnalizeReport.getSelectedItems(report).add(record);
				AnalizeReport.getSelectedLabel(report).setText(AnalizeReport.getSelectedItems(report).size() + "");
			}
			else
			{
				AnalizeReport.getSelectedItems(report).remove(record);
				AnalizeReport.getSelectedLabel(report).setText(AnalizeReport.getSelectedItems(report).size() + "");
			}
			record.printed = !record.printed;
			AnalizeReport.getModelAlias(report).fireTableRowsUpdated(row, row);
		}
		else
		{
			JPopupMenu popupMenu = new JPopupMenu();
			JMenuItem inProgress = new JMenuItem("In lucru");
			inProgress.addActionListener(new InProgressActionListener(this, record));
			JMenuItem missingSample = new JMenuItem("Lipsa proba");
			missingSample.addActionListener(new MissingSampleActionListener(this, record));
			JMenuItem validated = new JMenuItem("Validata");
			validated.addActionListener(new ValidatedActionListener(this, record));
			JMenuItem printed = new JMenuItem("Tipareste buletin analiza");
			printed.addActionListener(new PrintedActionListener(this, record));
			JMenuItem unfinished = new JMenuItem("Nefinalizata");
			unfinished.addActionListener(new UnfinishedActionListener(this, record));
			JMenuItem clientHistory = new JMenuItem("Istoric client");
			clientHistory.addActionListener(new ClientHistoryActionListener(record));
			// count selects the actions: 1 gives in-progress and missing-sample, 2 unfinished, 3
			// in-progress and unfinished, 4 the validate item only for users with the
			// group_sef_laborator permission, and 5 the print item; any other value leaves only
			// client history.
			switch(record.count)
			{
			case 1: // '\001'
			{
				popupMenu.add(inProgress);
				popupMenu.add(missingSample);
			}
				break;
			case 2: // '\002'
			{
				popupMenu.add(unfinished);
			}
				break;
			case 3: // '\003'
			{
				popupMenu.add(inProgress);
				popupMenu.add(unfinished);
			}
				break;
			case 4: // '\004'
			{
				if(AccessManager.getInstance().hasPermission(((StockRecord) AdministrationPanel.session).id, "group_sef_laborator"))
				{
					popupMenu.add(validated);
				}
			}
				break;
			case 5: // '\005'
			{
				popupMenu.add(printed);
			}
				break;
			}
			popupMenu.add(clientHistory);
			// The report's table becomes the invoker while the menu is shown at the pressed
			// component.
			popupMenu.setInvoker(AnalizeReport.getTable(report));
			// Only the validate item gets this extra listener that hides the popup.
			validated.addActionListener(new HidePopupActionListener(popupMenu));
			popupMenu.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
		}
	}

	public final void mouseReleased(MouseEvent event)
	{
	}

	public AnalysisMouseListener(AnalizeReport analizeReport, Component component)
	{
		super();
		report = analizeReport;
		this.component = component;
	}

	/**
	 * Read by the status action listeners and passed to AnalizeReport.changeStatus.
	 */
	final Component component;
	private AnalizeReport report;
}
