/*
 * Opens a popup with a single SIUI XML item at the pressed point on each mouse press. The item's
 * ExportSiuiAction receives this adapter, whose report and component fields are package-visible.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;

public final class PrintMenuMouseAdapter extends MouseAdapter
{
	/**
	 * A press with any button builds and shows a new popup.
	 */
	public final void mousePressed(MouseEvent mouseevent)
	{
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem("SIUI XML");
		menuItem.addActionListener(new ExportSiuiAction(this));
		popupMenu.add(menuItem);
		popupMenu.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
	}

	public PrintMenuMouseAdapter(AnalizeReport report, JComponent component)
	{
		super();
		this.report = report;
		this.component = component;
	}

	final JComponent component;
	final AnalizeReport report;
}
