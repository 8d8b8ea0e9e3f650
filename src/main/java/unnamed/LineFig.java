/*
 * Straight-line figure drawn two pixels wide. Its popup menu holds one delete entry wired to
 * LineDeleteListener.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.tigris.gef.presentation.FigLine;

public final class LineFig extends FigLine
{

  public LineFig(int x1, int y1, int x2, int y2)
  {
  	super(x1, y1, x2,y2);
  	this.setLineWidth(2);
  }

	/* (non-Javadoc)
   * @see org.tigris.gef.presentation.FigLine#getPopUpActions(java.awt.event.MouseEvent)
   */
  public final Vector getPopUpActions(MouseEvent e)
  {
    // A new menu item and listener are built on each request, each bound to this figure.
    Vector popUpActions = new Vector(5);
    JMenuItem deleteItem = new JMenuItem("Sterge Linie");
    deleteItem.addActionListener(new LineDeleteListener(this));
    popUpActions.add(deleteItem);

    return popUpActions;
  }

	/**
	 * Returns a fixed label rather than anything derived from the coordinates.
	 */
	public final String toString() {
		return "Linie";
	}
}
