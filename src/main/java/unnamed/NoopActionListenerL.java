/*
 * Action listener that ignores every event; attaching it gives a control no behaviour.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class NoopActionListenerL implements ActionListener {

    @Override
	public final void actionPerformed(ActionEvent e) {
    }
}
