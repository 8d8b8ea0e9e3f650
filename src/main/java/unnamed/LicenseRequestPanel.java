/*
 * Builds a Swing form, pre-filled from a saved license, for requesting a new license. The
 * constructor reads the saved Licenta_App block, the contact list and the common attributes. It
 * then creates each field, adds it to the MigLayout only when its show flag allows, and fills it
 * from the saved values. The saved values are handed to SendRequestListener, which validates the
 * form on send, sets resultLicense and resultResellerId, and disposes the dialog. CancelListener
 * only disposes it. The caller must assign dialog before either button is pressed, since both
 * listeners dispose it.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

// license request frame UI panel
public final class LicenseRequestPanel extends JPanel {

	JTextField bdID;
	JTextField clientName;
	JTextField brand;
	JTextField societate;
	JTextField cui;
	JTextField hddId;
	JTextField sequence;
	JTextField dataExpirare;
	JTextField mainVersion;
	JTextField emailAddress;
	JTextField mobileNumber;
	JTextField resellerIdField;
	JComboBox<ConfigEntry2> chosenApp;
	ScrollableListPanel modulesMultichoiceCombo;

	public JDialog dialog;
	public LicenseBean resultLicense;
	public String resultResellerId;
	PcNameProvider pcNameInterface;

	/**
	 * Builds the license request form from a saved license.
	 *
	 * @param savedLicense          the saved license.
	 * @param config                the product list configuration.
	 * @param modulesConfig         the modules list configuration.
	 * @param pcNameProvider        the pc name provider.
	 * @param defaultVersion        the major version shown in the form.
	 */
	public LicenseRequestPanel(final LicenseBean savedLicense, final String config, final String modulesConfig, final PcNameProvider pcNameProvider,
			final String defaultVersion) {
		this.pcNameInterface = pcNameProvider;
		this.setLayout(new MigLayout());

		// The saved license must have a Licenta_App list with at least one entry and a DateContact
		// list. A missing key gives a NullPointerException, and an empty Licenta_App list gives an
		// IndexOutOfBoundsException.
		Map<String, List<Map<String, String>>> data = savedLicense.attributes;
		// general, mandatory info
		final Map<String, String> appFields = data.get(LicenseElement.Licenta_App.name()).get(0);
		// optional info
		final Map<String, String> commonAttr = savedLicense.commonAttr;

		JLabel info = new JLabel("Campurile marcate cu (*) sunt obligatorii !");
		info.setForeground(Color.RED);
		this.add(info, "wrap, growx, span 2");

		// now contact fields
		this.emailAddress = new JTextField(30);
		this.emailAddress.setEditable(true);
		this.add(new JLabel("Adresa email - aici veti primi licenta (*)"));
		this.add(emailAddress, "wrap, growx");

		this.mobileNumber = new JTextField(20);
		this.mobileNumber.setEditable(true);
		this.add(new JLabel("Telefon mobil - daca avem neclaritati"));
		this.add(mobileNumber, "wrap, growx");

		// Each contact's tip must name a ContactType, or valueOf throws IllegalArgumentException.
		// A later contact of the same type overwrites an earlier one, and any other type leaves
		// both fields untouched.
		for (Map<String, String> contact : savedLicense.attributes.get(LicenseElement.DateContact.name())) {
			Map<String, String> stringStringMap = contact;
			String pattern = stringStringMap.get(ValueType.tip.name());
			String key = stringStringMap.get(ValueType.valoare.name());
			ContactType ctype = ContactType.valueOf(pattern);
			switch (ctype) {
			case Email:
				this.emailAddress.setText(key);
				break;
			case Tel:
				this.mobileNumber.setText(key);
				break;
			}
		}

		// Read after the contact loop so they hold the saved email and mobile, which
		// SendRequestListener restores when it rejects an input.
		String oldMobile = this.mobileNumber.getText();
		String oldEmail = this.emailAddress.getText();


		// now add company entity, typically "GRUP" or "CLIENT" or "SERVISANT"
		this.clientName = new JTextField(20);
		this.clientName.setEditable(true);
		// The field is created and filled even when hidden, so SendRequestListener can always read
		// it. The same holds for the fields below.
		if (showGroup) {
			this.add(new JLabel("Client / Grup / Servisant (*)"));
			this.add(clientName, "wrap, growx");
		}

		String oldClientId = savedLicense.clientName;
		this.clientName.setText(oldClientId);


		// now add Client.BaseID
		this.bdID = new JTextField(20);
		this.bdID.setEditable(true);
		if (showPunctLucru) {
			this.add(new JLabel("Punct de lucru / Nume locatie"));
			this.add(bdID, "wrap, growx");
		}

		String oldBaseId = savedLicense.bdID;
		this.bdID.setText(oldBaseId);


		// now brand
		this.brand = new JTextField(20);
		this.brand.setEditable(true);
		if (showBrand) {
			this.add(new JLabel("Brand"));
			this.add(brand, "wrap, growx");
		}

		String oldBrand = commonAttr.get(CompanyAttribute.brand.name());
		this.brand.setText(oldBrand);



		// now societate
		this.societate = new JTextField(20);
		this.societate.setEditable(true);
		if (showSocietate) {
			this.add(new JLabel("Societate"));
			this.add(societate, "wrap, growx");
		}

		String oldSocietate = commonAttr.get(CompanyAttribute.societate.name());
		this.societate.setText(oldSocietate);


		// now cui
		this.cui = new JTextField(20);
		this.cui.setEditable(true);
		if (showCui) {
			this.add(new JLabel("CIF/CUI/CNP beneficiar (*)"));
			this.add(cui, "wrap, growx");
		}

		String oldCui = commonAttr.get(CompanyAttribute.cui.name());
		// A valid saved CUI is shown and locked. Otherwise the field is emptied and stays editable
		// for the user to fill in.
		if (Validators.correctString(oldCui)) {
			cui.setText(oldCui);
			cui.setEditable(false);
		} else {
			this.cui.setText("");
		}

		// product field
		this.add(new JLabel("Tip licenta (*)"));
		Vector<ConfigEntry2> products = LicenseHelper.parseConfig(config);
		chosenApp = new JComboBox<>(products);
		String productName = appFields.get(LicenseAttribute.tip_aplicatie.name());
		for (ConfigEntry2 candidate : products) {
			// The match ignores case, and a later match wins. With no match the combo keeps its
			// default selection, the first product. A null tip_aplicatie throws
			// NullPointerException.
			if (productName.equalsIgnoreCase(candidate.name)) {
				chosenApp.setSelectedItem(candidate);
			}
		}

		this.add(chosenApp, "wrap, growx");

		// next line should contain allowed modules
		Vector<ConfigEntry2> possibleModules = LicenseHelper.parseConfig(modulesConfig);
		modulesMultichoiceCombo = new ScrollableListPanel(possibleModules, 10);

		// The list is built even when the config yields no modules, so
		// LicenseRequestData.getModules can still read its selection. Only the label and the list
		// are skipped.
		if (possibleModules.size() > 0) {
			this.modulesMultichoiceCombo.setSelectedItems(possibleModules, false);
			this.add(new JLabel("Module suplimentare (*)"));
			this.add(modulesMultichoiceCombo, "wrap, growx");
		}


		this.hddId = new JTextField(20);
		this.hddId.setEditable(true);
		this.add(new JLabel("Identificator hardware (*)"));
		this.add(hddId, "wrap, growx");
		String oldHddId = appFields.get(LicenseAttribute.hdd_id.name());
		// A valid saved hardware id is locked in place. Otherwise the user must type one, since
		// SendRequestListener requires it.
		if (Validators.correctString(oldHddId)) {
			hddId.setText(oldHddId);
			hddId.setEditable(false);
		} else {
			this.hddId.setText("");
		}


		this.sequence = new JTextField(5);
		this.sequence.setEditable(true);
		String seqString = appFields.get(LicenseAttribute.sequence.name());
		// Throws NumberFormatException if the saved sequence is missing or not numeric. The parsed
		// value becomes the baseline for the lower-sequence check in SendRequestListener.
		int oldSequence = Integer.parseInt(seqString);
		this.sequence.setText(seqString);
		this.sequence.setEditable(false);

		if (showSecventa) {
			this.add(new JLabel("Secventa curenta (*)"));
			this.add(sequence, "wrap, growx");
		}


		this.dataExpirare = new JTextField(10);
		this.dataExpirare.setEditable(true);
		this.add(new JLabel("Licenta CURENTA expira la "));
		this.add(dataExpirare, "wrap, growx");

		// The current expiry date is display only.
		this.dataExpirare.setEditable(false);

		String dateString = appFields.get(LicenseAttribute.data_expirare.name());
		// Only a date valid under DATE_FORMAT is shown, re-formatted through parse and format.
		// Otherwise the field stays empty, and LicenseRequestData.getExpiryDate falls back to the
		// current time.
		if(Validators.correctDate(dateString, Formatters.DATE_FORMAT)){
			try {
				Date dd = Formatters.DATE_FORMAT.parse(dateString);
				dateString = Formatters.DATE_FORMAT.format(dd);
				this.dataExpirare.setText(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		this.mainVersion = new JTextField(10);
		this.mainVersion.setEditable(false);
		if (showMajorVersion) {
			this.add(new JLabel("Versiune majora (*)"));
			this.add(mainVersion, "wrap, growx");
		}
		// Not editable, so the major version sent is defaultVersion unless it is empty, which the
		// listener rejects.
		this.mainVersion.setText(defaultVersion);

		this.resellerIdField = new JTextField(20);
		this.resellerIdField.setEditable(true);
		this.add(new JLabel("Reseller Id (*)"));
		this.add(resellerIdField, "wrap, growx");

		final int oldSequence1 = oldSequence;
		final String oldEmail1 = oldEmail, oldMobile1 = oldMobile, oldCui1 = oldCui, oldBaseId1 = oldBaseId, oldBrand1 = oldBrand, oldSocietate1 = oldSocietate, oldClientId1 = oldClientId;
		JButton okbtn = new JButton("Trimite cererea");
		// The panel is passed twice: once as the form to validate and once as the parent component
		// for message dialogs.
		okbtn.addActionListener(new SendRequestListener(this, this, oldHddId, oldEmail1, oldSequence1, oldCui1, oldMobile1, oldBaseId1, oldBrand1, oldSocietate1, oldClientId1));
		// install buttons
		this.add(okbtn);
		JButton cancelbtn = new JButton("Renunta");
		cancelbtn.addActionListener(new CancelListener(this));
		this.add(cancelbtn, "wrap");
	}

	/**
	 * Instance field initializers run before the constructor body despite their position, so these
	 * values decide which rows it adds. showBrand, showSocietate and showSecventa start false,
	 * which hides those rows.
	 */
	private boolean showGroup = true;
	private boolean showCui = true;
	private boolean showPunctLucru = false;
	private boolean showResellerIdField = false;
	private boolean showBrand;
	private boolean showSocietate;
	private boolean showSecventa;
	private boolean showMajorVersion = true;

	/**
	 * These start false. While false, SendRequestListener replaces an empty brand, company,
	 * location or mobile with "-", and an empty client name with the hardware id, instead of
	 * rejecting them.
	 */
	boolean requestBrand;
	boolean requestSocietate;
	boolean requestLocatiePunctLucru;
	boolean requestClientGrupServisant;
	private boolean requestDataExpirare;
	private boolean requestMajorVersion;
	boolean requestMobileNumber;

	private int maxLicenseDays;
}
