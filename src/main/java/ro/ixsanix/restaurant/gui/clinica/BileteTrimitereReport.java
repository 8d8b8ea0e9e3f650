/*
 * Builds the search form for a referral-ticket report, turns the form into query criteria, and
 * totals the rows that come back. createCustomParamsPanel creates the combo boxes and text fields
 * that buildCriteria and doStuff later read, so it has to run before either of them. buildCriteria
 * fills a fresh map that queryData passes to ClinicaService.searchOrders. It also writes the same
 * choices, in readable form, into printCriteria. refreshTotals adds up the price of each row in
 * the inherited data and shows the sum in the label made by createTotalPanel.
 */
package ro.ixsanix.restaurant.gui.clinica;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

import unnamed.HistoryTableColumns;
import unnamed.ReferralReportRefresher;
import unnamed.ReferralReportRefresherAlt;
import unnamed.ClientManager;
import unnamed.StockRecord;
import unnamed.ReportRow2;
import unnamed.DisplayKeys;
import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.Messages;
import unnamed.ClinicaService;

public class BileteTrimitereReport extends AbstractReportPanel {
	/**
	 * Five headings, one for each of the five String column classes from AppUtils.stringClasses(5)
	 * in createTableModel, so a heading cannot be added or removed here alone.
	 */
	private static String[] COLUMN_NAMES = { "Identificare", Messages.produs,
			Messages.cantitate, Messages.valoare, "Inchidere" };

