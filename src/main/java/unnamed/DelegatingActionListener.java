/*
 * Forwards every action event to refresh() on the NetworkRefreshThread given at construction; the
 * event itself is never read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DelegatingActionListener implements ActionListener {
	
	private NetworkRefreshThread target;

	public DelegatingActionListener(NetworkRefreshThread target1) {
		super();
		target = target1;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		target.refresh();
	}
}
