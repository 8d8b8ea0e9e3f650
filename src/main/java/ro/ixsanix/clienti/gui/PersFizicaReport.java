/*
 * Searches natural persons by CNP, name and address and shows them in a four-column table, with
 * the row count and selection count underneath. buildCriteria copies each accepted filter field
 * into the query map and printCriteria, and queryData reads them back for ClientManager. A
 * selection lives both in selectedPartners and in each row's selected flag; refreshTotals and
 * clearSelection reset it on reload or on request. There is no date selector, and print and
 * preview only show an unavailable message. doStuff needs the table to exist, since it installs
 * the contact renderer, single selection and the row mouse listener.
 */
package ro.ixsanix.clienti.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.android.foodtablet.Enums;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientManager;
import unnamed.PersFizicaRowWriter;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.UiUtils;
import unnamed.DateRangeSource;
import unnamed.DialogUtils;
import unnamed.ListTableModel;
import unnamed.RowActions;
import unnamed.SortableTable;
import unnamed.UiStrings;
import unnamed.EnumsRowModelAlt;
import unnamed.PersFizicaReportExporter;
import unnamed.ReportRowMouseListener;
import unnamed.ContactCellRenderer;
import unnamed.InvertSelectionListener;
import unnamed.PersFizicaReportMenu;
import unnamed.ImportMenu;
import unnamed.ClearSelectionListener;

public class PersFizicaReport extends AbstractReportPanel {

	private static final String[] columnNames = { "Nume", "Prenume", "Adresa",
			"Act identitate" };

	private JLabel numarLabel;

	private JLabel selectateLabel;

	ClientiPanel main;

	private JTextField numeField;

	private JTextField adresaField;

	private JTextField cnpField;

	/**
	 * Reused across calls. Each filter key is put when its field passes Validators.correctString
	 * and removed otherwise, so it lists only the filters in force.
	 */
	@SuppressWarnings("rawtypes")
	private Hashtable printCriteria = new Hashtable();

	private JButton stergeSelectia;

	private JButton comaseazaProduse;

	private JButton invertSelection;

	private JButton exportDateContact;

	private JButton importButton;

	/**
	 * Rows gathered for contact export. refreshTotals and clearSelection empty it, and
	 * exportSelectedToExcel writes it out.
	 */
	@SuppressWarnings("rawtypes")
	private Vector selectedPartners = new Vector();

	private ContactCellRenderer cellRenderer;

	public RowActions action;

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final Hashtable buildCriteria(Date startDate, Date stopDate) {

		Hashtable map = new Hashtable();

		String userPassword = cnpField.getText();
		// Only text accepted by Validators.correctString becomes a filter. Rejected text leaves
		// the key out of the fresh map, so queryData reads null for it.
		if (Validators.correctString(userPassword)) {
			map.put("CNP", userPassword);
			printCriteria.put("CNP", userPassword);
		} else {
			printCriteria.remove("CNP");
		}

		String userName = numeField.getText();
		if (Validators.correctString(userName)) {
			map.put("Nume", userName);
			printCriteria.put("Nume", userName);
		} else {
			printCriteria.remove("Nume");
		}

		String check = adresaField.getText();
		if (Validators.correctString(check)) {
			map.put("Adresa", check);
			printCriteria.put("Adresa", check);
		} else {
			printCriteria.remove("Adresa");
		}
		return map;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		// Three label/field rows: labels get weightx 0 and fields weightx 1, so the fields take
		// all spare width.
		final JPanel customPanel = new JPanel(new GridBagLayout());
		final GridBagConstraints gridBagConst = new GridBagConstraints();

		gridBagConst.insets = new Insets(2, 2, 2, 2);
		gridBagConst.gridheight = 1;
		gridBagConst.gridwidth = 1;
		gridBagConst.weightx = 1;
		gridBagConst.weighty = 1;
		gridBagConst.anchor = GridBagConstraints.WEST;
		gridBagConst.fill = GridBagConstraints.HORIZONTAL;

		gridBagConst.gridy = 0;

		gridBagConst.gridx = 0;
		gridBagConst.weightx = 0;
		customPanel.add(new JLabel("CNP"), gridBagConst);
		gridBagConst.gridx++;
		gridBagConst.weightx = 1;
		cnpField = new JTextField(20);
		customPanel.add(cnpField, gridBagConst);

		gridBagConst.gridy++;
		gridBagConst.gridx = 0;
		gridBagConst.weightx = 0;
		customPanel.add(new JLabel("Nume"), gridBagConst);
		gridBagConst.gridx++;
		gridBagConst.weightx = 1;
		numeField = new JTextField(20);
		customPanel.add(numeField, gridBagConst);

		gridBagConst.gridy++;
		gridBagConst.gridx = 0;
		gridBagConst.weightx = 0;
		customPanel.add(new JLabel("Adresa"), gridBagConst);
		gridBagConst.gridx++;
		gridBagConst.weightx = 1;
		adresaField = new JTextField(20);
		customPanel.add(adresaField, gridBagConst);
		return customPanel;
	}

