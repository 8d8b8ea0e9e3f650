/*
 * Handles presses on the physical-person report table. A left-button press toggles the row's
 * selection and keeps the report's selected-partner list and counter label in step. Any other
 * press opens a one-item popup that opens that person for editing.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.clienti.gui.PersFizicaReport;
import ro.prinezo.android.foodtablet.Enums;

public final class ReportRowMouseListener implements MouseListener
{
	
	final PersFizicaReport report;

	
	
	public final void mouseEntered(MouseEvent e) 
	{
		
	}

	public final void mouseExited(MouseEvent e) 
	{
		
	}

	public final void mouseClicked(MouseEvent e) 
	{
		
	}

	public ReportRowMouseListener(PersFizicaReport owner) 
	{
		super();
		this.report = owner;
	}

	public final void mousePressed(MouseEvent e)
	{
		JTable table = (JTable)e.getSource();
		int row = table.rowAtPoint(e.getPoint());
		// rowAtPoint gives -1 below the last row, and such presses are ignored.
		if (row == -1)
			return;
		
		Enums selected = (Enums)PersFizicaReport.getTableModel2(this.report).getRow(row);
		boolean leftButton = ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0);
		if (leftButton)
		{
			// The flag is read before it is flipped: an unselected row adds its client and a
			// selected one removes it, so the list and the flags stay matched.
			if (!selected.selected)
			{
				PersFizicaReport.getSelectedPartners(this.report).add(selected.client);
				PersFizicaReport.getSelectateLabel(this.report).setText(
						""+PersFizicaReport.getSelectedPartners(this.report).size());
			}
			else
			{
				PersFizicaReport.getSelectedPartners(this.report).remove(selected.client);
				PersFizicaReport.getSelectateLabel(this.report).setText(
						""+PersFizicaReport.getSelectedPartners(this.report).size());
			}
			selected.selected = !selected.selected;
			// Firing a row update makes the table redraw that row, so its renderer picks up the
			// new flag.
			PersFizicaReport.getRowModel(this.report).fireTableRowsUpdated(row, row);	
			return;
		}
		
		JPopupMenu menu = new JPopupMenu();
		JMenuItem editItem = new JMenuItem(UiStrings.modifica);
		menu.add(editItem);
		menu.setInvoker(PersFizicaReport.getTable(this.report));
		
		// The popup is hidden first, then the clicked person opens in the clients panel editor.
		editItem.addActionListener(event -> {
			menu.setVisible(false);
			PersFizicaReport.getMainPanel(this.report).selectPhysicalPerson(selected);
		});
		
		menu.show(e.getComponent(), e.getX(), e.getY());
		
	}
	
	public final void mouseReleased(MouseEvent e)
	{
		
	}
}
