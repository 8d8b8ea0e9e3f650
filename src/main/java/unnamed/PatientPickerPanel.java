/*
 * Panel for choosing a patient, laid out on a three-row grid: a label and the PatientField, a
 * label and a non-focusable details field, then the OK, Modifica and Pacient nou buttons. Each
 * button's listener records the outcome in the public fields and disposes the dialog holding the
 * panel.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.utils.Client;

public final class PatientPickerPanel extends JPanel {
	/**
	 * Id of the chosen patient, -1 when none has been confirmed.
	 */
	public int selected = -1;
	public boolean mustAdd = false;
	PatientField patientField;
	boolean mustEdit = false;
	JTextField cnp;
	
	/**
	 * Set by PatientPickerDialog, and the button listeners dispose it only when it is non-null.
	 */
	JDialog dialog;
	public Client selectedClient;

	public PatientPickerPanel() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2, 2, 2, 2);
		// ambele celule au weightx, weighty
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// gridheight și gridwidth specifică de câte celule este ocupată
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		
		JButton newPatient = new JButton("Pacient nou");
		JButton select = new JButton("OK");
		JButton modPatient = new JButton("Modifica");
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(new JLabel(UiStrings.pacient), gbc);
		gbc.gridx = 1;
		this.patientField = new PatientField();		
		add(this.patientField, gbc);
		
		gbc.gridy = 1;
		gbc.gridx = 0;
		add(new JLabel("Detalii"), gbc);
		gbc.gridx = 1;
		this.cnp = new JTextField(10);
		cnp.setFocusable(false);
		add(cnp, gbc);
		// Keeps the details field in step with each selection made in patientField.
		this.patientField.listeners.add(new PatientPickerListener(this));
		
		gbc.gridy = 2;
		gbc.gridx = 0;
		add(select, gbc);
		select.addActionListener(new PickerOkListener(this));
		
		gbc.gridx = 1;
		add(modPatient, gbc);
		modPatient.addActionListener(new PickerEditListener(this));
		
		gbc.gridx = 2;
		add(newPatient, gbc);
		newPatient.addActionListener(new PickerNewListener(this));
		
		this.cnp.requestFocus();
	}
}
