package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.utils.address.AddressFieldType;

/**
 * Identity and contact fields of a company client (name, fiscal code, trade register number, bank,
 * work point, phones, e-mail, web page, contact person and alias), laid out as label / field rows
 * like the natural-person form.
 */
public final class CompanyNamePanel extends JPanel {

	public JTextField numeField;
	public JTextField cuiField;
	public JTextField jField;
	public JTextField bancaField;
	public JTextField ibanField;
	public JTextField punctLucruField;
	public JTextField telFixField;
	public JTextField faxField;
	public JTextField telMobilField;
	public JTextField emailField;
	public JTextField webField;
	public JTextField persContactField;
	public JTextField alias;

	private GridBagConstraints constraints;

	public CompanyNamePanel() {
		super();
		setLayout(new GridBagLayout());

		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(2, 0, 2, 0);
		constraints.gridy = -1;

		numeField = addRow("Denumire (*)");
		cuiField = addRow("CUI");
		jField = addRow("Nr. Reg. Com.");
		bancaField = addRow("Banca");
		ibanField = addRow("IBAN");
		punctLucruField = addRow("Punct de lucru");
		telFixField = addRow("Telefon fix");
		faxField = addRow("Fax");
		telMobilField = addRow("Telefon mobil");
		emailField = addRow("Email");
		webField = addRow("Pagina web");
		persContactField = addRow("Persoana de contact");
		alias = addRow("Alias");

		setBorder(new TitledBorder(UiStrings.clientPJ));
	}

	private JTextField addRow(String label) {
		JTextField field = new JTextField("");
		constraints.gridy = constraints.gridy + 1;
		constraints.gridx = 0;
		constraints.weightx = 0;
		add(new JLabel(label), constraints);
		constraints.gridx = 1;
		constraints.weightx = 1;
		add(field, constraints);
		return field;
	}

	/**
	 * Fills the name, fiscal code and trade register number (and the phone and e-mail, when given)
	 * from a company directory lookup; fields the lookup has no value for keep their text.
	 */
	public final void fillFields(Map details) {
		setIfPresent(numeField, (String) details.get(AddressFieldType.COMPANY_NAME), true);
		setIfPresent(cuiField, (String) details.get(AddressFieldType.COMPANY_VATID), false);
		setIfPresent(jField, (String) details.get(AddressFieldType.COMPANY_REG_COM_ID), false);
		setIfPresent(telFixField, (String) details.get(AddressFieldType.PHONE), false);
		setIfPresent(emailField, (String) details.get(AddressFieldType.EMAIL), false);
	}

	private static void setIfPresent(JTextField field, String value, boolean stripQuotes) {
		if (value != null && value.trim().length() > 0) {
			field.setText(stripQuotes ? value.replace("\"", "") : value);
		}
	}

	public final void setCompanyName(String value) {
		numeField.setText(value);
	}

	public final void setCui(String value) {
		cuiField.setText(value);
	}

	public final void setJ(String value) {
		jField.setText(value);
	}

	public final void setBank(String value) {
		bancaField.setText(value);
	}

	public final void setBankIban(String value) {
		ibanField.setText(value);
	}

	public final void setPunctDeLucru(String value) {
		punctLucruField.setText(value);
	}

	public final void setTelefonFix(String value) {
		telFixField.setText(value);
	}

	public final void setFax(String value) {
		faxField.setText(value);
	}

	public final void setTelefonMobil(String value) {
		telMobilField.setText(value);
	}

	public final void setEmail(String value) {
		emailField.setText(value);
	}

	public final void setPaginaWeb(String value) {
		webField.setText(value);
	}

	public final void setPersoanaContact(String value) {
		persContactField.setText(value);
	}

	public final void setAlias(String value) {
		alias.setText(value);
	}
}
