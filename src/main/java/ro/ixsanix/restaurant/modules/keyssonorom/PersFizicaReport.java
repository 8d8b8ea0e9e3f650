/*
 * Lists natural-person clients, filtered by CNP, name and address, inside the AbstractReportPanel
 * framework. The create methods build the filter fields, the three-column table model and a
 * row-count label. buildCriteria reads the text fields into a criteria table, and queryData passes
 * that table to ClientManager.filterPersFizice. createCustomParamsPanel must run before
 * buildCriteria, because the text fields exist only after it runs. Preview, print and Excel export
 * only show a function-unavailable message.
 */
package ro.ixsanix.restaurant.modules.keyssonorom;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.clienti.gui.ClientiPanel;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientManager;
import unnamed.DateRangeSource;
import unnamed.DialogUtils;
import unnamed.EnumsTableModel;
import unnamed.ListTableModel;
import unnamed.ReportPopupMouseListener;
import unnamed.ReportRefreshListener2;
import unnamed.ReportReloadListener;
import unnamed.ReportUpdateListener;
import unnamed.UiStrings;
import unnamed.UiUtils;

public class PersFizicaReport extends AbstractReportPanel
{

	private ClientiPanel main;

	public static ClientiPanel getMain(PersFizicaReport report) {
		return report.main;
	}

	private static final String[] columnNames = { "Nume si prenume", "CNP, act", "Adresa" };

	private JLabel numarLabel;

	private JTextField numeField;
	private JTextField adresaField;
	private JTextField cnpField;

	/**
	 * Mirrors the non-blank filters of the latest buildCriteria call. It lives across calls, so
	 * each cleared field has its key removed explicitly.
	 */
	private Hashtable printCriteria = new Hashtable();
	
	public int idCompanieFilter = -1;

	public PersFizicaReport()
	{
		super();
	}

	@Override
	public Hashtable buildCriteria(Date startDate, Date endDate)
	{
		Hashtable criteria = new Hashtable();

		String text;

		// Text that Validators.correctString rejects is left out of criteria, so queryData then
		// gets null for that key.
		text = cnpField.getText();
		if (Validators.correctString(text))
		{
			criteria.put("CNP", text);
			printCriteria.put("CNP", text);
		}
		else
		{
			// Without this removal, a filter the user has cleared would still show up in
			// printCriteria from the previous run.
			printCriteria.remove("CNP");
		}

		text = numeField.getText();
		if (Validators.correctString(text))
		{
			criteria.put("Nume", text);
			printCriteria.put("Nume", text);
		}
		else
		{
			printCriteria.remove("Nume");
		}

		text = adresaField.getText();
		if (Validators.correctString(text))
		{
			criteria.put("Adresa", text);
			printCriteria.put("Adresa", text);
		}
		else
		{
			printCriteria.remove("Adresa");
		}

		return criteria;
	}

	@Override
	public JPanel createCustomParamsPanel()
	{

		// Two-column grid with one row per filter: labels use weightx 0 and fields use weightx 1,
		// so the fields take all extra width.
		JPanel paramsPanel = new JPanel(new GridBagLayout());
		{
			GridBagConstraints cons = new GridBagConstraints();
			cons.insets = new Insets(2, 2, 2, 2);
			cons.gridheight = 1;
			cons.gridwidth = 1;
			cons.weightx = 1.0;
			cons.weighty = 1.0;

			cons.anchor = GridBagConstraints.WEST;
			cons.fill = GridBagConstraints.HORIZONTAL;

			cons.gridy = 0;
			cons.gridx = 0;
			cons.weightx = 0.0;
			paramsPanel.add(new JLabel("CNP"), cons);

			cons.gridx++;
			cons.weightx = 1.0;

			cnpField = new JTextField(20);
			paramsPanel.add(cnpField, cons);

			// Each field registers a different listener for Enter: reload for CNP, refresh for
			// name and update for address.
			cnpField.addActionListener(new ReportReloadListener(this));

			cons.gridy++;
			cons.gridx = 0;
			cons.weightx = 0.0;
			paramsPanel.add(new JLabel("Nume"), cons);

			cons.gridx++;
			cons.weightx = 1.0;

			numeField = new JTextField(20);
			paramsPanel.add(numeField, cons);

			numeField.addActionListener(new ReportRefreshListener2(this));

			cons.gridy++;
			cons.gridx = 0;
			cons.weightx = 0.0;
			paramsPanel.add(new JLabel("Adresa"), cons);

			cons.gridx++;
			cons.weightx = 1.0;

			adresaField = new JTextField(20);
			paramsPanel.add(adresaField, cons);

			adresaField.addActionListener(new ReportUpdateListener(this));
		}

		return paramsPanel;
	}

	@Override
	public ListTableModel createTableModel()
	{
		// Every column is typed as String and rendered through the shared tableModel field of the
		// base panel.
		tableModel = new ListTableModel(
						columnNames,
						new Class[] { String.class, String.class, String.class, String.class, },
						new EnumsTableModel());

		return tableModel;
	}

	@Override
	public JPanel createTotalPanel()
	{
		JPanel totalPanel = new JPanel(new GridBagLayout());
		{
			GridBagConstraints cons = new GridBagConstraints();
			cons.insets = new Insets(2, 2, 2, 2);
			cons.gridheight = 1;
			cons.gridwidth = 1;
			cons.weightx = 0.1;
			cons.weighty = 0.1;

			cons.anchor = GridBagConstraints.CENTER;
			cons.fill = GridBagConstraints.HORIZONTAL;

			cons.gridy = 0;
			cons.gridx = 0;
			JLabel label = new JLabel("Nr linii");
			totalPanel.add(label, cons);

			cons.gridx++;
			numarLabel = new JLabel("");
			totalPanel.add(numarLabel, cons);
		}

		return totalPanel;
	}

	@Override
	public String getName()
	{
		return "Persoane fizice";
	}

	@Override
	public Vector queryData(Hashtable criteria)
	{
		// Any of the three values may be null when its field was blank, and they are passed on
		// unchanged.
		String nume = (String) criteria.get("Nume");
		String adresa = (String) criteria.get("Adresa");
		String cnp = (String) criteria.get("CNP");

		ClientManager cm = ClientManager.getInstance();

		return cm.filterPersFizice(nume, adresa , cnp);
	}

	@Override
	public void previewReport()
	{
		DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Functie indisponibila.", UiStrings.nuPotContinua);
	}

	@Override
	public void printReport()
	{
		DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Functie indisponibila.", UiStrings.nuPotContinua);
	}

	@Override
	public void refreshTotals()
	{
		// Shows how many rows are loaded; for example, 12 matching clients display 12.
		numarLabel.setText(data.size() + "");
	}

	@Override
	public void exportExcel(File f)
	{
		DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Functie indisponibila.", UiStrings.nuPotContinua);
	}

	@Override
	public DateRangeSource createDateSelector()
	{
		// Returning null means there is no date selector; buildCriteria ignores the dates it
		// receives.
		return null;
	}

	@Override
	public void doStuff()
	{
		// Subclasses override this hook to attach a different table listener, as PersFizicaSearch
		// does.
		table.addMouseListener(new ReportPopupMouseListener(this));
	}

	@Override
	public Comparator getComparator(int i)
	{
		// No comparator is supplied for any column index.
		return null;
	}

}