	@Override
	public final ListTableModel createTableModel() {
		// Rows are rendered through EnumsRowModelAlt; clearSelection casts the same rows to Enums.
		tableModel = new ListTableModel(columnNames, new Class[] {
				String.class, String.class, String.class, String.class },
				new EnumsRowModelAlt());
		return tableModel;
	}

	@Override
	public final JPanel createTotalPanel() {
		final JPanel totalPanel = new JPanel(new GridBagLayout());
		final GridBagConstraints gridBagConst = new GridBagConstraints();

		gridBagConst.insets = new Insets(2, 2, 2, 2);
		gridBagConst.gridheight = 1;
		gridBagConst.gridwidth = 1;
		gridBagConst.weightx = 0.1;
		gridBagConst.weighty = 0.1;
		gridBagConst.anchor = GridBagConstraints.CENTER;
		gridBagConst.fill = GridBagConstraints.HORIZONTAL;

		gridBagConst.gridy = 0;

		gridBagConst.gridx = 0;
		totalPanel.add(new JLabel("Nr linii"), gridBagConst);

		gridBagConst.gridx++;
		numarLabel = new JLabel("");
		totalPanel.add(numarLabel, gridBagConst);

		gridBagConst.gridx++;
		totalPanel.add(new JLabel("Selectate"), gridBagConst);

		gridBagConst.gridx++;
		selectateLabel = new JLabel("");
		totalPanel.add(selectateLabel, gridBagConst);

		// The labels keep weight 0.1, while from here on each button gets weight 1 and so takes
		// most of the spare width.
		gridBagConst.weightx = 1;
		gridBagConst.gridx++;
		invertSelection = new JButton("Invert selection");
		invertSelection.addActionListener(new InvertSelectionListener(this));
		totalPanel.add(invertSelection, gridBagConst);

		gridBagConst.gridx++;
		exportDateContact = new JButton("Colecteaza date contact");
		// The contact and import buttons are driven by mouse events through their listener classes
		// rather than by button actions.
		exportDateContact.addMouseListener(new PersFizicaReportMenu(this,
				this));
		totalPanel.add(exportDateContact, gridBagConst);

		gridBagConst.gridx++;
		importButton = new JButton(
				AppUtils.identity("Import clienti"));
		importButton.addMouseListener(new ImportMenu(this, this));
		totalPanel.add(importButton, gridBagConst);

		gridBagConst.gridx++;
		stergeSelectia = new JButton("Sterge selectia");
		stergeSelectia.addActionListener(new ClearSelectionListener(this));
		totalPanel.add(stergeSelectia, gridBagConst);

		return totalPanel;
	}

