/*
 * Shortened natural-person edit form: the group panel is hidden and the fax field is labelled
 * "Firma". An optional mode pre-fills the name and contact fields.
 */
package ro.ixsanix.clienti.gui;

import unnamed.StringUtils;

public class PersFizicaAddEditPanelShort extends PersFizicaAddEditPanel {

	public PersFizicaAddEditPanelShort(boolean forceText, String checkErrors) {
		super();
		
		// Fills name, first name, mobile and email with StringUtils.defaultText results built from
		// checkErrors, where a null checkErrors becomes "null". It then sets lessDialogs.
		if (forceText) {
			namePanel.setNume(StringUtils.defaultText(null, "nume "
					+ String.valueOf(checkErrors)));
			namePanel.setPrenume(StringUtils.defaultText(null, "prenume "
					+ String.valueOf(checkErrors)));
			namePanel.setTelMobil(StringUtils.defaultText(null, "mobile "
					+ String.valueOf(checkErrors)));

			namePanel.setEmail(StringUtils.defaultText(null, "email "
					+ String.valueOf(checkErrors)));

			lessDialogs = true;
		}
	}

	/**
	 * Passes false, so no field is pre-filled.
	 */
	public PersFizicaAddEditPanelShort() {
		this(false, "");
	}

	@Override
	public final boolean isGroupPanelVisible() {
		return false;
	}

	@Override
	public final String getFaxLabel() {
		return "Firma";
	}
}
