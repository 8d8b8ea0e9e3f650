/*
 * Builds the appointment tab: a horizontal split with date navigation, a doctor filter and the
 * consultation list on the left, and a booking form with its search results on the right. Every
 * widget is created in doStuff, so each accessor that returns a component gives null until it has
 * run. Listeners built with this panel read and write its state through the static accessors: the
 * scheduling and current dates, the selected and filter doctor ids, and two table models.
 * Callbacks registered with ClinicaService, ProductManager and ClientManager receive this panel,
 * and the three booking combos are first filled from those managers at the end of doStuff.
 */
package ro.ixsanix.restaurant.gui.clinica;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ModelColumnTypes;
import unnamed.TableRowPopupListener;
import unnamed.StartDateFieldListener;
import unnamed.ChangeEventLogger;
import unnamed.RefreshScheduleAction;
import unnamed.EndDateFieldListener;
import unnamed.ProgramComboListener;
import unnamed.DoctorRefreshCallback;
import unnamed.ServerDataCallback;
import unnamed.ClinicDataCallback;
import unnamed.ProgramPrintListener;
import unnamed.ProgramListPanel;
import unnamed.SelectionRefreshListener;
import unnamed.ResetFilterListener;
import unnamed.ClinicRefreshCallback;
import unnamed.ConsultationListPanel;
import unnamed.ClientManager;
import unnamed.ConfigManager;
import unnamed.TabColorPanel;
import unnamed.UiUtils;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.ProductManager;
import unnamed.ClinicaService;
import unnamed.ClinicItem;

public class ProgramPanel extends TabColorPanel
{
	public ProgramPanel()
	{
		super();
		// logic is assigned here rather than at its declaration; doStuff relies on it being set
		// before it registers callbacks.
		logic = ClinicaService.getInstance();
	}

	private ClinicaService logic;
	/**
	 * Only setModel assigns this field; doStuff reads it to size the consultation table's columns.
	 */
	private ListTableModel model;
	/**
	 * Only setConvenabilModel assigns this field, and only getConvenabilModel reads it.
	 */
	private ListTableModel convenabilModel;

	private JComboBox medic;
	private JComboBox specialitate;
	private JComboBox pacienti;
	private JComboBox medicFiltru;
	private JTextField consultatie;
	private JTextField durataText;
	private JRadioButton existent;
	private JTextField nume;
	private JTextField prenume;
	private JTextField telefonMobil;
	private JTextField dataNasterii;
	private JTextField telefonFix;
	private JTextField adresa;
	private JTextField cnp;

	/**
	 * Both dates start as the construction time and change only through setDataProgramare and
	 * setDataCurenta.
	 */
	private Date dataProgramare = new Date();
	private Date dataCurenta = new Date();
	
	/**
	 * Starts at -1; getIdMedic and getSelectedMedic both return it.
	 */
	private int idMedic = -1;
	
	//filtru dupa medic
	private int idMedicFiltru = -1;

	private AbstractListPanel listPanel;
	
