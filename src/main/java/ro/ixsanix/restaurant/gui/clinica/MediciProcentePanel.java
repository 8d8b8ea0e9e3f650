/*
 * Builds the tab that assigns a percentage to a doctor for a product category. All of its
 * construction happens in the constructor, so doStuff is empty. The doctor combo is filled from
 * the clinic service's staff list and the category combo from the product manager's categories.
 * Both fills run at construction, and again through refreshMedici or update and through
 * refreshCategorii or reload. The handlers and the selection listener receive the panel and work
 * on the current entry, the model and the fields through the static accessors.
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
import unnamed.ItemKey;
import unnamed.MediciProcentDeleteListener;
import unnamed.MediciProcentListPanel;
import unnamed.MediciProcentReloadAction;
import unnamed.MediciProcentRefreshListener;
import unnamed.MediciProcentSaveListener;
import unnamed.MediciProcentSelectionListener;
import unnamed.MediciProcentUpdateAction;
import unnamed.Messages;
import unnamed.PurchaseLine;
import unnamed.ProductManager;
import unnamed.ClinicItem;
import unnamed.TabColorPanel;

public class MediciProcentePanel extends TabColorPanel {
	private JTextField _procent;
	private JComboBox _medic;
	private JComboBox _categorie;
	private ClinicaService logic;
	/**
	 * Used here for the category list and for its change listener.
	 */
	private ProductManager nomenclaturaLogic;
	/**
	 * Null until loadMedicProcent stores an entry, and null again after clearMedicProcent or
	 * clearSelection.
	 */
	private PurchaseLine medicProcent= null;
	/**
	 * Null until setModelProcent is called from outside.
	 */
	private ListTableModel modelProcent;

	public MediciProcentePanel() {
		logic = ClinicaService.getInstance();
		nomenclaturaLogic = ProductManager.getInstance();
		// The layout is built in the constructor, so the panel is complete as soon as it exists.
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		{
			// important all values
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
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
			igbc.weightx = 1.0;
			igbc.weighty = 1.0;
			igbc.gridheight = 1;
			igbc.gridwidth = 1;
			igbc.insets = new Insets(2, 2, 2, 2);

			igbc.gridx = 0;
			igbc.gridy = 0;
			
			// medic
			// label
			JLabel lblMedic = new JLabel("Medic:");
			staffPanel.add(lblMedic, igbc);
			igbc.gridx++;
			// combo
			_medic = new JComboBox();
			staffPanel.add(_medic, igbc);

			// categorie
			igbc.gridx++;
			// label
			JLabel lbl = new JLabel("Categorie:");
			staffPanel.add(lbl, igbc);
			igbc.gridx++;
			// combo
			_categorie = new JComboBox();
			staffPanel.add(_categorie, igbc);
			
			// procent
			igbc.gridx++;
			// label
			JLabel lblProcent = new JLabel("Procent:");
			staffPanel.add(lblProcent, igbc);
			igbc.gridx++;
			// text
			_procent = new JTextField();
			staffPanel.add(_procent, igbc);

			// Column 3 is set before moving to row 1, so the buttons sit in columns 3 to 5, under
			// the category combo, the percentage label and the percentage field.
			igbc.gridx=3;

			// begin next row
			igbc.gridy++;

			// add button
			JButton add = new JButton("Adauga / Salveaza");
			add.addActionListener(new MediciProcentSaveListener(this));
			staffPanel.add(add, igbc);

			igbc.gridx++;
			// delete button
			JButton delete = new JButton(Messages.sterge);
			delete.addActionListener(new MediciProcentDeleteListener(this));
			staffPanel.add(delete, igbc);

			igbc.gridx++;
			// refresh button
			JButton refresh = new JButton(Messages.renunta);
			refresh.addActionListener(new MediciProcentRefreshListener(this));
			staffPanel.add(refresh, igbc);
		}
		staffPanel.setBorder(new TitledBorder("Procente"));

		// add the edit panel to parent panel
		this.add(staffPanel, gbc);
		gbc.gridy++;
		gbc.weighty = 1.0;
		// procente list manager
		AbstractListPanel staffListPanel = new MediciProcentListPanel(this);
		{
			final MediciProcentSelectionListener action = new MediciProcentSelectionListener(this);
			staffListPanel.action = action;

			staffListPanel.doStuff();
			staffListPanel.setBorder(new TitledBorder("Lista medici procente"));
		}
		this.add(staffListPanel, gbc);

		// register for various events
		nomenclaturaLogic.addListener(new MediciProcentReloadAction(this), 1);
		// This listener goes to the clinic service under id 71, and the one above goes to the
		// product manager under id 1; both are added before the combos are first filled.
		logic.addListener(new MediciProcentUpdateAction(this), 71);
		
		// initial population of category combo
		populateCategorii();
		
		// initial population of staff combo
		populateMedici();
	}
	
	
	
	/////// getter si setter
	public static JComboBox getMedicCombo(MediciProcentePanel theInstance) {
		return theInstance._medic;
	}

	public static JComboBox getCategorieCombo(MediciProcentePanel theInstance) {
		return theInstance._categorie;
	}

	public static JTextField getProcent(MediciProcentePanel theInstance) {
		return theInstance._procent;
	}

	
	/**
	 * Both combos need at least one item, because setSelectedIndex(0) on an empty combo throws
	 * IllegalArgumentException before the text is cleared; the stored entry stays until
	 * clearMedicProcent.
	 */
	public static void clearFields(MediciProcentePanel theInstance) {
		theInstance._medic.setSelectedIndex(0);
		theInstance._categorie.setSelectedIndex(0);
		theInstance._procent.setText("");
	}
	

	public static PurchaseLine getMedicProcent(MediciProcentePanel theInstance) {
		return theInstance.medicProcent;
	}

	public static ClinicaService getLogic(MediciProcentePanel theInstance) {
		return theInstance.logic;
	}

	public static PurchaseLine clearMedicProcent(MediciProcentePanel theInstance) {
		return theInstance.medicProcent = null;
	}
	
	
	public static ListTableModel getModelProcent(MediciProcentePanel theInstance) {
		return theInstance.modelProcent;
	}

	public static ListTableModel setModelProcent(MediciProcentePanel theInstance, ListTableModel modelProcent) {
		return theInstance.modelProcent = modelProcent;
	}
	
	/**
	 * m must not be null. m.code and m.name are matched against combo items by equals, and a combo
	 * with no match keeps its previous selection; m.amount becomes text by string concatenation,
	 * so 15 turns into "15".
	 */
	public static void loadMedicProcent(MediciProcentePanel theInstance,PurchaseLine m) {
		theInstance.medicProcent = m;
		theInstance._medic.setSelectedItem(m.code);
		theInstance._categorie.setSelectedItem(m.name);
		theInstance._procent.setText(m.amount + "");
	}
	
	public static void refreshCategorii(MediciProcentePanel theInstance) {
		theInstance.populateCategorii();
	}

	public static void refreshMedici(MediciProcentePanel theInstance) {
		theInstance.populateMedici();
	}

	// accessors used by the save, delete and refresh handlers
	public static ClinicaService getService(MediciProcentePanel theInstance) {
		return theInstance.logic;
	}

	public static PurchaseLine getCurrentProcent(MediciProcentePanel theInstance) {
		return theInstance.medicProcent;
	}

	public static JTextField getProcentField(MediciProcentePanel theInstance) {
		return theInstance._procent;
	}

	/**
	 * Same as clearFields, with the same need for non-empty combos.
	 */
	public static void resetForm(MediciProcentePanel theInstance) {
		clearFields(theInstance);
	}

	/**
	 * Same as clearMedicProcent, but without returning the null.
	 */
	public static void clearSelection(MediciProcentePanel theInstance) {
		clearMedicProcent(theInstance);
	}

	/** Products changed (event 1): reload the categories. */
	public static void reload(MediciProcentePanel theInstance) {
		theInstance.populateCategorii();
	}

	/** Doctors changed (event 71): reload the doctors. */
	public static void update(MediciProcentePanel theInstance) {
		theInstance.populateMedici();
	}

	
	@Override
	public void doStuff() {
	}
	
	/**
	 * Clears the combo and refills it from loadCategories(1) on the product manager; with the
	 * default model, the first category added becomes selected.
	 */
	private void populateCategorii() {
		_categorie.removeAllItems();
		for (ItemKey cat : nomenclaturaLogic.loadCategories(1)) {
			_categorie.addItem(cat);
		}
	}
	
	/**
	 * Refills from logic.getStaffList(), cast to a Vector of ClinicItem; the chosen doctor is not
	 * kept across a refill, and the first one added becomes selected.
	 */
	private void populateMedici() {
		_medic.removeAllItems();
		for (ClinicItem m : (Vector<ClinicItem>) logic.getStaffList()) {
			_medic.addItem(m);
		}
	}
	
	
}
