/*
 * Mouse handler for a production table. A double press on a row asks for confirmation, then
 * removes that row from AddProductiePanel. Only mousePressed acts; the other callbacks are empty.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.AddProductiePanel;

public final class ProductieRowMouseListener implements MouseListener {

    private JPanel parentPanel;
    private AddProductiePanel productiePanel;

    public ProductieRowMouseListener(AddProductiePanel productiePanel, JPanel parentPanel) {
        this.productiePanel = productiePanel;
        this.parentPanel = parentPanel;
    }

    @Override
    public final void mouseExited(MouseEvent e){}
    @Override
    public final void mouseEntered(MouseEvent e){}
    @Override
    public final void mouseReleased(MouseEvent e){}

    @Override
    public final void mouseClicked(MouseEvent e) {

    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        // The listener must be attached to a JTable, or this cast throws.
        JTable thisTable = (JTable)e.getSource();
        int row = thisTable.rowAtPoint(e.getPoint());

            // rowAtPoint returns -1 for a press outside any row, and such a press is ignored.
            if (row != -1)
            {
                // Acts only when the click count is exactly 2. The first press of a double click
                // and any third press pass through.
                if (e.getClickCount() == 2) {
                    if (DialogUtils.confirm( parentPanel, "Doriti sa stergeti aceasta inregistrare", UiStrings.confirmare))
                    {
                        // row is the view index under the pointer and is handed to removeItem as
                        // it is.
                        AddProductiePanel.removeItem(productiePanel, row);
                    }
                }
            }

    }

}
