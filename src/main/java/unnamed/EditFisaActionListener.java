/*
 * Handles the edit item of the sheet list's popup menu. It hides the menu, takes the DataRecord at
 * the row captured when the popup was built, hands it to the parent panel's edit panel, and
 * switches the tabbed pane to that panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.modules.hotelanvelope.HotelAnvelopePanel;
import ro.ixsanix.restaurant.modules.hotelanvelope.ListaFisePanel;

final class EditFisaActionListener implements ActionListener
{
    private JPopupMenu menu;
    /**
     * Row index fixed when the popup is built; it is not re-read at click time.
     */
    private int row;
    
    private ListaFiseMouseListener owner;
    
    EditFisaActionListener(
            ListaFiseMouseListener parent, JPopupMenu parentMenu, int selRow)
    {
        owner = parent;
        menu = parentMenu;
        row = selRow;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        menu.setVisible(false);

        DataRecord record = (DataRecord)
            ListaFisePanel.getTableModel(owner.panel).getRow(row);
        
        HotelAnvelopePanel parent = ListaFisePanel.getParentPanel(owner.panel);
        parent.editFisaPanel.setFisaToEdit(record);
        parent._tabbedPane.setSelectedComponent(parent.editFisaPanel);
    }
}
