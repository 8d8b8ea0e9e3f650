/*
 * Turns each Order in the table data into one text cell by filling AppSettings3.orderTemplate with
 * named arguments built from the order, its client and its start time. No cell is ever written,
 * because setValueAt ignores its input.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

/**
 * Formats an order row through the configured order template.
 */
public final class OrderReceiptFormatter implements TableDataSource {

    private LivrariMainPanel panel;

    public OrderReceiptFormatter(LivrariMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        // The row index is used directly as the position in the data vector.
        Order order = (Order) data.get(row);
        int clientId = order.getIdClient();
        long startTime = order.getStartTime();
        Timestamp ts = new Timestamp(startTime);
        String timeText;
        // Orders started today show only the time; all others also show a short date.
        if (DateUtils.sameDay(ts, DateUtils.nowTimestamp())) {
            timeText = Formatters.TIME_FORMAT.format(ts);
        } else {
            timeText = Formatters.SHORT_DATE_AND_TIME_FORMAT.format(ts);
        }
        // A null client gives empty client and telefon arguments.
        Client client = ClientManager.getInstance().loadClient(clientId);
        String orderTotal = "";
        double total = panel.logic.getOrderSum(order, -1);
        // A sum of exactly zero leaves the total blank instead of printing a zero amount.
        if (total != 0) {
            orderTotal = AppUtils.formatMoney2(total);
        }
        String addr = order.getAdresaLivrare();
        // An address or details text that fails correctString is passed as an empty string.
        if (!Validators.correctString(addr)) {
            addr = "";
        }
        String details = order.getDetalii();
        if (!Validators.correctString(details)) {
            details = "";
        }
        // The hour, min, day, month and year arguments all come from the same start timestamp,
        // whichever format was chosen for data.
        return AlephFormatter.str(AppSettings3.getInstance().orderTemplate).arg("data", timeText).arg("order", order.getId()).arg("total", orderTotal).arg("client", client != null ? client : "").arg("telefon", client != null ? client.getTelefonMobil() : "").arg("adresaLivrare", addr).arg("detalii", details).arg("humanorderid", order.getHumanOrderId()).arg("externalorderid", order.getExternalId()).arg("hour", Formatters.TIME_FORMAT_HOUR_ONLY.format(ts)).arg("min", Formatters.TIME_FORMAT_MIN_ONLY.format(ts)).arg("day", Formatters.DATE_FORMAT_DAY_ONLY.format(ts)).arg("month", Formatters.DATE_FORMAT_MONTH_ONLY.format(ts)).arg("year", Formatters.DATE_FORMAT_YEAR_ONLY.format(ts)).fmt();
    }

    @Override
    public final boolean isValidCell(int row, int col) {
        return false;
    }

    @Override
    public final void setValueAt(Object val, int row, int col, Vector data) {
    }
}
