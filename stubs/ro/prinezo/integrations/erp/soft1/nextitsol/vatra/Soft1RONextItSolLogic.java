package ro.prinezo.integrations.erp.soft1.nextitsol.vatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ro.prinezo.integrations.erp.api.domain.Article;
import ro.prinezo.integrations.erp.api.domain.Customer;
import ro.prinezo.integrations.erp.api.domain.Order;
import ro.prinezo.utils.noarch.Logger;

/**
 * Stand-in for the maker's Soft1 ERP client (Soft1 web services of NextItSol / Vatra), which can't
 * be had here. It keeps the setup json it is given but reaches no ERP server: it has no remote
 * articles, and sending customers or orders fails with an IOException, so the exporter reports the
 * error and marks nothing as exported.
 */
public class Soft1RONextItSolLogic {

	private String setup;

	/** Keeps the setup (the contents of erp_soft1.json). */
	public void init(String jsonSetup) {
		this.setup = jsonSetup;
	}

	/** No session can be opened: there is no Soft1 server here. */
	public void initializeGlobalSession() {
		Logger.logWarning(this, "Soft1 ERP: no server available, no session opened (setup " + (setup != null ? setup.length() : 0) + " chars)");
	}

	/** The articles of the ERP: none, since no ERP server is reachable. */
	public List<Article> getRemoteArticles() {
		return new ArrayList<>();
	}

	public void checkAndPushCustomers(String revenueCode, Set<Customer> customers, Set<Customer> added, Set<Customer> incompatible)
			throws IOException {
		throw new IOException("Soft1 ERP server not available");
	}

	public boolean pushOrders(String revenueCode, List<Order> orders, List<String> resultMessages) throws IOException {
		throw new IOException("Soft1 ERP server not available");
	}
}
