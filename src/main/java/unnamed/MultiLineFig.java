/*
 * Freehand ink figure started at the given point. It offers the same single delete entry as
 * LineFig, through MultiLineDeleteListener.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.tigris.gef.presentation.FigInk;

public final class MultiLineFig extends FigInk
{

  public MultiLineFig(int x, int y)
  {
  	super(x,y);
  }

	/* (non-Javadoc)
   * @see org.tigris.gef.presentation.FigInk#getPopUpActions(java.awt.event.MouseEvent)
   */
  public final Vector getPopUpActions(MouseEvent e)
  {
    // The capacity of 5 is only an initial size; one item is added, and the menu is rebuilt on
    // each call.
    Vector popUpActions = new Vector(5);
    JMenuItem deleteItem = new JMenuItem("Sterge Linie");
    deleteItem.addActionListener(new MultiLineDeleteListener(this));
    popUpActions.add(deleteItem);

    return popUpActions;
  }

	public final String toString() {
		return "Multi Linie";
	}
}
