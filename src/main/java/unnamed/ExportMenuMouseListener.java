/*
 * On each mouse press, builds a fresh popup with two export actions and shows it at the press
 * point over the pressed component. Both actions receive this listener and reach the report and
 * component through its package-visible fields.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.gui.FacturiReport;

public final class ExportMenuMouseListener extends MouseAdapter
{

	final FacturiReport	report;
	final JComponent	component;

	public ExportMenuMouseListener(FacturiReport owner, JComponent other)
	{
		this.report = owner;
		this.component = other;
	}

	@Override
	public final void mousePressed(MouseEvent e)
	{
		JPopupMenu popup = new JPopupMenu();
		JMenuItem winMentorMenuItem;
		(winMentorMenuItem = new JMenuItem("Export WinMentor")).addActionListener(new ExportDataAction(this));
		popup.add(winMentorMenuItem);
		JMenuItem ownFormatMenuItem;
		(ownFormatMenuItem = new JMenuItem("Export Lumera")).addActionListener(new ExportInvoiceJsonAction(this));
		popup.add(ownFormatMenuItem);
		popup.show(e.getComponent(), e.getX(), e.getY());

	}
}
