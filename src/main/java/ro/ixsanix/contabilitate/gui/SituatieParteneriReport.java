/*
 * Builds a partner-situation report panel on the shared report framework. The group list from the
 * custom-parameters panel feeds buildCriteria, whose returned table goes to queryData. The
 * resulting rows, held in the inherited data vector, then drive refreshTotals, printing, preview
 * and Excel export. Several fields are created only by other overrides, so call order matters:
 * createCustomParamsPanel must run before buildCriteria, createTotalPanel before refreshTotals,
 * and doStuff before printReport or previewReport. printCriteria is a separate map kept for
 * export, filled here by buildCriteria and exposed through getPrintCriteria.
 */
package ro.ixsanix.contabilitate.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.ClientGroup;
import unnamed.ClientManager;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.NirService;
import unnamed.PartnerSituationRow;
import unnamed.PartnerSituationSheetWriter;
import unnamed.PartnerSituationTableModel;
import unnamed.PartnerSituationValueModel;
import unnamed.PrinterManager;
import unnamed.ScrollableListPanel;
import unnamed.UiStrings;
import unnamed.ValueSource;
import unnamed.DateRangeSource;

public class SituatieParteneriReport extends AbstractReportPanel
{
	/**
	 * Report source built in doStuff with this panel; it is null until then and is handed to the
	 * printer manager by printReport and previewReport.
	 */
	private ValueSource reportInterface;
    /**
     * Holds the selected group codes and the report timestamp written by buildCriteria; passed to
     * the Excel export and returned by getPrintCriteria.
     */
    private Hashtable printCriteria = new Hashtable();

	/**
	 * Value labels are created by createTotalPanel and written by refreshTotals; they stay null
	 * until the total panel is built.
	 */
	private JLabel totalFacturiEmise;
	private JLabel totalFacturiPrimite;
	private JLabel balataFacturi;
	private JLabel deIncasat;
	private JLabel dePlata;
	private JLabel balantaPlati;

    /**
     * Seven column headers, in the same order as the total panel's captions after the partner
     * column; createTableModel pairs them with seven string column classes, so both counts must
     * change together.
     */
    public final static String columnNames[] =
	{
		UiStrings.partener,
		UiStrings.facturiEmise,
		UiStrings.facturiPrimite,
		UiStrings.balantaObligatii,
		UiStrings.deIncasat,
		UiStrings.dePlata,
		UiStrings.balantaMonetar
	};

    /**
     * Multi-select group list created in createCustomParamsPanel; buildCriteria reads its current
     * selection.
     */
    private ScrollableListPanel grupuriCombo;

	@Override
    public final DateRangeSource createDateSelector() {
		// Returns null instead of a date selector.
		return null;
	}

	/**
	 * @param sysDate Date
	 * @param sysDate1 Date
	 * @return Hashtable
	 */
	@Override
    public final Hashtable buildCriteria(Date sysDate, Date sysDate1)
    {
		Hashtable table = new Hashtable();

		// Selected group names and codes are joined in list order with commas and no trailing
		// separator; groups A (code 1) and B (code 2) give "A,B" and "1,2", and an empty selection
		// leaves both as empty strings. The date arguments are not used.
		String frameworkAgreements = "";
		String frameworkAgreementCodes = "";

		Vector selectedAgrs = grupuriCombo.getSelectedItems();
		for (int q = 0; q < selectedAgrs.size(); q++)
		{
			ClientGroup frameworkAgreement = (ClientGroup) selectedAgrs.elementAt(q);
			frameworkAgreements += frameworkAgreement.name;
			frameworkAgreementCodes += frameworkAgreement.code;
			if (q < selectedAgrs.size() - 1)
			{
				frameworkAgreements += ",";
				frameworkAgreementCodes += ",";
			}
		}
		// Names go into the returned query criteria, while codes go into printCriteria for export;
		// both use the same key.
		table.put("Grupuri", frameworkAgreements);
		printCriteria.put("Grupuri", frameworkAgreementCodes);
		// The timestamp is taken when the criteria are built, not when the export runs.
		printCriteria.put(UiStrings.dataRaportarii, Formatters.DATE_AND_TIME_FORMAT.format(new Date()));

		return table;
	}

	@Override
    public final void printReport()
	{
		PrinterManager.getInstance().printReport(this, reportInterface, data);
	}

	@Override
	public final void previewReport()
	{
		String fo = PrinterManager.getInstance().buildA4Report(data, reportInterface);
		PrinterManager.getInstance().renderFoFile(fo);
	}

	/**
	 *
	 * @param map Hashtable
	 * @return Vector
	 */
	@Override
    public final Vector queryData(Hashtable map)
	{
		// Delegates the row query to NirService, passing the criteria map and the inherited
		// whatToPrint value.
		return NirService.getInstance().buildStockReport(map, whatToPrint);
	}

	/**
	 *
	 * @param file File
	 */
	@Override
    public final void exportExcel(File file)
	{
		try
		{
			// Write and I/O failures are logged and swallowed, so callers get no signal that the
			// file was not written.
			ExcelExporter.export(file, data, new PartnerSituationSheetWriter(this), printCriteria);
		}
		catch (WriteException e)
		{
			Logger.logException(this, e);
		}
		catch (IOException e)
		{
			Logger.logException(this, e);
		}
	}

