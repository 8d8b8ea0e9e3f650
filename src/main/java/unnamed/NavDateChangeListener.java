package unnamed;

import mseries.ui.MChangeEvent;
import mseries.ui.MChangeListener;

/**
 * Change listener of the navigation date picker. The new date is taken when the field is left
 * (NavDateFieldListener), so a change alone does nothing.
 */
public final class NavDateChangeListener implements MChangeListener {

	public final void valueChanged(MChangeEvent e) {
		// the date is read by NavDateFieldListener when the field is left
	}
}
