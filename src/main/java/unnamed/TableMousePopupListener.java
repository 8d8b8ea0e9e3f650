/*
 * On every mouse press on the invoice table, shows an edit and delete popup for the row under the
 * pointer, unless a loaded document blocks it. Only mousePressed acts; the other callbacks are
 * empty. Both menu actions receive this listener, the popup and the row index.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class TableMousePopupListener implements MouseListener
{
  final AddFacturaPanel panel;

  public TableMousePopupListener(AddFacturaPanel addFacturaPanel)
  {
  	this.panel = addFacturaPanel;
  }

	/* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  public final void mouseClicked(MouseEvent e) {

  }


	/* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
   */
  public final void mouseEntered(MouseEvent e) {

  }


	/* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
   */
  public final void mouseExited(MouseEvent e) {

  }


	/* (non-Javadoc)
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public final void mousePressed(MouseEvent e) {
    JTable src = (JTable)e.getSource();
    // rowAtPoint returns -1 when the press falls outside every row, and that value reaches both
    // actions unchanged.
    int row = src.rowAtPoint(e.getPoint());
    // the popup is offered only for new documents, document types 1, 2 and 6, or when editing is allowed
    if(AddFacturaPanel.getFactura(panel)!=null && (AddFacturaPanel.getFactura(panel).status==1 || AddFacturaPanel.getFactura(panel).status==2 || AddFacturaPanel.getFactura(panel).status==6 || AddFacturaPanel.isAllowEditGlobal(panel))==false)
    {
      // Example: a loaded document with status 3 and global editing off returns here without a
      // popup. With no loaded document, the popup is always shown.
      return;
    }
    // Any press opens the menu, because isPopupTrigger is not checked.
    JPopupMenu popup = new JPopupMenu();
    JMenuItem menuItem = new JMenuItem(UiStrings.modifica);
    menuItem.addActionListener(new InvoiceItemMenuAction(this, popup, row));
    JMenuItem menuItemStergeRandFactura = new JMenuItem(UiStrings.sterge);
    menuItemStergeRandFactura.addActionListener(new DeleteItemMenuAction(this, popup, row));
    popup.add(menuItem);
    popup.add(menuItemStergeRandFactura);
    
    // The invoker is the panel's table, while the menu is placed relative to the event's
    // component.
    popup.setInvoker(AddFacturaPanel.getTable(panel));
    popup.show(e.getComponent(), e.getX(), e.getY());
  }


	/* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public final void mouseReleased(MouseEvent e) {

  }


}
