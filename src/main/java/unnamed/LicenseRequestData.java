/*
 * Presents the values accepted by SendRequestListener through the LicenseInfoSource interface, for
 * LicenseHelper to build a license. Brand, company, CUI, base id, client name, email and mobile
 * are fixed at construction. Expiry date, hardware id, sequence, main version and modules are read
 * from the owner's panel each time their getter runs. Those getters therefore reflect the form
 * fields at call time, not when this object was made.
 */
package unnamed;

import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

final class LicenseRequestData implements LicenseInfoSource {
	private ConfigEntry2 product;
	private StringBuffer brand;
	private StringBuffer societate;
	private StringBuffer cui;
	private StringBuffer bdId;
	private StringBuffer clientName;
	private String email;
	private StringBuffer mobile;
	/**
	 * Gives access to the form through owner.panel for the getters that read live field values.
	 */
	private SendRequestListener owner;

	/**
	 * Holds the values validated by the send request listener.
	 *
	 * @param owner                the listener whose panel supplies the remaining fields.
	 * @param product              the product.
	 * @param brand                the brand.
	 * @param societate            the societate.
	 * @param cui                  the cui.
	 * @param bdId                 the bd id.
	 * @param clientName           the client name.
	 * @param email                the email.
	 * @param mobile               the mobile.
	 */
	LicenseRequestData(SendRequestListener owner, ConfigEntry2 product, StringBuffer brand, StringBuffer societate, StringBuffer cui, StringBuffer bdId,
			StringBuffer clientName, String email, StringBuffer mobile) {
		this.owner = owner;
		this.product = product;
		this.brand = brand;
		this.societate = societate;
		this.cui = cui;
		this.bdId = bdId;
		this.clientName = clientName;
		this.email = email;
		this.mobile = mobile;
	}

	/**
	 * If the expiry field does not parse with DATE_FORMAT, for example when it was left empty, the
	 * stack trace is printed and the current time is returned.
	 */
	@Override
	public final Date getExpiryDate() {
		try {
			return Formatters.DATE_FORMAT.parse(owner.panel.dataExpirare.getText());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new Date();
	}

	@Override
	public final String getProductName() {
		return product.name;
	}

	/**
	 * Joins the toString of each selected module with commas and hands the result to
	 * StringUtils.split with a comma separator. For example, modules A and B give "A,B". With
	 * nothing selected, the empty string is passed.
	 */
	@Override
	public final Vector<String> getModules() {
		Vector<ConfigEntry2> selectedItems = this.owner.panel.modulesMultichoiceCombo.getSelectedItems();
		String modulesStr = "";
		for (int i = 0; i < selectedItems.size(); i++) {
			ConfigEntry2 module = selectedItems.elementAt(i);
			modulesStr += module;
			if (i < selectedItems.size() - 1) {
				modulesStr += ",";
			}
		}
		return StringUtils.split(modulesStr, ',');
	}

	@Override
	public final String getBrand() {
		return brand.toString();
	}

	@Override
	public final String getSocietate() {
		return societate.toString();
	}

	@Override
	public final String getCui() {
		return cui.toString();
	}

	@Override
	public final String getBdId() {
		return bdId.toString();
	}

	@Override
	public final String getClientName() {
		return clientName.toString();
	}

	@Override
	public final String getHddId() {
		return owner.panel.hddId.getText();
	}

	/**
	 * Integer.parseInt throws NumberFormatException when the field text is not a valid integer.
	 */
	@Override
	public final int getSequence() {
		return Integer.parseInt(owner.panel.sequence.getText());
	}

	@Override
	public final String getMainVersion() {
		return owner.panel.mainVersion.getText();
	}

	@Override
	public final String getEmail() {
		return email;
	}

	@Override
	public final String getMobile() {
		return mobile.toString();
	}
}
