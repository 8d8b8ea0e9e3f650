/*
 * Queries payments through RestLogic.getPayments for a date range and shows them with a grand
 * total, preview, print and Excel export. The results can be filtered by operator, table, payment
 * type, client and location. It overrides the hooks of AbstractReportPanel:
 * createCustomParamsPanel creates the filter combos, doStuff loads their items and the two print
 * models, and buildCriteria turns the selections into the query Hashtable for queryData.
 * refreshTotals then sums the returned OrderSummary rows into totalSuma. buildCriteria also keeps
 * display values of the chosen filters in printCriteria, which exportExcel later passes to the
 * exporter. formatOrder renders one order through the template held in AppSettings3.
 */
package ro.ixsanix.restaurant.gui.reports;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.ClientManager;
import unnamed.ClientsRefreshOnOpen;
import unnamed.ClientsRefreshOnSelect;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.ItemKey;
import unnamed.ListItem2;
import unnamed.ListTableModel;
import unnamed.MonetarExcelWriter;
import unnamed.MonetarPeriodSelectionListener;
import unnamed.MonetarReportModel;
import unnamed.MonetarTableModel;
import unnamed.MonetaryRowModel;
import unnamed.OrderSummary;
import unnamed.PaymentType;
import unnamed.PaymentTypeService;
import unnamed.PrinterManager;
import unnamed.SearchComboBox;
import unnamed.StockRecord;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class MonetarReportPanel
  extends AbstractReportPanel
{
	/**
	 * Payment-type filter; buildCriteria sends a selected PaymentType under the literal query key
	 * "Tip plata" and a display value under UiStrings.modPlata.
	 */
	protected JComboBox modPlata;

	/**
	 * Operator filter; only a selected StockRecord narrows the query, and any other selection
	 * counts as all operators.
	 */
	protected JComboBox waiters;

	/**
	 * Its items come from getOrderTypes2(), and its selection changes go to
	 * MonetarPeriodSelectionListener; buildCriteria does not read it.
	 */
	public JComboBox ture;

	protected JComboBox locatieCombo;

	/**
	 * Table filter filled from logic.getOpenTables(); only an ItemKey selection is sent to the
	 * query.
	 */
	protected JComboBox<ItemKey> tables;

	/**
	 * Model behind clienti, built from ClientManager.getAllClients() when the params panel is
	 * created.
	 */
	public FilterableListModel clientiModel;

	protected SearchComboBox clienti;

	/**
	 * Four headers in display order; the fourth goes through AppUtils.lookup while the other three
	 * are used as they are, and createTableModel sizes its column classes from this array's
	 * length.
	 */
	public static String[] columnNames = { UiStrings.operator, UiStrings.modPlata, UiStrings.suma, AppUtils.lookup(UiStrings.dataInchiderii, new String[0]), };

	/**
	 * Null until createTotalPanel runs; refreshTotals writes the formatted sum into it and
	 * getTotalLabel hands it out.
	 */
	private JLabel totalSuma;

	protected RestLogic logic;

	/**
	 * Both report models are set in doStuff, so previewReport and printReport need doStuff to have
	 * run first; this one drives the A4 preview.
	 */
	protected ValueSource pdfReportInterface;

	protected ValueSource asciiReportInterface;

	/**
	 * Formats an order using the configured order template.
	 */
	public String formatOrder(OrderSummary order) {
		return buildOrderText(order);
	}

	/**
	 * Fills each named placeholder of raportMonetarFirstColumnFormat from the order. A null date,
	 * details or tableName becomes an empty string, so a template can use these placeholders
	 * safely even when the value is missing. humanOrderId, externalOrderId and location are passed
	 * as they are. The user placeholder takes order.tableName.
	 */
	private static String buildOrderText(OrderSummary order) {
		Date date = order.date;
		String details = order.details;
		String user = order.tableName;
		String humanOrderId = order.humanOrderId;
		int orderId = order.orderId;
		String result = "";
		String externalOrderId = order.externalOrderId;
		String total = AppUtils.formatMoney2(order.total);
		AlephFormatter formatter = AlephFormatter.str(AppSettings3.getInstance().raportMonetarFirstColumnFormat).arg("orderid", orderId)
				.arg("hour", date != null ? Formatters.TIME_FORMAT_HOUR_ONLY.format(date) : "")
				.arg("min", date != null ? Formatters.TIME_FORMAT_MIN_ONLY.format(date) : "")
				.arg("day", date != null ? Formatters.DATE_FORMAT_DAY_ONLY.format(date) : "")
				.arg("month", date != null ? Formatters.DATE_FORMAT_MONTH_ONLY.format(date) : "")
				.arg("year", date != null ? Formatters.DATE_FORMAT_YEAR_ONLY.format(date) : "").arg("humanorderid", humanOrderId)
				.arg("orderdetails", details != null ? details : "").arg("user", user != null ? user : "").arg("total", total)
				.arg("externalorderid", externalOrderId).arg("location", order.location);
		// Any exception thrown while formatting is printed and not rethrown, leaving result as the
		// empty string it started with.
		try {
			result = formatter.fmt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the shared RestLogic counter instance, the same one doStuff queries again directly for
	 * order types and items.
	 */
	public MonetarReportPanel() {
		this.logic = RestLogic.counter();
	}

	@Override
	public String getName() {
		return UiStrings.monetar;
	}

	/**
	 * This panel allows printing
	 */
	public Hashtable printCriteria = new Hashtable();

	/**
	 * Returns only the query keys for queryData and, as a side effect, rewrites printCriteria with
	 * display values. printCriteria persists across calls, so each filter either overwrites or
	 * removes its entry. Every combo must already exist, so createCustomParamsPanel has to have
	 * run first.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final Hashtable buildCriteria(Date startCriteria, Date stopCriteria) {
		Hashtable rez = new Hashtable();

		rez.put(DisplayKeys.startKey, startCriteria);
		rez.put(DisplayKeys.stopKey, stopCriteria);

		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(startCriteria));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stopCriteria));

		Object value;
		
		// The query key is "user_fo" while the display key is UiStrings.utilizator; a
		// non-StockRecord choice shows as UiStrings.toti and adds no query key.
		if ((value = waiters.getSelectedItem()) instanceof StockRecord) {
			rez.put("user_fo", value);
			printCriteria.put(UiStrings.utilizator, value);
		} else {
			printCriteria.put(UiStrings.utilizator, UiStrings.toti);
		}

		// Unlike the operator, client and payment filters, having no table removes the entry
		// instead of writing an all label, so a table picked in an earlier run does not stay in
		// printCriteria.
		if ((value = tables.getSelectedItem()) instanceof ItemKey) {
			rez.put(DisplayKeys.tableKey, value);
			printCriteria.put(DisplayKeys.tableKey, value);
		} else {
			printCriteria.remove(DisplayKeys.tableKey);
		}

		if ((value = clienti.getSelectedItem()) instanceof Client) {
			rez.put(DisplayKeys.clientKey, value);
			printCriteria.put(UiStrings.client, value);
		} else {
			printCriteria.put(UiStrings.client, UiStrings.toti);
		}

		if ((value = modPlata.getSelectedItem()) instanceof PaymentType) {
			rez.put("Tip plata", value);
			printCriteria.put(UiStrings.modPlata, value);
		} else {
			printCriteria.put(UiStrings.modPlata, UiStrings.toate);
		}

		// Only when anythingButAllSelected returns true is the selection cast to ListItem2. In
		// that case its title, not the item itself, goes into printCriteria; otherwise the
		// location entry is removed.
		if (LoggerFactory$1.anythingButAllSelected(locatieCombo)) {
			ListItem2 value1;
			rez.put(DisplayKeys.locationKey, value1 = (ListItem2) locatieCombo.getSelectedItem());
			printCriteria.put(DisplayKeys.locationKey, value1.title);
		} else {
			printCriteria.remove(DisplayKeys.locationKey);
		}

		return rez;
	}

	/**
	 * Builds six label-and-combo rows at gridx 0 and 1; the labels get weightx 0 so the combo
	 * column takes the extra width. It creates every filter combo, so it must run before doStuff
	 * and buildCriteria use them.
	 */
	@Override
	public JPanel createCustomParamsPanel() {
		JPanel pane = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridy = 0;

		gbc.gridx = 0;
		gbc.weightx = 0.0;
		JLabel label = new JLabel(UiStrings.tura);
		pane.add(label, gbc);

		gbc.gridx++;
		gbc.weightx = 1.0;
		ture = new JComboBox<Object>();
		pane.add(ture, gbc);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0;
		label = new JLabel(UiStrings.locatie);
		pane.add(label, gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		locatieCombo = new JComboBox();
		pane.add(locatieCombo, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		gbc.weightx = 0.0;
		label = new JLabel(UiStrings.operator);
		pane.add(label, gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		waiters = new JComboBox<Object>();
		pane.add(waiters, gbc);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0.0;
		label = new JLabel(UiStrings.comanda);
		pane.add(label, gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		tables = new JComboBox<>();
		pane.add(tables, gbc);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0.0;
		label = new JLabel(UiStrings.modPlata);
		pane.add(label, gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		modPlata = new JComboBox<PaymentType>();
		pane.add(modPlata, gbc);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0.0;
		label = new JLabel(UiStrings.client);
		pane.add(label, gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		// The client list is read once here; later changes reach the panel only through the
		// ClientManager listeners registered in doStuff.
		clientiModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
		clienti = new SearchComboBox(clientiModel, true);
		clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
		pane.add(clienti, gbc);

		return pane;
	}

	@Override
	public final ListTableModel createTableModel() {
		// Every column is typed by AppUtils.stringClasses, four entries for the four headers, and
		// MonetaryRowModel gets this panel as its source.
		Class[] clazz = AppUtils.stringClasses(columnNames.length);

		return new ListTableModel(columnNames, clazz, new MonetaryRowModel(this));
	}

	@Override
	public final Comparator getComparator(final int col) {
		return null;
	}

	@Override
	public final JPanel createTotalPanel() {
		// Two rows: the closing-date explanation spans both columns, then the total label with
		// totalSuma beside it.
		JPanel pane = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		JLabel label = new JLabel(AppUtils.lookup(UiStrings.explicatiiDataInchiderii, new String[0]));
		pane.add(label, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		label = new JLabel(UiStrings.total);
		pane.add(label, gbc);

		gbc.gridx++;
		totalSuma = new JLabel("");
		pane.add(totalSuma, gbc);

		return pane;
	}

	@Override
	public final Vector queryData(final Hashtable criteria) {
		// Passes the inherited whatToPrint along with the criteria built by buildCriteria.
		return logic.getPayments(criteria, whatToPrint);
	}

	@Override
	public final void previewReport() {
		String fileData = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
		PrinterManager.getInstance().renderFoFile(fileData);
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, asciiReportInterface, data);
	}

	@Override
	public final void refreshTotals() {
		// Each element of data is cast to OrderSummary, so data must hold only those. For example,
		// amounts 10.5 and 4.5 give 15.0 before formatMoney2, and an empty data vector shows the
		// formatted zero.
		double suma = 0;
		Vector data1 = data;
		for (int i = 0; i < data1.size(); i++) {
			OrderSummary unOrder = (OrderSummary) data1.elementAt(i);
			suma += unOrder.getAmount();
		}

		this.totalSuma.setText(AppUtils.formatMoney2(suma));
	}

	@Override
	public final void exportExcel(final File toSavePDFFileIn) {
		// Writes data through MonetarExcelWriter together with printCriteria from the last
		// buildCriteria call. WriteException and IOException are logged and not rethrown, so the
		// caller gets no failure signal.
		try {
			ExcelExporter.export(toSavePDFFileIn, data, new MonetarExcelWriter(this), printCriteria);
		} catch (WriteException ee) {
			Logger.logException(this, ee);

		} catch (IOException ee) {
			Logger.logException(this, ee);
		}
	}

	@Override
	public void doStuff() {
		// Registers the two client listeners, replaces the items of five combos, creates both
		// report models and finally attaches the ture listener. The combos are null until
		// createCustomParamsPanel runs, so it must come first.
		ClientManager.getInstance().addListener(new ClientsRefreshOnOpen(this), 42);
		ClientManager.getInstance().addListener(new ClientsRefreshOnSelect(this), 41);

		LoggerFactory$1.replaceItemsForCombo(this.waiters, RestLogic.getAllStaffUsers(), true);

		LoggerFactory$1.replaceItemsForCombo(this.tables, this.logic.getOpenTables(), true);
		LoggerFactory$1.replaceItemsForCombo(this.modPlata, PaymentTypeService.getInstance().findAll(), true);
		LoggerFactory$1.replaceItemsForCombo(this.ture, RestLogic.counter().getOrderTypes2(), true);
		LoggerFactory$1.replaceItemsForCombo(this.locatieCombo, RestLogic.counter().getOrderItems(-1), true);

		pdfReportInterface = new MonetarTableModel(this);
		asciiReportInterface = new MonetarReportModel(this);

		// Attached after ture's items are replaced, so that replacement does not reach
		// MonetarPeriodSelectionListener.
		this.ture.addActionListener(new MonetarPeriodSelectionListener(this));

	}

	/**
	 * Static access to the private total label, which is null until createTotalPanel has run.
	 */
	public static JLabel getTotalLabel(MonetarReportPanel panel) {
		return panel.totalSuma;
	}
}
