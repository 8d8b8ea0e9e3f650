/*
 * Builds a dialog with one button per recent order, laid out five per row. Each button's caption
 * shows the table's label, the order's stop time and the order total. A click goes through
 * RecentOrderListener, which stores the order in selected and its table info in table and then
 * disposes the dialog. A caller reads both fields after the dialog closes; both stay null if the
 * dialog is closed without a click.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Formatters;

public final class OrderChooser extends AdministrationDialog {
	public Order selected;

	public PriceInfo table;

	public OrderChooser(Vector recent) {
		super("Retiparire note recente");

		setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		// An empty label with zero weight takes the initial focus, so no order button starts out
		// focused.
		JLabel temp = new JLabel("");
		add(temp, gbc);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		Iterator it = recent.iterator();
		while (it.hasNext()) {
			Order c = (Order) it.next();
			// The table is looked up by the order's table number; its name and quantity make the
			// first line of the caption, and the same PriceInfo is handed to the listener.
			PriceInfo _table = RestLogic.counter().getTableSafe(Integer.valueOf(c.getTable()));
			String info = RestLogic.counter().formatLabel(_table.name, _table.quantity);

			double sum = RestLogic.counter().getOrderSum(c, -1);

			JButton btn = new JButton("<html><center>" + info + "<br>" + Formatters.TIME_FORMAT_SECS.format(Long.valueOf(c.getStopTime())) + "<br>Valoare = " + AppUtils.formatTwoDecimalsNoTrunc(sum) + "</center></html>");
			btn.addActionListener(new RecentOrderListener(this, c, _table));
			btn.setFocusable(false);
			add(btn, gbc);

			// The column advances once per button and wraps after five, so the sixth order lands
			// at gridx 0, gridy 1.
			gbc.gridx++;
			if (gbc.gridx == 5) {
				gbc.gridx = 0;
				gbc.gridy++;
			}
		}

		pack();

		temp.requestFocusInWindow();

		positionOnOwner(2, 2);
		setVisible(true);
	}
}
