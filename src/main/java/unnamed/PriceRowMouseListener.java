package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;

/**
 * Mouse listener on the prices table that builds a context menu for the row under the pointer. On
 * a right or middle press it takes the PriceEntry at that row from report.data. For entries with a
 * positive index it adds one quantity-price item per configured price tag, a modify item when the
 * report has an action, and a delete item. The actions it creates read report and panel back
 * through this listener. Other mouse events are ignored.
 */
public final class PriceRowMouseListener implements MouseListener
{
	final PricesReport report;
	final JPanel panel;



	public PriceRowMouseListener(PricesReport report, JPanel panel)
	{
		this.report = report;
		this.panel=panel;
	}
	@Override
	public final void mouseClicked(MouseEvent e)
	{

	}
	@Override
	public final void mousePressed(MouseEvent e)
	{
		JTable table = (JTable) e.getSource();
		Point point = e.getPoint();
		int row = table.rowAtPoint(point);
		// rowAtPoint returns -1 below the last row, so such presses are ignored.
		if (row == -1) return;

		int modifier = e.getModifiers();
		// Checks the legacy modifier masks for button 3 or button 2; left presses build no menu.
		if ((modifier & MouseEvent.BUTTON3_MASK) > 0 || (modifier & MouseEvent.BUTTON2_MASK) > 0)
		{
			// The view row is used directly as the index into report.data.
			PriceEntry entry = (PriceEntry) report.data.elementAt(row);
			JMenuItem menuItem;
			
			JPopupMenu popupMenu = new JPopupMenu();
			// Entries with index 0 or less get no items, yet the empty popup is still shown below.
			if(entry.index>0)
			{
				// One item per name in priceTagNames; with two names, two edit items are added,
				// each bound to its own priceName.
				for(String priceName: AppSettings3.getInstance().priceTagNames)
				{
					final String label=AppUtils.formatWithArgs(UiStrings.modificaPretLaCantitate, priceName);
					menuItem = new JMenuItem(label);
					popupMenu.add(menuItem);
					menuItem.addActionListener(new EditPriceQtyAction(this, popupMenu, entry, label, priceName, row));
				}
				// The modify item needs report.action, since ModifyStockAction goes through the
				// report's action.
				if (report.action != null)
				{
					menuItem = new JMenuItem(UiStrings.modifica);
					popupMenu.add(menuItem);
					menuItem.addActionListener(new ModifyStockAction(this, entry,row, popupMenu));
				}
				
				menuItem = new JMenuItem("Sterge produs");
				popupMenu.add(menuItem);
				menuItem.addActionListener(new DeleteProductAction(this, entry,popupMenu));
				
			}

				// The invoker is the report table even though the popup is positioned on the
				// event's source component.
				popupMenu.setInvoker(report.table);
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			
		}
	}

	

	@Override
	public final void mouseReleased(MouseEvent e)
	{
	}
	@Override
	public final void mouseEntered(MouseEvent e)
	{
	}
	@Override
	public final void mouseExited(MouseEvent e)
	{
	}
	
}
