/*
 * Offers one item, the AfisajClientPanel class name paired with its caption. Setup reads
 * command-line options to set AppUtils.message and to create the ConfigFileRegistry instance with
 * a background folder, its accepted file extensions and a time quota.
 */
package ro.ixsanix.restaurant.modules.afisajclient;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.ConfigFileRegistry;
import unnamed.DataProvider;
import unnamed.KeyValue;

public class Module implements DataProvider {

	@Override
	public final Collection getItems() {
		final Vector rez = new Vector();
		rez.add(new KeyValue("ro.ixsanix.restaurant.modules.afisajclient.gui.AfisajClientPanel", "Afisaj client"));
		return rez;
	}

	@Override
	public final void setParameters(final String args[], final Hashtable params) {
		final String client = AppUtils.lookup("-pairedSaleComputerName", args);
		final String bgFolder = AppUtils.lookupOrDefault("-afisajClientBackgroundFolderRelativeToConf", args, "afisaj_client_background_images");
		final String bgQuota = AppUtils.lookupOrDefault("-afisajClientBackgroundTimeQuotaMillis", args, "5000");
		final String sAccepted = AppUtils.lookupOrDefault("-afisajClientBackgroundAcceptedFiles", args, "png,jpg,jpeg,gif,tiff,bmp");
		// Splitting the default gives six extensions, used exactly as typed: nothing is trimmed,
		// so "png, jpg" keeps the space before jpg.
		final String accepted[] = sAccepted.split(",");
		// A paired client name that fails Validators.correctString falls back to AppUtils.label.
		if (Validators.correctString(client)) {
			AppUtils.message = client;
		}
		else {
			AppUtils.message = AppUtils.label;
		}
		// A non-numeric quota makes Integer.parseInt throw after AppUtils.message has already been
		// set.
		ConfigFileRegistry.getInstance(bgFolder, accepted, Integer.parseInt(bgQuota));
	}

}