	@Override
	public void doStuff()
	{
		this.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;

		// A single cell with fill BOTH and full weight, so the split pane fills the whole tab.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		JPanel gridPanel = new JPanel();
		gridPanel.setLayout(new GridBagLayout());

		GridBagConstraints gridPanelConstraints;

		gridPanelConstraints = new GridBagConstraints();
		gridPanelConstraints.anchor = GridBagConstraints.CENTER;
		gridPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridPanelConstraints.weightx = 1.0;
		// The left column stacks its sections by incrementing gridy; weighty 0 keeps navigation
		// and the filter at their preferred height.
		gridPanelConstraints.weighty = 0.0;
		gridPanelConstraints.gridheight = 1;
		gridPanelConstraints.gridwidth = 1;
		gridPanelConstraints.insets = new Insets(2, 2, 2, 2);
		gridPanelConstraints.gridx = 0;
		gridPanelConstraints.gridy = 0;
		gridPanelConstraints.gridheight = 1;
		gridPanelConstraints.gridwidth = 1;

		JPanel navigare = new JPanel();
		navigare.setLayout(new GridBagLayout());

		GridBagConstraints nav;

		nav = new GridBagConstraints();
		nav.anchor = GridBagConstraints.CENTER;
		nav.fill = GridBagConstraints.BOTH;
		nav.weightx = 1.0;
		nav.weighty = 1.0;
		nav.gridheight = 1;
		nav.gridwidth = 1;
		nav.insets = new Insets(2, 2, 2, 2);
		nav.gridx = 0;
		nav.gridy = 0;
		nav.gridheight = 1;
		nav.gridwidth = 1;

		MDateEntryField dp = new MDateEntryField();
		dp.setValue(new Date());
		MDefaultPullDownConstraints constraints = new MDefaultPullDownConstraints();
		// The pull-down calendar starts weeks on Monday; the field listener receives this panel
		// together with the picker.
		constraints.firstDay = Calendar.MONDAY;
		constraints.changerStyle = 3;
		dp.setConstraints(constraints);
		dp.addMFieldListener(new StartDateFieldListener(this, dp));
		dp.addMChangeListener(new ChangeEventLogger());
		dp.setToolTipText("Alege data");
		navigare.add(new JLabel("Data"), nav);
		nav.gridy++;
		nav.gridx = 0;
		navigare.add(dp, nav);
		
		JButton goToMonth = new JButton("Mergi la zi");
		// The go-to-day button hands this panel to RefreshScheduleAction.
		goToMonth.addActionListener(new RefreshScheduleAction(this));
		nav.gridy++;
		nav.gridx = 0;
		navigare.add(goToMonth, nav);
		
		navigare.setBorder(new TitledBorder("Navigare"));
		
		gridPanel.add(navigare, gridPanelConstraints);
		gridPanelConstraints.gridy++;
		
		//medici
		JPanel medici = new JPanel();
		medici.setLayout(new GridBagLayout());
		GridBagConstraints medicConstraints;

		medicConstraints = new GridBagConstraints();
		medicConstraints.anchor = GridBagConstraints.CENTER;
		medicConstraints.fill = GridBagConstraints.HORIZONTAL;
		medicConstraints.weightx = 1.0;
		medicConstraints.weighty = 0.0;
		medicConstraints.gridheight = 1;
		medicConstraints.gridwidth = 1;
		medicConstraints.insets = new Insets(2, 2, 2, 2);
		medicConstraints.gridx = 0;
		medicConstraints.gridy = 0;
		
		medici.add(new JLabel("Medic"), medicConstraints);
		medicConstraints.gridx++;
		// The filter combo must exist before refreshMedicFilter fills it below.
		medicFiltru = new JComboBox();
		medici.add(medicFiltru, medicConstraints);
		
		//filtreaza
		medicConstraints.gridy++;
		medicConstraints.gridx = 0;
		medicConstraints.gridwidth = 2;
		JButton gataMedici = new JButton("Filtreaza");
		gataMedici.addActionListener(new SelectionRefreshListener(this));
		medici.add(gataMedici, medicConstraints);
		
		//stergeFiltru
		medicConstraints.gridy++;
		medicConstraints.gridx = 0;
		medicConstraints.gridwidth = 2;
		JButton stergeFiltru = new JButton("Sterge Filtru");
		stergeFiltru.addActionListener(new ResetFilterListener(this));
		medici.add(stergeFiltru, medicConstraints);
		
		// Registered before the first fill; DoctorRefreshCallback is later registered with the
		// same 71 argument.
		logic.addListener(new ClinicRefreshCallback(this), 71);
		refreshMedicFilter();
		medici.setBorder(new TitledBorder("Medici"));
		gridPanel.add(medici, gridPanelConstraints);
		gridPanelConstraints.gridy++;
		
		// From here on, weighty 1 and fill BOTH let the consultation list take the spare height;
		// the optional SMS button below inherits these settings too.
		gridPanelConstraints.weighty = 1.0;
		gridPanelConstraints.fill = GridBagConstraints.BOTH;
		
		listPanel = new ConsultationListPanel(this);
		
		// The table and the model are read only after listPanel.doStuff() returns.
		listPanel.doStuff();
		
		final JTable table = listPanel.table;

		table.addMouseListener(new TableRowPopupListener(this, table));

		// model is read at this point, so a model stored through setModel during
		// listPanel.doStuff() is the one whose column types size the table.
		ModelColumnTypes tipuriColoane = new ModelColumnTypes(model);
		UiUtils.fitColumnWidths(table, tipuriColoane);
						
		gridPanel.add(listPanel, gridPanelConstraints);
		
		// The SMS confirmation button is added below the list only when this configuration flag
		// reads true.
		if (ConfigManager.getInstance().getBooleanQuiet("clinicaProgramariShowSendSmsButton"))
		{
			gridPanelConstraints.gridx = 0;
			gridPanelConstraints.gridy++;

			JButton gata = new JButton("Sms confirmare");
			gata.addActionListener(new ProgramPrintListener(this));
			gridPanel.add(gata, gridPanelConstraints);
		}

		splitPane.setLeftComponent(gridPanel);

		JPanel componentPanel = new JPanel();
		componentPanel.setLayout(new GridBagLayout());
		GridBagConstraints componentPanelConstraints;

		componentPanelConstraints = new GridBagConstraints();
		componentPanelConstraints.anchor = GridBagConstraints.CENTER;
		componentPanelConstraints.weightx = 1.0;
		componentPanelConstraints.weighty = 1.0;
		componentPanelConstraints.gridheight = 1;
		componentPanelConstraints.gridwidth = 1;
		componentPanelConstraints.insets = new Insets(2, 2, 2, 2);
		componentPanelConstraints.gridx = 0;
		componentPanelConstraints.gridy = 0;
		componentPanelConstraints.fill = GridBagConstraints.BOTH;

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		GridBagConstraints buttonPanelConstraints;

		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.anchor = GridBagConstraints.CENTER;
		buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 0.0;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.gridwidth = 1;

		// Form rows use two columns: the label at gridx 0 and its field at gridx 1, with gridx
		// reset to 0 at each new row.
		buttonPanel.add(new JLabel("Medic"), buttonPanelConstraints);
		this.medic = new JComboBox();
		buttonPanelConstraints.gridx++;
		buttonPanel.add(medic, buttonPanelConstraints);

		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy++;
		buttonPanel.add(new JLabel("Specialitate"), buttonPanelConstraints);
		this.specialitate = new JComboBox();
		buttonPanelConstraints.gridx++;
		buttonPanel.add(specialitate, buttonPanelConstraints);

		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy++;
		buttonPanel.add(new JLabel("Consultatie"), buttonPanelConstraints);
		this.consultatie = new JTextField();
		buttonPanelConstraints.gridx++;
		buttonPanel.add(consultatie, buttonPanelConstraints);

		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy++;
		this.existent = new JRadioButton("Pacient existent");
		buttonPanel.add(existent, buttonPanelConstraints);

		buttonPanelConstraints.gridx++;
		this.pacienti = new JComboBox();
		buttonPanel.add(pacienti, buttonPanelConstraints);

		// This second picker feeds EndDateFieldListener and, unlike the navigation picker, has no
		// change logger.
		MDateEntryField dpp = new MDateEntryField();
		dpp.setValue(new Date());
		MDefaultPullDownConstraints constraints2 = new MDefaultPullDownConstraints();
		constraints2.firstDay = Calendar.MONDAY;
		constraints2.changerStyle = 3;
		dpp.setConstraints(constraints2);
		dpp.addMFieldListener(new EndDateFieldListener(this, dpp));
		dpp.setToolTipText("Alege data");
		buttonPanelConstraints.gridy++;
		buttonPanelConstraints.gridx = 0;
		buttonPanel.add(
				new JLabel(UiStrings.data), 
				buttonPanelConstraints);
		buttonPanelConstraints.gridx++;
		this.durataText = new JTextField(10);
		buttonPanel.add(dpp, buttonPanelConstraints);

		buttonPanelConstraints.gridy++;
		buttonPanelConstraints.gridx = 0;
		buttonPanel.add(new JLabel("Durata(min)"), buttonPanelConstraints);
		buttonPanelConstraints.gridx++;
		this.durataText = new JTextField(10);
		buttonPanel.add(this.durataText, buttonPanelConstraints);

		// the new patient, typed in when "Pacient existent" is unticked (after Durata, so the
		// fields above keep their order)
		this.nume = addPatientField(buttonPanel, buttonPanelConstraints, "Nume");
		this.prenume = addPatientField(buttonPanel, buttonPanelConstraints, "Prenume");
		this.telefonMobil = addPatientField(buttonPanel, buttonPanelConstraints, "Telefon mobil");
		this.dataNasterii = addPatientField(buttonPanel, buttonPanelConstraints, "Data nasterii");
		this.telefonFix = addPatientField(buttonPanel, buttonPanelConstraints, "Telefon fix");
		this.adresa = addPatientField(buttonPanel, buttonPanelConstraints, "Adresa");
		this.cnp = addPatientField(buttonPanel, buttonPanelConstraints, "CNP");

		//cauta
		buttonPanelConstraints.gridy++;
		buttonPanelConstraints.gridx = 0;
		// gridwidth 2 stays in force from here, so both the search button and the results list
		// span the two form columns.
		buttonPanelConstraints.gridwidth = 2;
		JButton cauta = new JButton("Cauta");
		cauta.addActionListener(new ProgramComboListener(this));
		
		buttonPanel.add(cauta, buttonPanelConstraints);

		//tabelul cu rezultate
		buttonPanelConstraints.gridy++;
		buttonPanelConstraints.gridx=0;
		// weighty 1 gives the spare form height to the ProgramListPanel results.
		buttonPanelConstraints.fill=GridBagConstraints.BOTH;
		buttonPanelConstraints.weighty=1;
		
		ProgramListPanel lp = new ProgramListPanel(this);
		lp.doStuff();
		buttonPanel.add(lp, buttonPanelConstraints);


		// Each callback receives this panel; the second arguments 71, 1 and 41 are passed through
		// as they stand.
		logic.addListener(new DoctorRefreshCallback(this), 71);        
		ProductManager.getInstance().addListener(new ServerDataCallback(this), 1);
		ClientManager.getInstance().addListener(new ClinicDataCallback(this), 41);

		// fillCombo clears each combo first, so each one holds only the current list.
		fillCombo(medic, logic.getStaffList());
		fillCombo(specialitate, ProductManager.getInstance().getAllSubCategories());
		fillCombo(pacienti, ClientManager.getInstance().getPersFizice());

		// The form starts in existing-patient mode.
		this.existent.setSelected(true);

		buttonPanel.setBorder(new TitledBorder("Programare"));
		componentPanel.add(buttonPanel, componentPanelConstraints);

		splitPane.setRightComponent(componentPanel);
		
		
		this.add(splitPane, gridBagConstraints);
	}

