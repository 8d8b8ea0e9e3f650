/*
 * Opens a context menu on the sheet table when a row is pressed with the middle or right button.
 * The edit item gets an EditFisaActionListener bound to the pressed row. The delete item gets a
 * listener that only hides the menu. Presses outside any row, and left-button presses, do nothing.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.modules.hotelanvelope.ListaFisePanel;

public final class ListaFiseMouseListener implements MouseListener
{
    /**
     * Package-visible so that EditFisaActionListener can reach the panel's table model and parent
     * panel.
     */
    final ListaFisePanel panel;
    
    public ListaFiseMouseListener(ListaFisePanel parent)
    {
        panel = parent;
    }
    
    @Override
    public final void mouseClicked(MouseEvent e) {
        // unimplemented
    }
    @Override
    public final void mouseEntered(MouseEvent e) {
        // unimplemented
    }
    @Override
    public final void mouseExited(MouseEvent e) {
        // unimplemented
    }
    @Override
    public final void mousePressed(MouseEvent e)
    {
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        // rowAtPoint gives -1 below the last row, so no menu opens there.
        if (row == -1) {
            return;
        }
        
        int modif = e.getModifiers();
        
        // middle or right click
        if ((modif & InputEvent.BUTTON2_MASK) > 0 ||
            (modif & InputEvent.BUTTON3_MASK) > 0) 
        {
            // display popup menu
            final JPopupMenu menu =
                new JPopupMenu();
            
            
            JMenuItem modifica = 
                new JMenuItem(Messages.modifica);
            menu.add(modifica);
            modifica.addActionListener(
                    new EditFisaActionListener(this, menu, row));
            
            JMenuItem sterge = 
                new JMenuItem(Messages.sterge);
            menu.add(sterge);
            sterge.addActionListener(
                    new HidePopupActionListener2(menu));
     
            // The invoker is the panel's table, while show places the menu at the press point,
            // relative to the component that raised the event.
            menu.setInvoker(ListaFisePanel.getTable(panel));
            menu.show(e.getComponent(), e.getX(), e.getY());
                 
        }

    }
    @Override
    public final void mouseReleased(MouseEvent e) {
        // unimplemented
    }
}
