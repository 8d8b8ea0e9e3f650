/*
 * Lets a user replace a recipe's picture by pressing the mouse on it. Only mousePressed does
 * anything; it asks for confirmation and then opens a file chooser limited to gif, jpg, jpeg and
 * png.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;

public final class PictureChooserMouseListener implements MouseListener
{
    @Override
    public final void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        // Both dialogs are parented on the recipe panel's frame. If the confirmation is declined,
        // no chooser appears.
        if (Dialogs.confirm(AddRecipePanel.getFrame(recipePanel), "Incarcam alta poza", Messages.confirmare)) {
            String s = FileChooserUtils.chooseOpenFileWithFilter(AddRecipePanel.getFrame(recipePanel), "Selectati poza in format jpg/png/gif", "gif,jpg,jpeg,png");
            // A null path means the chooser was cancelled, and the current picture stays.
            if (s != null) {
                AddRecipePanel.getPictureHolder(recipePanel).setPicture(s);
            }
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

    public PictureChooserMouseListener(AddRecipePanel _recipePanel)
    {
        recipePanel = _recipePanel;
    }

    private AddRecipePanel recipePanel;
}
