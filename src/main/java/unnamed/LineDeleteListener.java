/*
 * Menu action that removes its owning line figure from the model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LineDeleteListener implements ActionListener
{
	private LineFig owner;

	LineDeleteListener(LineFig lineFig) {
		this.owner = lineFig;
	}

	public final void actionPerformed(ActionEvent ae) {
		owner.deleteFromModel();
	}
}
