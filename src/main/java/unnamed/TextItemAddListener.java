/*
 * Edits a comment figure's text through an input dialog prefilled with its current text. The text
 * is applied and the figure repainted only when the dialog produced input.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextItemAddListener implements ActionListener
{
	private CommentFig owner;

	TextItemAddListener(CommentFig commentFig) {
		this.owner = commentFig;
	}

	public final void actionPerformed(ActionEvent ae) {
		ModelFacade mmm = owner.owner.getModel();
		TextInputDialog text = new TextInputDialog(mmm.getFrame(), mmm.getFrame(), "Text Nou", owner.getText());
		// A null input means no text was given, so the figure is left untouched.
		if (text.input != null) {
			owner.applyText(text.input);
			owner.damage();
		}
	}
}