	/**
	 * Lives across calls: on each run, buildCriteria overwrites the start and stop entries and
	 * either sets or removes every filter key. An emptied field therefore does not leave an
	 * earlier value behind.
	 */
	private Hashtable printCriteria = new Hashtable();
	private JComboBox waiters;
	private FilterableListModel clientsComboModel;
	private FilterableListModel platitoriComboModel;
	private SearchComboBox clienti;
	private SearchComboBox platitori;
	private JTextField serieBilet;
	private JTextField numarBilet;
	private JTextField codDiagnostic;
	private JTextField codParafa;
	private JTextField codAsigurat;
	private JLabel totalSuma;

	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {
		// A new map on every call, so it holds only the dates and the fields that are filled in
		// now; an empty field adds no key at all.
		Hashtable ht = new Hashtable();
		ht.put(DisplayKeys.startKey, start);
		ht.put(DisplayKeys.stopKey, stop);
		printCriteria.put(Messages.start,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		printCriteria.put(Messages.stop,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

		// A null selection fails instanceof, as does any item that is not a StockRecord, so
		// neither adds a "user_fo" key.
		if (waiters.getSelectedItem() instanceof StockRecord) {
			StockRecord t = (StockRecord) waiters.getSelectedItem();
			ht.put("user_fo", t);
			printCriteria.put(Messages.utilizator, t);
		} else {
			printCriteria.remove(Messages.utilizator);
		}

		// Each text filter follows the same pattern: text accepted by Validators.correctString
		// goes into both maps under the same key, and otherwise the key is dropped from
		// printCriteria.
		if (Validators.correctString(serieBilet.getText())) {
			ht.put("BILET_SERIE", serieBilet.getText());
			printCriteria.put("BILET_SERIE", serieBilet.getText());
		} else
			printCriteria.remove("BILET_SERIE");

		if (Validators.correctString(numarBilet.getText())) {
			ht.put("BILET_NUMAR", numarBilet.getText());
			printCriteria.put("BILET_NUMAR", numarBilet.getText());
		} else
			printCriteria.remove("BILET_NUMAR");

		if (Validators.correctString(codAsigurat.getText())) {
			ht.put("BILET_COD_ASIGURAT", codAsigurat.getText());
			printCriteria.put("BILET_COD_ASIGURAT", codAsigurat.getText());
		} else
			printCriteria.remove("BILET_COD_ASIGURAT");

		if (Validators.correctString(codDiagnostic.getText())) {
			ht.put("BILET_COD_DIAGNOSTIC", codDiagnostic.getText());
			printCriteria.put("BILET_COD_DIAGNOSTIC", codDiagnostic.getText());
		} else
			printCriteria.remove("BILET_COD_DIAGNOSTIC");

		if (Validators.correctString(codParafa.getText())) {
			ht.put("BILET_COD_PARAFA", codParafa.getText());
			printCriteria.put("BILET_COD_PARAFA", codParafa.getText());
		} else
			printCriteria.remove("BILET_COD_PARAFA");

		// The cast assumes the payer combo holds only ClientPersJuridica items, as loaded from
		// getCompanyGroups; any other item type throws ClassCastException. The query gets the id
		// as text, for example id 17 becomes "17", while the printed criteria get the company
		// name.
		ClientPersJuridica cpj = (ClientPersJuridica) platitori.getSelectedItem();
		if (cpj != null) {
			ht.put("BILET_PLATITOR", new StringBuilder().append(cpj.getId()).toString());
			printCriteria.put("BILET_PLATITOR", cpj.getCompanyName());
		} else {
			printCriteria.remove("BILET_PLATITOR");
		}
		
		// Same as the payer: the query gets the person's id as a string and the printed criteria
		// get its toString.
		ClientPersFizica cpf = (ClientPersFizica) clienti.getSelectedItem();
		if (cpf != null) {
			ht.put("BILET_CLIENT", new StringBuilder().append(cpf.getId()).toString());
			printCriteria.put("BILET_CLIENT", cpf.toString());
		} else {
			printCriteria.remove("BILET_CLIENT");
		}

		return ht;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		JPanel jPanelParam = new JPanel(new GridBagLayout());

		GridBagConstraints layoutConstraints = new GridBagConstraints();
		layoutConstraints.insets = new Insets(2, 2, 2, 2);
		layoutConstraints.gridheight = 1;
		layoutConstraints.gridwidth = 1;
		layoutConstraints.weightx = 1.0;
		layoutConstraints.weighty = 1.0;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
		// One row per filter, with the label in column 0 and the field in column 1; gridy is
		// incremented before each new row and gridx is reset to 0.
		layoutConstraints.gridy = 0;

		layoutConstraints.gridx = 0;
		jPanelParam.add(new JLabel("Platitor"), layoutConstraints);
		layoutConstraints.gridx++;
		ClinicaService.getInstance();
		platitoriComboModel = new FilterableListModel(ClinicaService.getCompanyGroups());
		platitori = new SearchComboBox(platitoriComboModel, true);
		platitori.setPrototypeDisplayValue("111111111111111111111111111111111");
		jPanelParam.add(platitori, layoutConstraints);

		layoutConstraints.gridy++;
		layoutConstraints.gridx = 0;
		jPanelParam.add(new JLabel(Messages.client), layoutConstraints);
		layoutConstraints.gridx++;
		ClientManager cm = ClientManager.getInstance();
		clientsComboModel = new FilterableListModel(cm.getPersFizice());
		clienti = new SearchComboBox(clientsComboModel, true);
		clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
		jPanelParam.add(clienti, layoutConstraints);

		layoutConstraints.gridy++;
		layoutConstraints.gridx = 0;
		jPanelParam.add(new JLabel(Messages.operator), layoutConstraints);
		layoutConstraints.gridx++;

		// Created empty here; doStuff fills it with the front-office users.
		waiters = new JComboBox();
		jPanelParam.add(waiters, layoutConstraints);

		layoutConstraints.gridy++;
		layoutConstraints.gridx = 0;
		jPanelParam.add(new JLabel("Serie"), layoutConstraints);
		layoutConstraints.gridx++;

		serieBilet = new JTextField(20);
		jPanelParam.add(serieBilet, layoutConstraints);

		layoutConstraints.gridy++;
		layoutConstraints.gridx = 0;
		jPanelParam.add(new JLabel("Numar"), layoutConstraints);
		layoutConstraints.gridx++;

		numarBilet = new JTextField(20);
		jPanelParam.add(numarBilet, layoutConstraints);

		layoutConstraints.gridy++;
		layoutConstraints.gridx = 0;
		jPanelParam.add(new JLabel("Cod diagnostic"), layoutConstraints);
		layoutConstraints.gridx++;

		codDiagnostic = new JTextField(20);
		jPanelParam.add(codDiagnostic, layoutConstraints);

		layoutConstraints.gridy++;
		layoutConstraints.gridx = 0;
		jPanelParam.add(new JLabel("Cod asigurat"), layoutConstraints);
		layoutConstraints.gridx++;

		codAsigurat = new JTextField(20);
		jPanelParam.add(codAsigurat, layoutConstraints);

		layoutConstraints.gridy++;
		layoutConstraints.gridx = 0;
		jPanelParam.add(new JLabel("Cod parafa"), layoutConstraints);
		layoutConstraints.gridx++;

		codParafa = new JTextField(20);
		jPanelParam.add(codParafa, layoutConstraints);

		return jPanelParam;
	}

	@Override
	public final ListTableModel createTableModel() {

		Class[] columnClasses = AppUtils.stringClasses(5);
		return new ListTableModel(COLUMN_NAMES, columnClasses,
				new HistoryTableColumns());
	}

	@Override
	public final JPanel createTotalPanel() {
		JPanel totalLabelPanel = new JPanel(new GridBagLayout());
		GridBagConstraints layoutConstraints = new GridBagConstraints();
		layoutConstraints.insets = new Insets(2, 2, 2, 2);
		layoutConstraints.gridheight = 1;
		layoutConstraints.gridwidth = 1;
		layoutConstraints.weightx = 1.0;
		layoutConstraints.weighty = 1.0;
		layoutConstraints.anchor = GridBagConstraints.CENTER;
		layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
		layoutConstraints.gridy = 0;

		layoutConstraints.gridx = 0;
		totalLabelPanel.add(new JLabel(Messages.total), layoutConstraints);
		layoutConstraints.gridx++;
		totalSuma = new JLabel("");
		totalLabelPanel.add(totalSuma, layoutConstraints);

		return totalLabelPanel;
	}

	@Override
	public String getName() {
		return "Bilete trimitere";
	}

	@Override
	public final Vector queryData(Hashtable ui_params)  {
		ClinicaService manager = ClinicaService.getInstance();
		// Passes the criteria map on unchanged, with false and the inherited whatToPrint as the
		// other two arguments.
		return manager.searchOrders(ui_params, false, whatToPrint);
	}

	@Override
	public final void previewReport() {
	}

	@Override
	public final void printReport() {
	}

	@Override
	public final void refreshTotals() {
		// Each element of data is cast to ReportRow2, so any other row type throws
		// ClassCastException. Empty data shows 0.0, and prices 12.5 and 7.5 give 20.0 before
		// formatMoney2.
		Vector ordersData = data;
		double sum_s = 0.0D;
		for (ReportRow2 row : (Vector<ReportRow2>) ordersData) {
            sum_s += row.price;
        }
		totalSuma.setText(AppUtils.formatMoney2(sum_s));
	}

	@Override
	public final void exportExcel(File file) {
	}

	@Override
	public void doStuff() {
		// Writes into waiters, so createCustomParamsPanel must already have run on this instance
		// or waiters is still null.
		RestLogic logic = RestLogic.copyCount();
		LoggerFactory$1.replaceItemsForCombo(waiters, logic.getFoUsers(), true);
		
		ClientManager cm = ClientManager.getInstance();
		// Registers two refreshers with ClientManager under the codes 42 and 41; each one is
		// handed this panel.
		cm.addListener(new ReferralReportRefresher(this), 42);
		cm.addListener(new ReferralReportRefresherAlt(this), 41);
	}

	@Override
	public final Comparator getComparator(int column) {
		return null;
	}

	@Override
	public final boolean hasXmlButton() {
		return true;
	}

	@Override
	public final void exportXml() {
	}
	
	/**
	 * Returns the given report's clients model, which stays null until createCustomParamsPanel has
	 * run on that instance.
	 */
	public static FilterableListModel getClientsComboModel(BileteTrimitereReport eml) {
		return eml.clientsComboModel;
	}
}
