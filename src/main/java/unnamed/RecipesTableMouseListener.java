/*
 * Opens a context menu over the recipes table when a mouse button is pressed on a row. Each menu
 * item gets its own action object holding this listener, the pressed row index and the menu.
 * Through these the actions reach the panel and hide the menu when done.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

public final class RecipesTableMouseListener implements MouseListener 
{
    /**
     * This field is package-private so the row actions can reach the panel through it.
     */
    final RecipesPanel panel;

    public RecipesTableMouseListener(RecipesPanel panel) 
    {
        this.panel = panel;
    }

    public final void mouseClicked(MouseEvent e) 
    {
    }

    public final void mouseEntered(MouseEvent e) 
    {
    }

    public final void mouseExited(MouseEvent e) 
    {
    }

    public final void mouseReleased(MouseEvent e) 
    {
    }

    public final void mousePressed(MouseEvent e) 
    {
        // rowAtPoint returns -1 below the last row, and presses on column 3, the editable flag
        // column, open no menu.
        int pointer = RecipesPanel.getTable(panel).rowAtPoint(e.getPoint());
        int clickedColumn = RecipesPanel.getTable(panel).columnAtPoint(e.getPoint());
        if ((pointer != -1) && (clickedColumn != 3)) 
        {
            JPopupMenu mnu = new JPopupMenu();
            JMenuItem modifyItem = new JMenuItem(UiStrings.modifica);
            JMenuItem convertToProduct = new JMenuItem(UiStrings.transformaInProdusFinit);
            JMenuItem itmPreview = new JMenuItem(UiStrings.previewReteta);
            JMenuItem itmPrint = new JMenuItem(UiStrings.printReteta);
            mnu.add(modifyItem);
            mnu.add(itmPreview);
            mnu.add(itmPrint);
            // Convert is offered when "descarcare" is licensed or, failing that, when
            // "simplestocks" is; modify, preview and print are always present.
            if (!LicenseManager.getInstance().isLicensedApp("descarcare")) 
            {
                if (LicenseManager.getInstance().isLicensedApp("simplestocks")) 
                {
                    mnu.add(convertToProduct);
                }
            } 
            else 
            {
                mnu.add(convertToProduct);
            }
            mnu.setInvoker(RecipesPanel.getTable(panel));
            // The row index is captured now, and each action reads the table row at that index
            // when clicked.
            modifyItem.addActionListener(new ModifyRecipeAction(this, pointer, mnu));
            convertToProduct.addActionListener(new ConvertToProductAction(this, pointer, mnu));
            itmPreview.addActionListener(new PreviewRecipeAction(this, pointer, mnu));
            itmPrint.addActionListener(new PrintRecipeAction(this, pointer, mnu));
            // The menu appears at the press location, relative to the component that received the
            // event.
            mnu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
