/*
 * Builds the doctor editing tab: a three-row form of text fields plus a function combo, with save,
 * delete and cancel buttons, above a list panel of doctors. The handlers and the selection
 * listener receive the panel and reach its widgets, the current doctor, the model and the shared
 * service through static accessors. Several pairs of these accessors return the same field under
 * two names. The function combo is filled from the service's clinic list while doStuff builds the
 * form, and it is refilled through refreshFunctii or reload. doStuff must run before any widget
 * accessor, because it creates every widget.
 */
package ro.ixsanix.restaurant.gui.clinica;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ListTableModel;
import unnamed.ClinicaService;
import unnamed.IdNameItem;
import unnamed.MedicDeleteListener;
import unnamed.MedicListPanel;
import unnamed.MedicPanelRefreshAction;
import unnamed.MedicRefreshListener;
import unnamed.MedicSaveListener;
import unnamed.MedicSelectionListener;
import unnamed.Messages;
import unnamed.ClinicItem;
import unnamed.TabColorPanel;

public class MedicPanel extends TabColorPanel {
	private JTextField _nume;
	private JTextField _prenume;
	private JTextField _locMunca;
	private JTextField _telefon;
	private JTextField _telefonMobil;
	private JTextField _adresa;
	/**
	 * Holds IdNameItem entries from logic.getClinicList(); the field is declared raw, so only
	 * populateFunctii decides what goes in.
	 */
	private JComboBox _functie;
	
	private ListTableModel model;
	private ClinicaService logic;
	/**
	 * Null until loadMedic stores a doctor, and null again after clearMedic or clearSelection.
	 */
	private ClinicItem medic= null;

	public MedicPanel() {
		logic = ClinicaService.getInstance();
	}
	
	public static ListTableModel setModel(MedicPanel theInstance, ListTableModel model) {
		return theInstance.model = model;
	}

	public static ListTableModel getModel(MedicPanel theInstance) {
		return theInstance.model;
	}

	public static ClinicaService getLogic(MedicPanel theInstance) {
		return theInstance.logic;
	}

	/**
	 * m must not be null. The function changes only if m.functie equals an item already in the
	 * combo; otherwise JComboBox keeps its previous selection while the text fields still take m's
	 * values.
	 */
	public static void loadMedic(MedicPanel theInstance,ClinicItem m) {
		theInstance.medic = m;
		theInstance._nume.setText(m.nume);
		theInstance._prenume.setText(m.prenume);
		theInstance._functie.setSelectedItem(m.functie);
		theInstance._locMunca.setText(m.locMunca);
		theInstance._adresa.setText(m.adresa);
		theInstance._telefon.setText(m.telefon);
		theInstance._telefonMobil.setText(m.telefonMobil);
	}

	
	public static JTextField getNume(MedicPanel theInstance) {
		return theInstance._nume;
	}

	public static JTextField getPrenume(MedicPanel theInstance) {
		return theInstance._prenume;
	}

	public static JTextField getLocMunca(MedicPanel theInstance) {
		return theInstance._locMunca;
	}

	public static JTextField getTelefon(MedicPanel theInstance) {
		return theInstance._telefon;
	}

	public static JTextField getTelefonMobil(MedicPanel theInstance) {
		return theInstance._telefonMobil;
	}

	public static JTextField getAdresa(MedicPanel theInstance) {
		return theInstance._adresa;
	}

	public static JComboBox getFunctieCombo(MedicPanel theInstance) {
		return theInstance._functie;
	}
	
	public static ClinicItem getMedic(MedicPanel theInstance) {
		return theInstance.medic;
	}

	public static ClinicItem clearMedic(MedicPanel theInstance) {
		return theInstance.medic = null;
	}

	

