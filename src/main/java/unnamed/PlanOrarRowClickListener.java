/*
 * Loads a PlanOrarRow into the PlanOrarList edit form on a repeated press over that row.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.pontaj.gui.PlanOrarList;

public final class PlanOrarRowClickListener implements MouseListener
{
	private PlanOrarList list;

	public PlanOrarRowClickListener(PlanOrarList list)
	{
		this.list=list;
	}

	public final void mouseClicked(MouseEvent e) {
	}

	public final void mouseReleased(MouseEvent e) {
	}

	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseExited(MouseEvent e) {
	}

	public final void mousePressed(MouseEvent e) {
		JTable source=(JTable)e.getSource();
		int row=source.rowAtPoint(e.getPoint());
		// -1 means no row lies under the point.
		if (row==-1)
			return;
		// A single press does nothing; the second press of a double click fills the form with that
		// row.
		if (e.getClickCount()>1)
		{
			PlanOrarRow date=(PlanOrarRow)PlanOrarList.getTableModel(list).getRow(row);
			PlanOrarList.fillForm(list,date);
		}
	}

}