	private void refreshMedicFilter()
	{
		// Clearing first keeps repeated refreshes from duplicating entries; the
		// DefaultComboBoxModel behind a plain JComboBox selects the first item added to an empty
		// list, so the toti entry ends up selected.
		this.medicFiltru.removeAllItems();
		Vector staffList = this.logic.getStaffList();
		// The toti entry sits at index 0 and staff members follow at 1..n, so 3 staff give 4
		// items.
		ClinicItem toti = new ClinicItem(UiStrings.toti ,"");
		
		this.medicFiltru.addItem(toti);
		for (Iterator iter = staffList.iterator(); iter.hasNext();)
		{
			Object currentItem = iter.next();
			this.medicFiltru.addItem(currentItem);
		}
	}
	
	/**
	 * A label and its text field on the next row of the booking form.
	 */
	private static JTextField addPatientField(JPanel buttonPanel, GridBagConstraints buttonPanelConstraints, String label)
	{
		// Mutates the shared constraints: each call moves down one row, placing the label in
		// column 0 and the field in column 1, so the next caller continues below it.
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy++;
		buttonPanel.add(new JLabel(label), buttonPanelConstraints);
		JTextField field = new JTextField();
		buttonPanelConstraints.gridx++;
		buttonPanel.add(field, buttonPanelConstraints);
		return field;
	}