	/**
	 * setSelectedIndex(0) needs at least one function in the combo; on an empty combo JComboBox
	 * throws IllegalArgumentException before any text field is cleared.
	 */
	public static void clearFields(MedicPanel theInstance) {
		theInstance._functie.setSelectedIndex(0);
		theInstance._nume.setText("");
		theInstance._prenume.setText("");
		theInstance._locMunca.setText("");
		theInstance._telefon.setText("");
		theInstance._telefonMobil.setText("");
		theInstance._adresa.setText("");
	}

	
	
	
	public static void refreshFunctii(MedicPanel theInstance) {
		theInstance.populateFunctii();
	}

	// accessors used by the save, delete, selection and refresh handlers
	public void loadMedic(ClinicItem m) {
		loadMedic(this, m);
	}

	/**
	 * Returns the same object as getLogic; getCurrentMedic, getMediciTable, the *Field accessors
	 * and getSpecializareCombo likewise return the same objects as their shorter-named twins.
	 */
	public static ClinicaService getService(MedicPanel theInstance) {
		return theInstance.logic;
	}

	public static ClinicItem getCurrentMedic(MedicPanel theInstance) {
		return theInstance.medic;
	}

	public static ListTableModel getMediciTable(MedicPanel theInstance) {
		return theInstance.model;
	}

	public static JTextField getNumeField(MedicPanel theInstance) {
		return theInstance._nume;
	}

	public static JTextField getPrenumeField(MedicPanel theInstance) {
		return theInstance._prenume;
	}

	public static JTextField getLocMuncaField(MedicPanel theInstance) {
		return theInstance._locMunca;
	}

	public static JTextField getTelefonField(MedicPanel theInstance) {
		return theInstance._telefon;
	}

	public static JTextField getTelefonMobilField(MedicPanel theInstance) {
		return theInstance._telefonMobil;
	}

	public static JTextField getAdresaField(MedicPanel theInstance) {
		return theInstance._adresa;
	}

	public static JComboBox getSpecializareCombo(MedicPanel theInstance) {
		return theInstance._functie;
	}

	/**
	 * Same as clearFields, including its need for a non-empty function combo.
	 */
	public static void resetForm(MedicPanel theInstance) {
		clearFields(theInstance);
	}

	public static void clearSelection(MedicPanel theInstance) {
		clearMedic(theInstance);
	}

	/** Functions changed (event 74): reload the function combo. */
	public static void reload(MedicPanel theInstance) {
		theInstance.populateFunctii();
	}

