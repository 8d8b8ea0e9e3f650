/*
 * Hides its popup menu when the menu item is chosen. The sheet list attaches it to the delete
 * item, so choosing that item only closes the menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class HidePopupActionListener2 implements ActionListener
{
    private JPopupMenu menu;
    
    HidePopupActionListener2(JPopupMenu menu)
    {
        this.menu = menu;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        menu.setVisible(false);
    }
}
