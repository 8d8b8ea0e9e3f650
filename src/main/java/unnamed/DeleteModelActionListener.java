/*
 * Menu action that asks its owning comment figure to remove itself from the model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteModelActionListener implements ActionListener
{
	private CommentFig owner;

	DeleteModelActionListener(CommentFig commentFig) {
		this.owner = commentFig;
	}

	public final void actionPerformed(ActionEvent ae) {
		owner.deleteFromModel();
	}
}