	@Override
	public void doStuff() {
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		{
			// important all values
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			// The edit row gets weighty 0 and the list row below gets weighty 1, so only the list
			// grows vertically.
			gbc.weighty = 0.0;
			gbc.gridheight = 1;
			gbc.gridwidth = 1;
			gbc.insets = new Insets(2, 2, 2, 2);

			gbc.gridx = 0;
			gbc.gridy = 0;
		}
		// staff manager panel
		JPanel staffPanel = new JPanel(new GridBagLayout());
		{
			GridBagConstraints igbc = new GridBagConstraints();
			igbc.anchor = GridBagConstraints.CENTER;
			igbc.fill = GridBagConstraints.HORIZONTAL;
			// All cells keep weightx 1 and fill horizontally, so labels and widgets split spare
			// width evenly over six columns.
			igbc.weightx = 1.0;
			igbc.weighty = 1.0;
			igbc.gridheight = 1;
			igbc.gridwidth = 1;
			igbc.insets = new Insets(2, 2, 2, 2);

			igbc.gridx = 0;
			igbc.gridy = 0;

			// name
			// label
			JLabel namelbl = new JLabel("Nume:");
			staffPanel.add(namelbl, igbc);
			igbc.gridx++;
			// text
			_nume = new JTextField();
			staffPanel.add(_nume, igbc);

			// last name
			
			igbc.gridx++;
			// label
			JLabel lastnamelbl = new JLabel("Prenume:");
			staffPanel.add(lastnamelbl, igbc);
			igbc.gridx++;
			// text
			_prenume = new JTextField();
			staffPanel.add(_prenume, igbc);

			// role/position
			igbc.gridx++;
			// label
			JLabel positionlbl = new JLabel("Functie:");
			staffPanel.add(positionlbl, igbc);
			igbc.gridx++;
			// combo
			_functie = new JComboBox<IdNameItem>();
			// Filled here so the combo already has entries when the form is first shown; the same
			// fill runs again at the end of doStuff.
			populateFunctii();
			staffPanel.add(_functie, igbc);

			// begin inner row

			igbc.gridx = 0;
			// Row 0 holds name, first name and function, row 1 holds workplace, address and phone,
			// and row 2 holds the mobile phone; each label sits in an even column with its widget
			// to its right.
			igbc.gridy++;

			// job
			// label
			JLabel funclbl = new JLabel("Loc munca:");
			staffPanel.add(funclbl, igbc);
			igbc.gridx++;
			// text
			_locMunca = new JTextField();
			staffPanel.add(_locMunca, igbc);

			// adresa
			igbc.gridx++;
			// label
			JLabel lbl_adresa = new JLabel("Adresa:");
			staffPanel.add(lbl_adresa, igbc);
			igbc.gridx++;
			// text
			_adresa = new JTextField();
			staffPanel.add(_adresa, igbc);

			// telefon
			igbc.gridx++;
			// label
			JLabel lbl_phone = new JLabel("Telefon:");
			staffPanel.add(lbl_phone, igbc);
			igbc.gridx++;
			// text
			_telefon = new JTextField();
			staffPanel.add(_telefon, igbc);

			// begin next row

			igbc.gridx = 0;
			igbc.gridy++;

			
			// telefon mobil
			// label
			JLabel lbl_phoneMbl = new JLabel("Telefon mobil:");
			staffPanel.add(lbl_phoneMbl, igbc);
			igbc.gridx++;
			// text
			_telefonMobil = new JTextField();
			staffPanel.add(_telefonMobil, igbc);

			// add em/save em
			igbc.gridx = 3;
			// add button
			JButton add = new JButton("Adauga / Salveaza");
			// Buttons start at column 3 and leave column 2 of the last row empty; save, delete and
			// cancel sit under the address field, the phone label and the phone field.
			add.addActionListener(new MedicSaveListener(this));
			staffPanel.add(add, igbc);

			igbc.gridx++;
			// delete button
			JButton delete = new JButton(Messages.sterge);
			delete.addActionListener(new MedicDeleteListener(this));
			staffPanel.add(delete, igbc);

			igbc.gridx++;
			// refresh button
			JButton refresh = new JButton(Messages.renunta);
			refresh.addActionListener(new MedicRefreshListener(this));
			staffPanel.add(refresh, igbc);

		}
		staffPanel.setBorder(new TitledBorder("Medic"));

		// add the edit panel to parent panel
		this.add(staffPanel, gbc);
		gbc.gridy++;
		gbc.weighty = 1.0;
		// medic list manager
		AbstractListPanel staffListPanel = new MedicListPanel(this);
		{
			// The selection listener is set on the list panel before that panel's doStuff runs.
			final MedicSelectionListener action = new MedicSelectionListener(this);
			staffListPanel.action = action;

			staffListPanel.doStuff();
			staffListPanel.setBorder(new TitledBorder("Lista medici"));
		}
		this.add(staffListPanel, gbc);

		// register for various events
		logic.addListener(new MedicPanelRefreshAction(this), 74);
		
		// initial population of functie list
		populateFunctii();
	}
	
	/**
	 * Clears the combo and re-adds each item of logic.getClinicList(), which the cast expects to
	 * be a Vector of IdNameItem. With the default combo model, the first item added becomes
	 * selected, so after a refill a loaded doctor's function falls back to the first entry.
	 */
	private void populateFunctii() {
		_functie.removeAllItems();
		for (IdNameItem f : (Vector<IdNameItem>) logic.getClinicList()) {
			_functie.addItem(f);
		}
	}
}
