/*
 * Action listener that ignores every event it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class NoOpActionListener2 implements ActionListener {

	public final void actionPerformed(ActionEvent event) {
		// do nothing ;)
	}

}
