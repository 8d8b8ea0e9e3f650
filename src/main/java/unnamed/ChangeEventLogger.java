/*
 * Prints each date change event to standard output, prefixed with "data : ".
 */
package unnamed;

import mseries.ui.MChangeEvent;
import mseries.ui.MChangeListener;

public final class ChangeEventLogger implements MChangeListener {
	@Override
	public final void valueChanged(MChangeEvent e) {
		System.out.println("data : "+e);
	}

}