	@Override
	public String getName() {
		return "Persoane fizice";
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final Vector queryData(Hashtable parameters) {
		// Missing filters reach searchPersoaneFizice as null, just as the list panel's getRows
		// passes null for all three.
		String name = (String) parameters.get("Nume");
		String address = (String) parameters.get("Adresa");
		String cnp = (String) parameters.get("CNP");
		return ClientManager.getInstance().searchPersoaneFizice(name, address,
				cnp);
	}

	@Override
	public final void previewReport() {
		// Preview and print are not supported for this report; both only show a message.
		DialogUtils
				.showMessage(UiUtils.mainFrame, "Functie indisponibila.",
						UiStrings.nuPotContinua);
	}

	@Override
	public final void printReport() {
		DialogUtils
				.showMessage(UiUtils.mainFrame, "Functie indisponibila.",
						UiStrings.nuPotContinua);
	}

	@Override
	public final void refreshTotals() {
		// Each reload drops the earlier selection and resets its counter to 0.
		selectedPartners.clear();
		selectateLabel.setText("0");

		// Shows the row count of the current data, e.g. "25" for 25 rows.
		numarLabel.setText(new StringBuilder().append(data.size()).toString());
	}

	@Override
	public final void exportExcel(File file) {
		try {
			ExcelExporter.export(file, data,
					new PersFizicaReportExporter(this), printCriteria);
		} catch (WriteException we) {
			Logger.logException(this, we);
		} catch (IOException ioe) {
			Logger.logException(this, ioe);
		}
	}

	@Override
	public void doStuff() {
		// One renderer instance, given the table model, is set on every column.
		cellRenderer = new ContactCellRenderer(tableModel);

		final JTable table = this.table;
		final Enumeration<TableColumn> columns = table.getColumnModel()
				.getColumns();

		while (columns.hasMoreElements()) {
			columns.nextElement()
					.setCellRenderer(this.cellRenderer);
		}

		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		this.table.addMouseListener(new ReportRowMouseListener(this));
	}

	@Override
	public final Comparator getComparator(int column) {
		return null;
	}

	@Override
	public final DateRangeSource createDateSelector() {
		// Null means this report has no date range, so the dates buildCriteria receives are
		// ignored.
		return null;
	}

	@SuppressWarnings("rawtypes")
	public static Vector getData(PersFizicaReport persFizicaReport) {
		// getData and getRecords return the same vector, and getTableModel, getTableModel2 and
		// getRowModel return the same model.
		return persFizicaReport.data;
	}

	@SuppressWarnings("rawtypes")
	public static Vector getRecords(PersFizicaReport persFizicaReport) {
		return persFizicaReport.data;
	}

	@SuppressWarnings("rawtypes")
	public static Vector getSelectedPartners(PersFizicaReport persFizicaReport) {
		return persFizicaReport.selectedPartners;
	}

	public static JLabel getSelectateLabel(PersFizicaReport persFizicaReport) {
		return persFizicaReport.selectateLabel;
	}

	public static ListTableModel getTableModel(PersFizicaReport persFizicaReport) {
		return persFizicaReport.tableModel;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void exportSelectedToExcel(
			PersFizicaReport persFizicaReport, File file) {
		ClientManager manager = ClientManager.getInstance();
		try {
			// Writes only selectedPartners with PersFizicaRowWriter and an empty criteria map;
			// failures are logged against the manager.
			ExcelExporter.export(file, persFizicaReport.selectedPartners,
					new PersFizicaRowWriter(), new Hashtable());
		} catch (WriteException we) {
			Logger.logException(manager, we);
		} catch (IOException ioe) {
			Logger.logException(manager, ioe);
		}
	}

	public static void clearSelection(PersFizicaReport persFizicaReport) {
		persFizicaReport.selectedPartners.clear();
		persFizicaReport.selectateLabel.setText("0");
		for (int i = 0; i < persFizicaReport.data.size(); i++) {
			// Every row must be an Enums; clearing each selected flag keeps the rows in step with
			// the emptied list.
			Enums enums = (Enums) persFizicaReport.data.elementAt(i);
			enums.selected = false;
		}
		// Notifies the table so every row is redrawn without its selection.
		persFizicaReport.tableModel.fireTableDataChanged();
	}

	public static String[] getColumnNames() {
		return columnNames;
	}

	public static ListTableModel getTableModel2(
			PersFizicaReport persFizicaReport) {
		return persFizicaReport.tableModel;
	}

	public static ListTableModel getRowModel(PersFizicaReport persFizicaReport) {
		return persFizicaReport.tableModel;
	}

	public static SortableTable getTable(PersFizicaReport persFizicaReport) {
		return persFizicaReport.table;
	}

	public static ClientiPanel getMainPanel(PersFizicaReport persFizicaReport) {
		return persFizicaReport.main;
	}

	public static RowActions getAction(PersFizicaReport persFizicaReport) {
		return persFizicaReport.action;
	}
}
