/*
 * Reads startup options from params and sets the static api key and section list on
 * RealImplDeverFoodGSONServer. It then starts the note, ecr and print servers through
 * getFirstInstance, each on a fixed localhost tcp endpoint and a listen port taken from the
 * options. The static values are assigned before any getFirstInstance call.
 */
package ro.ixsanix.restaurant.modules.gsonserver;

import java.util.Collection;
import java.util.Hashtable;

import ro.prinezo.android.foodtablet.gsonserver.RealImplDeverFoodGSONServer;
import ro.prinezo.android.gsoncasaserver.RealImplCasaGSONServer;
import ro.prinezo.android.printserver.RealImplPrintServer;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.StringUtils;

public class Module implements DataProvider {
	public final Collection getItems() { return null; }

	public final void setParameters(String[] params, Hashtable dat) {
		boolean multiSchema = false;
		// If the validator rejects the text, multiSchema stays false.
		String multiSchemaStr = AppUtils.lookupOrDefault("-multischema", params, "false");
		if(Validators.correctBoolean(multiSchemaStr))
			multiSchema = Boolean.parseBoolean(multiSchemaStr);
		String localApiKey = AppUtils.lookupOrDefault("-apikey", params, "");
		// If the validator rejects -apikey, defaultApiKey keeps its previous value.
		if(Validators.correctString(localApiKey))
			RealImplDeverFoodGSONServer.defaultApiKey = localApiKey;
		// In multi-schema mode sectii is not assigned here, so it keeps whatever value it already
		// had.
		if (!multiSchema) {
			RealImplDeverFoodGSONServer.sectii = StringUtils.splitSorted(AppUtils.lookupOrDefault("-deverfoodtabletsectii", params, ""), ',');
		}
		// Ports default to 9988, 9977 and 9966. A non-numeric port option makes Integer.parseInt
		// throw NumberFormatException, and none of the later servers are started.
		RealImplDeverFoodGSONServer.getFirstInstance("tcp://localhost:33333", "note_client", "note_server", Integer.parseInt(AppUtils.lookupOrDefault("-gsonservernoteport", params, "9988")));
		RealImplCasaGSONServer.getFirstInstance("tcp://localhost:33334", "ecr_client", "ecr_server", Integer.parseInt(AppUtils.lookupOrDefault("-gsonservercasaport", params, "9977")));
		RealImplPrintServer.getFirstInstance("tcp://localhost:33335", "print_client", "print_server", Integer.parseInt(AppUtils.lookupOrDefault("-gsonserverprintport", params, "9966")));
	}
}
