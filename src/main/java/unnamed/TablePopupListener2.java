/*
 * Opens a one-item delete menu when a non-left button is pressed over a barcode table row, and
 * passes that row's index to a DeleteBarcodeListener. Presses outside any row, or with the left
 * button, do nothing. The delete listener reaches the panel and the parent component through this
 * object's fields.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

final class TablePopupListener2
	implements MouseListener
{

	public final void mouseClicked(MouseEvent mouseevent)
	{
	}

	public final void mousePressed(MouseEvent mouseevent)
	{
		JTable jtable;
		int i = (jtable = (JTable)mouseevent.getSource()).rowAtPoint(mouseevent.getPoint());
		// rowAtPoint gives -1 for a point below the last row, so no menu opens there.
		if(i == -1)
			return;
		// Left presses open no menu and any other button does.
		if((mouseevent.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
			return;
		} else
		{
			JPopupMenu jpopupmenu;
			JMenuItem jmenuitem;
			(jpopupmenu = new JPopupMenu()).add(jmenuitem = new JMenuItem("Sterge cod"));
			jmenuitem.addActionListener(new DeleteBarcodeListener(this, i));
			// The menu's invoker is the panel's table, and the menu appears at the press position
			// within the component that raised the event.
			jpopupmenu.setInvoker(panel.table);
			jpopupmenu.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
			return;
		}
	}

	public final void mouseReleased(MouseEvent mouseevent)
	{
	}

	public final void mouseEntered(MouseEvent mouseevent)
	{
	}

	public final void mouseExited(MouseEvent mouseevent)
	{
	}

	final BarcodePanel panel;
	final Component parent;

	TablePopupListener2(BarcodePanel barcodepanel, Component component)
	{
		panel = barcodepanel;
		parent = component;
	}
}
