package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.monitor.gui.DiskPanel;

/**
 * listener pentru butonul de refresh
 */
public final class DiskRefreshListener implements ActionListener {

	private DiskPanel panel;

	/**
	 * constructor
	 * @param panel1 panelul 'parinte'
	 */
	public DiskRefreshListener(DiskPanel panel1) {
		panel = panel1;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Replaces all table data with a fresh disk scan on every click.
		panel.model.setData(AppUtils2.getDiskInfos());
	}

}
