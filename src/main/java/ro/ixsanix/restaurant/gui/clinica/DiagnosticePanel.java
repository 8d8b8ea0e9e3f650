/*
 * Builds the diagnostic editing tab: a bordered row with code and name fields and save, delete and
 * cancel buttons, with a list panel of diagnostics below it. The button handlers and the row
 * listener each receive this panel. They reach its private state through the static accessors,
 * which take the panel as their first argument. The loaded diagnostic lives in one field, which
 * loadDiagnostic fills and clearDiagnostic empties. doStuff must run before any accessor that
 * touches a text field, because both fields are created there.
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

import unnamed.DiagnosticDeleteAction;
import unnamed.DiagnosticListPanel;
import unnamed.DiagnosticRefreshAction;
import unnamed.DiagnosticRowListener;
import unnamed.DiagnosticSaveAction;
import unnamed.ListTableModel;
import unnamed.ClinicaService;
import unnamed.IdLabelItem;
import unnamed.Messages;
import unnamed.TabColorPanel;

public class DiagnosticePanel extends TabColorPanel {
	private JTextField _Diagnostic;
	private JTextField _cod;
	/**
	 * Stays null until setModel is called from outside; this class never assigns it on its own.
	 */
	private ListTableModel model;
	private ClinicaService logic;
	/**
	 * Null until loadDiagnostic stores an item, and null again after clearDiagnostic.
	 */
	private IdLabelItem diagnostic = null;
	
	public DiagnosticePanel() {
		logic = ClinicaService.getInstance();
	}
	
	public static JTextField getDiagnosticField(DiagnosticePanel theInstance) {
		return theInstance._Diagnostic;
	}

	

	

	
	/* getter si setter model */
	public static ListTableModel setModel(DiagnosticePanel theInstance, ListTableModel model) {
		return theInstance.model = model;
	}

	public static ListTableModel getModel(DiagnosticePanel theInstance) {
		return theInstance.model;
	}

	public static ClinicaService getLogic(DiagnosticePanel theInstance) {
		return theInstance.logic;
	}

	/**
	 * Stores d as the current diagnostic and copies its name and code into the two fields; d must
	 * not be null, and doStuff must already have created the fields.
	 */
	public static void loadDiagnostic(DiagnosticePanel theInstance, IdLabelItem d) {
		theInstance.diagnostic = d;
		theInstance._Diagnostic.setText(d.name);
		theInstance._cod.setText(d.code);
	}

	public static IdLabelItem getDiagnostic(DiagnosticePanel theInstance) {
		return theInstance.diagnostic;
	}

	public static JTextField getCod(DiagnosticePanel theInstance) {
		return theInstance._cod;
	}

	/**
	 * Empties only the text fields; the loaded diagnostic stays set until clearDiagnostic runs, so
	 * a full reset needs both calls.
	 */
	public static void clearFields(DiagnosticePanel theInstance) {
		theInstance._Diagnostic.setText("");
		theInstance._cod.setText("");
	}

	public static IdLabelItem clearDiagnostic(DiagnosticePanel theInstance) {
		return theInstance.diagnostic = null;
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
			// The edit row gets weighty 0 and keeps its preferred height; the list row below
			// switches to weighty 1 and takes all extra vertical space.
			gbc.weighty = 0.0;
			gbc.gridheight = 1;
			gbc.gridwidth = 1;
			gbc.insets = new Insets(2, 2, 2, 2);

			gbc.gridx = 0;
			gbc.gridy = 0;
		}
		// diagnostic manager panel
		JPanel diagnosticPanel = new JPanel(new GridBagLayout());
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

			// cod diagnostic
			// label
			igbc.weightx = 0.0;
			// Labels get weightx 0 and fields get 1, so spare width is split only between the two
			// text fields; for example, 200 spare pixels give each field 100.
			JLabel cd = new JLabel("Cod Diagnostic");
			diagnosticPanel.add(cd, igbc);
			igbc.gridx++;
			igbc.weightx = 1.0;
			// text
			_cod = new JTextField();
			diagnosticPanel.add(_cod, igbc);

			// nume diagnostic
			igbc.gridx++;
			igbc.weightx = 0.0;
			// label
			JLabel diagnosticLabel = new JLabel("Nume Diagnostic");
			diagnosticPanel.add(diagnosticLabel, igbc);
			igbc.gridx++;
			igbc.weightx = 1.0;
			// text
			_Diagnostic = new JTextField();
			diagnosticPanel.add(_Diagnostic, igbc);

			// Buttons go back to weightx 0 so they keep their preferred width in grid columns 4, 5
			// and 6.
			igbc.weightx = 0.0;
			igbc.gridx++;
			// add button
			JButton add = new JButton("Adauga / Salveaza");
			// Each handler gets this same panel and reads or clears the fields through the static
			// accessors.
			add.addActionListener(new DiagnosticSaveAction(this));
			diagnosticPanel.add(add, igbc);

			igbc.gridx++;
			// delete button
			JButton delete = new JButton(Messages.sterge);
			delete.addActionListener(new DiagnosticDeleteAction(this));
			diagnosticPanel.add(delete, igbc);

			igbc.gridx++;
			// refresh button
			JButton refresh = new JButton(Messages.renunta);
			refresh.addActionListener(new DiagnosticRefreshAction(this));
			diagnosticPanel.add(refresh, igbc);

		}
		diagnosticPanel.setBorder(new TitledBorder("Diagnostic"));

		// add the edit panel to parent panel
		this.add(diagnosticPanel, gbc);
		gbc.gridy++;
		gbc.weighty = 1.0;
		// diagnostic list manager
		AbstractListPanel diagnosticListPanel = new DiagnosticListPanel(this);
		{
			// The row listener, also given this panel, is stored in the list panel's action field
			// before that panel's doStuff builds it.
			final DiagnosticRowListener action = new DiagnosticRowListener(this);
			diagnosticListPanel.action = action;

			diagnosticListPanel.doStuff();
			diagnosticListPanel.setBorder(new TitledBorder("Diagnostice"));
		}
		this.add(diagnosticListPanel, gbc);
	}

}
