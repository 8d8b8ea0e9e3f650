/*
 * Manages contract types through a table of every type from SubscriptionService and a form for
 * name, period, sessions, product, renew and graced values. fillForm copies a selected Contract
 * into the form and records it in toEdit. The save and delete listeners receive the panel itself,
 * and the static accessors expose the form fields, toEdit and the table to them. doStuff
 * initialises the panel, attaches the table mouse listener, fills the product combo and registers
 * a refresher with RestLogic's counter.
 */
package ro.ixsanix.restaurant.modules.contracte;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ContractTypeSaveListener;
import unnamed.ContractTypeDeleteListener;
import unnamed.ContractTypeTableModel;
import unnamed.ContractTypeTableMouseListener;
import unnamed.TipContractePanelRefresher;
import unnamed.ProductNameComparator4;
import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.SubscriptionService;
import unnamed.Contract;
import unnamed.ProductManager;

public class TipContractePanel extends AbstractListPanel {
	private JTextField nume;
	private JTextField perioada;
	private JTextField renew;
	private JTextField graced;
	private JTextField sedinte;
	private Contract toEdit;
	private JComboBox produse;

	/**
	 * Builds a new array on every call, so the two arrays in createTableModel are independent of
	 * each other.
	 */
	private static String[] defaultColumns() {
		return new String[]{"Nume", "Perioada", UiStrings.produs, "Nr sedinte", "Renew", "Graced"};
	}

	@Override
	public final Vector getRows() {
		return SubscriptionService.getInstance().listContracts();
	}

	@Override
	public final JPanel createBottomPanel() {
		// Two rows of label/field pairs, each ending in a button. Fields use fill NONE to keep
		// their set column sizes, while the save and delete buttons fill HORIZONTAL and so share
		// one column width.
		JPanel d = new JPanel(new GridBagLayout());
		GridBagConstraints gb = new GridBagConstraints();
		gb.anchor = GridBagConstraints.CENTER;
		gb.fill = GridBagConstraints.NONE;
		gb.weightx = 1;
		gb.gridheight = 1;
		gb.gridwidth = 1;
		gb.insets = new Insets(2, 0, 2, 0);
		gb.gridy = 0;
		gb.gridx = 0;
		d.add(new JLabel("Nume"), gb);
		gb.gridx++;
		nume = new JTextField(27);
		d.add(nume, gb);
		gb.gridx++;
		d.add(new JLabel("Perioada"), gb);
		gb.gridx++;
		perioada = new JTextField(5);
		d.add(perioada, gb);
		gb.gridx++;
		d.add(new JLabel("Sedinte"), gb);
		gb.gridx++;
		sedinte = new JTextField(5);
		d.add(sedinte, gb);
		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.gridx++;
		JButton save = new JButton(UiStrings.salveaza);
		save.addActionListener(new ContractTypeSaveListener(this, this));
		d.add(save, gb);
		gb.fill = GridBagConstraints.NONE;
		gb.gridx = 0;
		gb.gridy++;
		d.add(new JLabel(UiStrings.produs), gb);
		gb.gridx++;
		produse = new JComboBox();
		d.add(produse, gb);
		gb.gridx++;
		d.add(new JLabel("Renew"), gb);
		gb.gridx++;
		renew = new JTextField(5);
		d.add(renew, gb);
		gb.gridx++;
		d.add(new JLabel("Graced"), gb);
		gb.gridx++;
		graced = new JTextField(5);
		d.add(graced, gb);
		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.gridx++;
		JButton delete = new JButton(UiStrings.sterge);
		delete.addActionListener(new ContractTypeDeleteListener(this, this));
		d.add(delete, gb);
		d.setBorder(new TitledBorder("Salvare/stergere"));
		return d;
	}

	/**
	 * Null clears every text field but leaves the product combo as it was; a product id with no
	 * cached product also leaves the combo unchanged.
	 */
	public final void fillForm(Contract element) {
		String n = "";
		String p = "";
		String rn = "";
		String gr = "";
		String nrS = "";

		if (element != null) {
			n = element.name;
			p = element.period + "";
			rn = element.renew + "";
			gr = element.graced + "";
			nrS = element.sessions + "";
			Product prod = ProductManager.getInstance().getCachedProductSafe(element.productId);
			if (prod != null) {
				produse.setSelectedItem(prod);
			}

		}
		sedinte.setText(nrS);
		nume.setText(n);
		perioada.setText(p);
		renew.setText(rn);
		graced.setText(gr);
		toEdit = element;
	}

	@Override
	public final ListTableModel createTableModel() {
		String[] columns = defaultColumns();
		String[] columnsA = defaultColumns();
		// Every column is typed String, with one class per column name, six in all.
		return new ListTableModel(columns, AppUtils.stringClasses(columnsA.length), new ContractTypeTableModel());
	}

	@Override
	public void doStuff() {
		// init runs before the table gets its mouse listener and before the product combo is
		// filled.
		this.init();
		table.addMouseListener(new ContractTypeTableMouseListener(this));
		applyColumnConfig();
		TipContractePanelRefresher panelRefresher = new TipContractePanelRefresher(this);
		// The refresher is registered under code 2, which is passed as given.
		RestLogic.counter().addListener(panelRefresher, 2);
	}

	public final void applyColumnConfig() {
		// Clearing first means repeated calls replace the products instead of appending
		// duplicates.
		produse.removeAllItems();
		// Copying into a new Vector lets the sort reorder it without touching the collection the
		// manager returned; -1 and 1 are passed as given.
		Vector c = new Vector(ProductManager.getInstance().getProducts(-1, 1));
		Collections.sort(c, new ProductNameComparator4());
		for (Iterator iterator = c.iterator(); iterator.hasNext(); ) {
			Product product = (Product)iterator.next();
			produse.addItem(product);
		}
	}

	/**
	 * These static accessors hand the form fields, toEdit and the table to the listener classes.
	 */
	public static JTextField getNume(TipContractePanel tipcontractepanel) {
		return tipcontractepanel.nume;
	}

	public static JTextField getPerioada(TipContractePanel tipcontractepanel) {
		return tipcontractepanel.perioada;
	}

	public static JTextField getRenew(TipContractePanel tipcontractepanel) {
		return tipcontractepanel.renew;
	}

	public static JTextField getGraced(TipContractePanel tipcontractepanel) {
		return tipcontractepanel.graced;
	}

	public static JTextField getSedinte(TipContractePanel tipcontractepanel) {
		return tipcontractepanel.sedinte;
	}

	public static JComboBox getProduse(TipContractePanel tipcontractepanel) {
		return tipcontractepanel.produse;
	}

	public static Contract getToEdit(TipContractePanel tipcontractepanel) {
		return tipcontractepanel.toEdit;
	}

	public static JTable getTableComponent(TipContractePanel tipcontractepanel) {
		return tipcontractepanel.table;
	}

	public static ListTableModel getTableModel(TipContractePanel tipcontractepanel) {
		return tipcontractepanel.tableModel;
	}
}
