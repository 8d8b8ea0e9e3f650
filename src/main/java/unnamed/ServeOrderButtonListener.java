package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Listener pentru butoanele de servire de pe dialog
 * 
 * 
 */
final class ServeOrderButtonListener implements ActionListener {
	private DatedItem i;
	private ServeOrderDialog pan;

	ServeOrderButtonListener(ServeOrderDialog panel, DatedItem ord) {
		this.pan = panel;
		this.i = ord;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The chosen order's id is recorded before the dialog closes so the caller can read it.
		this.pan.idServire = i.id;
		this.pan.dispose();
	}
}
