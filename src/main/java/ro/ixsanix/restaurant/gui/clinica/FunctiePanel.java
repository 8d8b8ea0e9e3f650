/*
 * Builds the tab for editing functions: a bordered row with one name field and save, delete and
 * cancel buttons, above a list panel of functions. The button handlers and the row listener
 * receive this panel. Through the static accessors they read the field, the shared service and the
 * model, and they load or clear the current item. The field exists only after doStuff has run, so
 * any accessor that touches it needs that call first.
 */
package ro.ixsanix.restaurant.gui.clinica;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ListTableModel;
import unnamed.ClinicaService;
import unnamed.IdNameItem;
import unnamed.FunctieDeleteAction;
import unnamed.FunctieListPanel;
import unnamed.FunctieRefreshAction;
import unnamed.FunctieRowListener;
import unnamed.FunctieSaveAction;
import unnamed.Messages;
import unnamed.TabColorPanel;

public class FunctiePanel extends TabColorPanel {

	private JTextField _functie;
	private ListTableModel model;
	private ClinicaService logic;
	/**
	 * Null until loadFunctie stores an item, and null again after clearFunctie.
	 */
	private IdNameItem functie = null;

	public FunctiePanel() {
		logic =  ClinicaService.getInstance();
	}

	public static ListTableModel setModel(FunctiePanel theInstance, ListTableModel model) {
		return theInstance.model = model;
	}

	public static ListTableModel getModel(FunctiePanel theInstance) {
		return theInstance.model;
	}

	public static ClinicaService getLogic(FunctiePanel theInstance) {
		return theInstance.logic;
	}

	/**
	 * e must not be null, and doStuff must have run; only e.name is copied into the field, and the
	 * rest of the item is kept only in the stored reference.
	 */
	public static void loadFunctie(FunctiePanel theInstance, IdNameItem e) {
		theInstance.functie = e;
		theInstance._functie.setText(e.name);
	}

	public static IdNameItem getFunctie(FunctiePanel theInstance) {
		return theInstance.functie;
	}

	public static JTextField getFunctieField(FunctiePanel theInstance) {
		return theInstance._functie;
	}

	public static IdNameItem clearFunctie(FunctiePanel theInstance) {
		return theInstance.functie = null;
	}

	/**
	 * Leaves the stored item in place; pair it with clearFunctie for a full reset.
	 */
	public static void clearFields(FunctiePanel theInstance) {
		theInstance._functie.setText("");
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
			// The top row has weighty 0 and the list row below gets weighty 1, so resizing the tab
			// only grows the list.
			gbc.weighty = 0.0;
			gbc.gridheight = 1;
			gbc.gridwidth = 1;
			gbc.insets = new Insets(2, 2, 2, 2);

			gbc.gridx = 0;
			gbc.gridy = 0;
		}
		// functie manager panel
		JPanel functiePanel = new JPanel(new GridBagLayout());
		{
			GridBagConstraints igbc = new GridBagConstraints();
			igbc.anchor = GridBagConstraints.CENTER;
			igbc.fill = GridBagConstraints.HORIZONTAL;
			igbc.weightx = 1.0;
			igbc.weighty = 1.0;
			igbc.gridheight = 1;
			igbc.insets = new Insets(2, 2, 2, 2);

			igbc.gridx = 0;
			igbc.gridy = 0;

			// functie
			// label
			JLabel fnc = new JLabel("Functie");
			functiePanel.add(fnc, igbc);
			igbc.gridx++;
			// text
			_functie = new JTextField();
			functiePanel.add(_functie, igbc);

			// add em/save em
			igbc.gridx++;
			// add button
			JButton add = new JButton("Adauga / Salveaza");
			add.addActionListener(new FunctieSaveAction(this));
			functiePanel.add(add, igbc);

			igbc.gridx++;
			// delete button
			JButton delete = new JButton(Messages.sterge);
			delete.addActionListener(new FunctieDeleteAction(this));
			functiePanel.add(delete, igbc);

			igbc.gridx++;
			// refresh button
			JButton refresh = new JButton(Messages.renunta);
			refresh.addActionListener(new FunctieRefreshAction(this));
			functiePanel.add(refresh, igbc);

		}
		functiePanel.setBorder(new TitledBorder("Functie"));

		// add the edit panel to parent panel
		this.add(functiePanel, gbc);
		gbc.gridy++;
		gbc.weighty = 1.0;
		// functie list manager
		AbstractListPanel functieListPanel = new FunctieListPanel(this);
		{
			// The row listener is stored in the list panel's action field before that panel's
			// doStuff runs.
			final FunctieRowListener action = new FunctieRowListener(this);
			functieListPanel.action = action;

			functieListPanel.doStuff();
			functieListPanel.setBorder(new TitledBorder("Lista functii"));
		}
		this.add(functieListPanel, gbc);
	}

}
