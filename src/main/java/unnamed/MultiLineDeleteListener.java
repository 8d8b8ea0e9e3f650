/*
 * Menu action that removes its owning freehand figure from the model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MultiLineDeleteListener implements ActionListener
{
	private MultiLineFig owner;

	MultiLineDeleteListener(MultiLineFig lineFig) {
		this.owner = lineFig;
	}

	public final void actionPerformed(ActionEvent ae) {
		owner.deleteFromModel();
	}
}
