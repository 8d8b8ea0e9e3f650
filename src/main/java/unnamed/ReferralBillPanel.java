package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.utils.Client;

/**
 * Referral ticket (bilet de trimitere) form shown in a modal dialog: payer (health insurance
 * house), CAS package, series and number, diagnosis, doctor's stamp code, insured code and an
 * optional attached file. "Salveaza" sets save and closes the dialog; the caller then reads the
 * fields. When the panel was filled from an existing ticket, edit is set and idBiletTrimitere
 * holds its id.
 */
public final class ReferralBillPanel extends JPanel {

	/** The form opened last; emptyText clears it. */
	private static ReferralBillPanel current;

	public JComboBox platitori;
	public JComboBox pachete;
	public JTextField serie;
	public JTextField numar;
	public JTextField codDiagnostic;
	public JTextField denDiagnostic;
	public JTextField codParafa;
	public JTextField codAsigurat;
	private JLabel fisier;

	public JDialog dialog;
	public boolean save = false;
	public boolean edit = false;
	public int idBiletTrimitere = -1;
	/** Id of the stored attachment, or -1 when no file was attached. */
	public int idFile = -1;

	public ReferralBillPanel() {
		super(new GridBagLayout());
		current = this;

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;

		ClinicaService.getInstance();
		platitori = new SearchComboBox(new FilterableListModel(ClinicaService.getCompanyGroups()), true);
		platitori.setPrototypeDisplayValue("111111111111111111111111111111111");
		addRow("Platitor", platitori, c);

		pachete = new SearchComboBox(new FilterableListModel(ClinicaService.getCasePacheteCategories()), true);
		pachete.setPrototypeDisplayValue("111111111111111111111111111111111");
		addRow("Pachet CAS", pachete, c);

		serie = new JTextField();
		addRow("Serie", serie, c);
		numar = new JTextField();
		addRow("Numar", numar, c);
		codDiagnostic = new JTextField();
		addRow("Cod diagnostic", codDiagnostic, c);
		denDiagnostic = new JTextField();
		addRow("Diagnostic", denDiagnostic, c);
		codParafa = new JTextField();
		addRow("Cod parafa", codParafa, c);
		codAsigurat = new JTextField();
		addRow("Cod asigurat", codAsigurat, c);

		JButton atasare = new JButton("Ataseaza fisier");
		atasare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				attachFile();
			}
		});
		fisier = new JLabel("");
		c.gridx = 0;
		add(atasare, c);
		c.gridx = 1;
		add(fisier, c);
		c.gridy++;

		JButton salveaza = new JButton(UiStrings.salveaza);
		salveaza.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save = true;
				closeDialog();
			}
		});
		JButton renunta = new JButton(UiStrings.renunta);
		renunta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save = false;
				closeDialog();
			}
		});
		c.gridx = 0;
		add(salveaza, c);
		c.gridx = 1;
		add(renunta, c);
	}

	private void addRow(String label, java.awt.Component field, GridBagConstraints c) {
		c.gridx = 0;
		c.weightx = 0.0;
		add(new JLabel(label), c);
		c.gridx = 1;
		c.weightx = 1.0;
		add(field, c);
		c.gridy++;
	}

	/**
	 * Stores the chosen file in the database; a cancelled choice or a failed store keeps the
	 * previous attachment.
	 */
	private void attachFile() {
		String path = FileChooserUtils.chooseOpenFileWithFilter(this, "Alegeti fisierul atasat", "pdf,jpg,jpeg,png");
		if (path == null) {
			return;
		}
		int id = ClinicaService.getInstance().storeFile(path);
		if (id > 0) {
			idFile = id;
			fisier.setText(new java.io.File(path).getName());
		}
	}

	private void closeDialog() {
		if (dialog != null) {
			dialog.dispose();
		}
	}

	/** Id of the chosen payer, or -1 when none is chosen. */
	public final int getPayerId() {
		Object o = platitori.getSelectedItem();
		return o instanceof Client ? ((Client) o).getId() : -1;
	}

	/** Id of the chosen CAS package, or -1 when none is chosen. */
	public final int getPackageId() {
		Object o = pachete.getSelectedItem();
		return o instanceof Product ? ((Product) o).getId() : -1;
	}

	/**
	 * Clears the text fields of the form opened last, once their values have been read.
	 */
	public static void emptyText() {
		ReferralBillPanel p = current;
		if (p == null) {
			return;
		}
		p.serie.setText("");
		p.numar.setText("");
		p.codDiagnostic.setText("");
		p.denDiagnostic.setText("");
		p.codParafa.setText("");
		p.codAsigurat.setText("");
	}
}