	@Override
	public String getName()
	{
		return UiStrings.situatieParteneri;
	}

	@Override
    public final ListTableModel createTableModel() {
		// Stores the model in the inherited tableModel field as well as returning it.
		tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(7), new PartnerSituationValueModel());
        return tableModel;
	}

	@Override
    public final JPanel createTotalPanel() {
		// Lays out one row of twelve cells, with each caption followed by its value label, from
		// gridx 0 to 11.
		JPanel panel = new JPanel(new GridBagLayout());

		// initialize constraints
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		// start building component
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		panel.add(new JLabel(UiStrings.facturiEmise), gridBagConstraints);

		gridBagConstraints.gridx++;
		totalFacturiEmise = new JLabel("");
        panel.add(totalFacturiEmise, gridBagConstraints);

		gridBagConstraints.gridx++;
		panel.add(new JLabel(UiStrings.facturiPrimite), gridBagConstraints);

		gridBagConstraints.gridx++;
		totalFacturiPrimite = new JLabel("");
		panel.add(totalFacturiPrimite, gridBagConstraints);

		gridBagConstraints.gridx++;
		panel.add(new JLabel(UiStrings.balantaObligatii), gridBagConstraints);

		gridBagConstraints.gridx++;
		balataFacturi = new JLabel("");
		panel.add(balataFacturi, gridBagConstraints);

		gridBagConstraints.gridx++;
		panel.add(new JLabel(UiStrings.deIncasat), gridBagConstraints);

		gridBagConstraints.gridx++;
		deIncasat = new JLabel("");
		panel.add(deIncasat, gridBagConstraints);

		gridBagConstraints.gridx++;
		panel.add(new JLabel(UiStrings.dePlata), gridBagConstraints);

		gridBagConstraints.gridx++;
		dePlata = new JLabel("");
		panel.add(dePlata, gridBagConstraints);

		gridBagConstraints.gridx++;
		panel.add(new JLabel(UiStrings.balantaMonetar), gridBagConstraints);

		gridBagConstraints.gridx++;
		balantaPlati = new JLabel("");
		panel.add(balantaPlati, gridBagConstraints);

		return panel;
	}

	@Override
    public final JPanel createCustomParamsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());

		// initialize constraints
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		// start building component
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		panel.add(new JLabel(UiStrings.grup), gridBagConstraints);

		gridBagConstraints.gridx++;
		// The group list is fetched from ClientManager when the panel is built; ten is passed with
		// it to the list panel, and setItems is called with false.
		Vector agreements = ClientManager.getInstance().getGroups();
		grupuriCombo = new ScrollableListPanel(agreements, 10);
		grupuriCombo.setItems(agreements, false);
		panel.add(grupuriCombo, gridBagConstraints);
        return panel;
	}

	@Override
    public final void refreshTotals()
	{
		// Sums four fields across every row of data: initialBalance into issued, debit into
		// received, debitTurnover into receivable and creditTurnover into payable. With empty data
		// all six labels show zero.
		double issued = 0;
		double received = 0;
		double receivable = 0;
		double payable = 0;

        for (int q = 0; q < data.size(); q++)
		{
			PartnerSituationRow row = (PartnerSituationRow) data.elementAt(q);
			issued += row.initialBalance;
			received += row.debit;
			receivable += row.debitTurnover;
			payable += row.creditTurnover;
		}

		// The balances are differences of the sums: issued 100 and received 40 give an invoice
		// balance of 60, and receivable 30 and payable 50 give a payment balance of -20.
		double invoiceBalance = issued - received;
		double paymentBalance = receivable - payable;

		totalFacturiEmise.setText(AppUtils.formatMoney2(issued));
		totalFacturiPrimite.setText(AppUtils.formatMoney2(received));
		deIncasat.setText(AppUtils.formatMoney2(receivable));
		dePlata.setText(AppUtils.formatMoney2(payable));
		balataFacturi.setText(AppUtils.formatMoney2(invoiceBalance));
		balantaPlati.setText(AppUtils.formatMoney2(paymentBalance));
	}

	@Override
    public final Comparator getComparator(int i) {
		// Returns null for every column index.
		return null;
	}

    @Override
    public void doStuff() {
        // Must run before printing or previewing, which read reportInterface.
        reportInterface = new PartnerSituationTableModel(this);
    }

	/**
	 * These static accessors hand out the given report's live labels and printCriteria map, not
	 * copies, so callers see and can change the same objects.
	 */
	public static JLabel getTotalIssuedLabel(SituatieParteneriReport report) {
		return report.totalFacturiEmise;
	}

	public static JLabel getTotalReceivedLabel(SituatieParteneriReport report) {
		return report.totalFacturiPrimite;
	}

	public static JLabel getBalanceInvoicesLabel(SituatieParteneriReport report) {
		return report.balataFacturi;
	}

	public static JLabel getReceivableLabel(SituatieParteneriReport report) {
		return report.deIncasat;
	}

	public static JLabel getPayableLabel(SituatieParteneriReport report) {
		return report.dePlata;
	}

	public static JLabel getBalancePaymentsLabel(SituatieParteneriReport report) {
		return report.balantaPlati;
	}

	public static Hashtable getPrintCriteria(SituatieParteneriReport report) {
		return report.printCriteria;
	}
}