	private static void fillCombo(JComboBox combo, Vector list)
	{
		// Items are added in list order; an empty list leaves the combo empty, and a null list
		// throws NullPointerException at iterator().
		combo.removeAllItems();

		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			Object element = iter.next();
			combo.addItem(element);
		}
	}

	public static AbstractListPanel getListPanel(ProgramPanel object)
	{
		return object.listPanel;
	}

	public static Date getDataProgramare(ProgramPanel object)
	{
		return object.dataProgramare;
	}

	/**
	 * Like the other setters, it returns the value just assigned.
	 */
	public static Date setDataCurenta(ProgramPanel object, Date date)
	{
		return object.dataCurenta = date;
	}

	public static Date getDataCurenta(ProgramPanel object)
	{
		return object.dataCurenta;
	}

	public static int getIdMedicFiltru(ProgramPanel object)
	{
		return object.idMedicFiltru;
	}

	public static ClinicaService getLogic(ProgramPanel object)
	{
		return object.logic;
	}

	public static ClinicaService getService(ProgramPanel object)
	{
		return object.logic;
	}

	/**
	 * Returns the same field as getDataCurenta; likewise getSelectedMedic returns the same field
	 * as getIdMedic.
	 */
	public static Date getSelectedDate(ProgramPanel object)
	{
		return object.dataCurenta;
	}

	public static int getSelectedMedic(ProgramPanel object)
	{
		return object.idMedic;
	}

	public static ListTableModel getModel(ProgramPanel object)
	{
		return object.model;
	}

	public static Date setDataProgramare(ProgramPanel object, Date date)
	{
		return object.dataProgramare = date;
	}

	public static JComboBox getMedic(ProgramPanel object)
	{
		return object.medic;
	}

	public static ListTableModel getConvenabilModel(ProgramPanel object)
	{
		return object.convenabilModel;
	}

	/**
	 * Public route to fillCombo, so listeners can refill any combo, clearing it first.
	 */
	public static void populateCombo(JComboBox combo, Vector list)
	{
		fillCombo(combo, list);
	}

	public static JComboBox getSpecialitate(ProgramPanel object)
	{
		return object.specialitate;
	}

	public static JComboBox getPacienti(ProgramPanel object)
	{
		return object.pacienti;
	}

	public static ListTableModel setConvenabilModel(ProgramPanel object, ListTableModel model)
	{
		return object.convenabilModel = model;
	}

	public static JTextField getDurataText(ProgramPanel object)
	{
		return object.durataText;
	}

	public static JRadioButton getExistent(ProgramPanel object)
	{
		return object.existent;
	}

	public static JTextField getNume(ProgramPanel object)
	{
		return object.nume;
	}

	public static JTextField getPrenume(ProgramPanel object)
	{
		return object.prenume;
	}
	
	/**
	 * Clears the new-patient fields, which doStuff creates.
	 */
	public static void clearPatientFields(ProgramPanel object)
	{
		// Throws NullPointerException if doStuff has not run. The combos, the radio button, durata
		// and consultatie are left unchanged.
		object.nume.setText("");
		object.prenume.setText("");
		object.telefonMobil.setText("");
		object.telefonFix.setText("");
		object.dataNasterii.setText("");
		object.adresa.setText("");
		object.cnp.setText("");
	}
	
	public static JTextField getConsultatie(ProgramPanel object)
	{
		return object.consultatie;
	}

	public static int getIdMedic(ProgramPanel object)
	{
		return object.idMedic;
	}

	public static JComboBox getMedicFiltru(ProgramPanel object)
	{
		return object.medicFiltru;
	}

	public static int setIdMedicFiltru(ProgramPanel object, int id)
	{
		return object.idMedicFiltru = id;
	}
	
	/**
	 * Rebuilds the filter from the current staff list, which resets its selection to the toti
	 * entry.
	 */
	public static void reloadMedicFilter(ProgramPanel object)
	{
		object.refreshMedicFilter();
	}

	public static ListTableModel setModel(ProgramPanel object, ListTableModel model)
	{
		return object.model =  model;
	}
}
