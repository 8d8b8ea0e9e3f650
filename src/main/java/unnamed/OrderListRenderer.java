/*
 * Supplies read-only HTML text for a list of orders. Each cell starts with the order's start time:
 * the time alone if it falls on today, or date and time otherwise. Orders with a client id above
 * zero then add the delivery address, the order id and the client text when the client loads,
 * followed by the order sum.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.erpsales.ErpMainPanel;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Formatters;

public final class OrderListRenderer implements TableDataSource {
	private ErpMainPanel panel;

	public OrderListRenderer(ErpMainPanel erpMainPanel) {
		panel = erpMainPanel;
	}

	@Override
	public final void setValueAt(Object aValue, int row, int columnIndex, Vector records) {

	}

	@Override
	public final boolean isValidCell(int row, int columnIndex) {
		return false;
	}

	@Override
	public final Object getValueAt(int row, int columnIndex, Vector records) {
		final Order order = (Order) records.get(row);
		final int clientId = order.getIdClient();
		final long timeMilis = order.getStartTime();
		final java.sql.Timestamp startTime = new java.sql.Timestamp(timeMilis);
		final Timestamp now = DateUtils.nowTimestamp();
		String s = "<html>";
		if (DateUtils.sameDay(startTime, now)) {
			s += Formatters.TIME_FORMAT.format(startTime);
		} else {
			s += Formatters.SHORT_DATE_AND_TIME_FORMAT.format(startTime);
		}
		// the order id is shown only together with a known client
		final String orderIdLabel = order.getId() + " ";
		// With a client id of zero or less, the text ends after the time and gets no closing html
		// tag.
		if (clientId > 0) {
			final Client c = ClientManager.getInstance().loadClient(clientId);
			if (c != null) {
				s += " " + order.getAdresaLivrare() + "<br>";
				s += " " + orderIdLabel;
				s += c.toString();
			}
			s += " = " + AppUtils.formatMoney2(ErpMainPanel.getLogic(panel).getOrderSum(order, -1));
			s += "</html>";
		}
		return s;
	}
}
