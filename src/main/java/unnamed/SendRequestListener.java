/*
 * Validates the license request form when the send button is pressed, checking fields in a fixed
 * order and stopping at the first failure. A failure shows a message, usually restores the field's
 * saved value captured at construction, and leaves the dialog open for another try. Optional
 * fields that are empty are replaced with a placeholder while their request flag is off. On
 * success it stores the reseller id, wraps the accepted values in LicenseRequestData, and lets
 * LicenseHelper build resultLicense. It then disposes the dialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.utils.noarch.Validators;

final class SendRequestListener implements ActionListener {

	/**
	 * Parent for the message and confirmation dialogs.
	 */
	private Component component;
	/**
	 * The original values are the saved-license values written back into a field whose new input
	 * is rejected.
	 */
	private String originalHdd;
	private String originalEmail;
	private int originalSequence;
	private String originalCui;
	private String originalMobile;
	private String originalBdId;
	private String originalBrand;
	private String originalSocietate;
	private String originalClient;
	final LicenseRequestPanel panel;

	SendRequestListener(LicenseRequestPanel panel, Component component, String oldHddId, String oldEmail, int oldSequence, String oldCui, String oldMobile,
			String oldBaseId, String oldBrand, String oldSocietate, String oldClientId) {
		this.panel = panel;

		this.component = component;
		this.originalHdd = oldHddId;
		this.originalEmail = oldEmail;

		this.originalSequence = oldSequence;
		this.originalCui = oldCui;
		this.originalMobile = oldMobile;

		this.originalBdId = oldBaseId;
		this.originalBrand = oldBrand;
		this.originalSocietate = oldSocietate;
		this.originalClient = oldClientId;

	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (!Validators.correctString(panel.hddId.getText())) {
			DialogUtils.showNimbusMessage(component, "Identificator hardware incorect", UiStrings.nuPotContinua);
			panel.hddId.setText(originalHdd);
			return;
		}

		String toText = panel.emailAddress.getText();
		if (!Validators.correctString(toText)) {
			DialogUtils.showNimbusMessage(component, "Adresa email incorecta", UiStrings.nuPotContinua);
			panel.emailAddress.setText(originalEmail);
			return;
		}

		// A trusted address short-circuits the confirmation dialog. Declining the dialog restores
		// the saved email and aborts.
		boolean skipEmailConfirmation = StringUtils.isTrustedEmail(toText) || DialogUtils.confirm(component, "Confirmati ca adresa \"" + toText + "\" este corecta",
				UiStrings.confirmare);
		if (!skipEmailConfirmation) {
			panel.emailAddress.setText(originalEmail);
			return;
		}

		if (!Validators.correctInteger(panel.sequence.getText())) {
			DialogUtils.showNimbusMessage(component, "Secventa incorecta", UiStrings.nuPotContinua);
			panel.sequence.setText(String.valueOf(originalSequence));
			return;
		}

		// A lower sequence passes only after confirmation. For example, with a saved 12, typing 10
		// asks the user, while 12 or more passes without a question.
		if (Integer.parseInt(panel.sequence.getText()) < originalSequence) {
			if (!DialogUtils.confirm(component, "Secventa introdusa " + Integer.parseInt(panel.sequence.getText()) +
					" este mai mica decat ultima secventa " + originalSequence + " . Doriti sa continuati ", UiStrings.confirmare)) {
				panel.sequence.setText(String.valueOf(originalSequence));
				return;
			}
		}

		if (!Validators.correctString(panel.mainVersion.getText())) {
			DialogUtils.showNimbusMessage(component, "Versiune majora incorecta", UiStrings.nuPotContinua);
			// Unlike the other fields, this one is reset to "2018" rather than to a saved value.
			panel.mainVersion.setText("2018");
			return;
		}

		ConfigEntry2 product = (ConfigEntry2) panel.chosenApp.getSelectedItem();
		// Entries flagged exclude are categories. The user must pick a concrete product before
		// continuing.
		if (product.exclude) {
			DialogUtils.showNimbusMessage(component, "Alegeti un produs nu o categorie de produse", UiStrings.nuPotContinua);
			return;
		}


		///////////////// cui ////////////////
		StringBuffer saveCui = new StringBuffer();
		// The CUI is always required, whatever the request flags say.
		if (!Validators.correctString(panel.cui.getText())) {
			DialogUtils.showNimbusMessage(component, "CUI incorect", UiStrings.nuPotContinua);
			panel.cui.setText(originalCui);
			return;
		} else {
			saveCui.append(panel.cui.getText());
		}
		///////////////// cui ////////////////

		///////////////// mobile ////////////////
		StringBuffer mobileString = new StringBuffer();

		// When requestMobileNumber is false, a blank or invalid number is sent as "-" instead of
		// blocking the request.
		if (!Validators.correctString(panel.mobileNumber.getText())) {
			if (panel.requestMobileNumber) {
				DialogUtils.showNimbusMessage(component, "Numar mobil incorect", UiStrings.nuPotContinua);
				panel.mobileNumber.setText(originalMobile);
				return;
			} else {
				mobileString.append("-");
			}
		} else {
			mobileString.append(panel.mobileNumber.getText());
		}
		///////////////// mobile ////////////////


		///////////////// bd ////////////////
		StringBuffer bdName = new StringBuffer();

		// The same pattern applies to the location: it is required only when
		// requestLocatiePunctLucru is set, and is otherwise sent as "-".
		if (!Validators.correctString(panel.bdID.getText())) {
			if (panel.requestLocatiePunctLucru) {
				DialogUtils.showNimbusMessage(component, "Identificator baza incorect", UiStrings.nuPotContinua);
				panel.bdID.setText(originalBdId);
				return;
			} else {
				bdName.append("-");
			}
		} else {
			bdName.append(panel.bdID.getText());
		}
		///////////////// bd ////////////////

		///////////////// brand ////////////////
		StringBuffer brand = new StringBuffer();

		if (!Validators.correctString(panel.brand.getText())) {
			if (panel.requestBrand) {
				DialogUtils.showNimbusMessage(component, "Brand incorect", UiStrings.nuPotContinua);
				panel.brand.setText(originalBrand);
				return;
			} else {
				brand.append("-");
			}
		} else {
			brand.append(panel.brand.getText());
		}
		///////////////// brand ////////////////

		///////////////// societate ////////////////
		StringBuffer societate = new StringBuffer();

		// The company is required only when requestSocietate is set. Otherwise an invalid value
		// becomes "-".
		if (!Validators.correctString(panel.societate.getText())) {
			if (panel.requestSocietate) {
				DialogUtils.showNimbusMessage(component, "Societate incorecta", UiStrings.nuPotContinua);
				panel.societate.setText(originalSocietate);
				return;
			} else {
				societate.append("-");
			}
		} else {
			societate.append(panel.societate.getText());
		}
		///////////////// societate ////////////////

		///////////////// clientName ////////////////
		StringBuffer clientName = new StringBuffer();

		if (!Validators.correctString(panel.clientName.getText())) {
			if (panel.requestClientGrupServisant) {
				DialogUtils.showNimbusMessage(component, "Client / Grup / Servisant incorect", UiStrings.nuPotContinua);
				panel.clientName.setText(originalClient);
				return;
			} else {
				// Falls back to the hardware id, which has already passed validation above.
				clientName.append(panel.hddId.getText());
			}
		} else {
			clientName.append(panel.clientName.getText());
		}
		///////////////// clientName ////////////////

		if (!Validators.correctUUID(panel.resellerIdField.getText())) {
			DialogUtils.showNimbusMessage(component, "Reseller UUID incorect", UiStrings.nuPotContinua);
			panel.resellerIdField.setText("");
			panel.resellerIdField.requestFocus();
			return;
		}
		panel.resultResellerId = panel.resellerIdField.getText();

		// Passes this listener so LicenseRequestData can read the expiry, modules, hardware id,
		// sequence and version live from the panel.
		LicenseRequestData requestData = new LicenseRequestData(SendRequestListener.this, product, brand, societate, saveCui, bdName, clientName, toText, mobileString);
		panel.resultLicense = LicenseHelper.buildLicense(requestData, panel.pcNameInterface);
		// Closing the dialog here needs panel.dialog to have been set by the code that shows the
		// form.
		panel.dialog.dispose();
	}
}
