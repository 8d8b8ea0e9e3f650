/*
 * Lets the user pick a comment figure's text colour, starting from its current one. The choice is
 * written directly into the figure's text drawer, and the figure is repainted.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class TextColorListener implements ActionListener
{
	private CommentFig owner;

	TextColorListener(CommentFig commentFig) {
		this.owner = commentFig;
	}

	public final void actionPerformed(ActionEvent ae) {
		Color col;
		// Cancelling the chooser returns null and leaves the text colour unchanged.
		if ((col = JColorChooser.showDialog(owner.owner.getModel().getFrame(), "Choose Color", owner.getTextColor())) != null) {
			System.out.println("setting back color");
			owner.figTextDrawer._textColor = col;
			owner.damage();
		}
	}
}
