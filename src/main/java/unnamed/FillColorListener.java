/*
 * Lets the user pick a comment figure's fill colour, starting from its current fill, and then
 * repaints the figure.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class FillColorListener implements ActionListener
{
	private CommentFig owner;

	FillColorListener(CommentFig commentFig) {
		this.owner = commentFig;
	}

	public final void actionPerformed(ActionEvent ae) {
		Color col;
		// showDialog returns null on cancel, in which case the colour stays and the figure is not
		// damaged.
		if ((col = JColorChooser.showDialog(owner.owner.getModel().getFrame(), "Choose Color", owner.getFillColor())) != null) {
			System.out.println("setting back color");
			owner.setFillColor(col);
			// Marks the figure's area for redraw so the new fill appears.
			owner.damage();
		}
	}
}
