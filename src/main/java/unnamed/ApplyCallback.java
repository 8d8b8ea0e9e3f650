/*
 * Notification hook that reloads the country list of a legal-person panel's address section from
 * the translations object's list each time it fires.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

public final class ApplyCallback implements Notifiable
{
	
	private PersJuridicaAddEditPanel panel;
	private Translations translations;

	
	
	
	public ApplyCallback(PersJuridicaAddEditPanel panel, Translations translations) 
	{
		super();
		this.panel = panel;
		this.translations = translations;
	}

	public final void onNotify()
	{
		PersJuridicaAddEditPanel.getAdresaPanel(this.panel).setCountries(this.translations.getTranslationList());
	}

}
