/*
 * Exports each client's outstanding balance as a formatted URL queued on a background poller.
 * setParameters builds the URL pattern from -exporturl and starts a PendingMessagePoller with the
 * -successkey value, which defaults to "SUCCES". It then registers four ClientKeyHandler listeners
 * on the application singleton and exports every known client once. exportClient resolves an
 * identifier, sums the balances of documents ending before the end of today, and adds the encoded
 * URL to the poller's pending items. urlFormat and exporter must both be set before any export
 * runs.
 */
package ro.ixsanix.restaurant.modules.exportclientsold;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AccountEntry;
import unnamed.AppSingleton;
import unnamed.AppUtils;
import unnamed.ClientKeyHandler;
import unnamed.ClientManager;
import unnamed.DataProvider;
import unnamed.DateUtils;
import unnamed.Handler;
import unnamed.InvoiceService;
import unnamed.NirService;
import unnamed.PendingMessagePoller;

public class Module implements DataProvider {
    /**
     * Parsed once from -exporturl; each export fills it with the encoded name, identifier and
     * balance.
     */
    private MessageFormat urlFormat;
    /**
     * Started in setParameters; exportClient only appends URLs to its pendingItems and does not
     * send them itself.
     */
    private PendingMessagePoller exporter;

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable tokens) {
        // it must have a "-exporturl" parameter
        final String expUrl;
        expUrl = AppUtils.lookup("-exporturl", args);
        // The pattern is parsed before the listeners are registered, because any export triggered
        // afterwards formats through urlFormat.
        urlFormat = new MessageFormat(expUrl);
        final String successString;
        successString = AppUtils.lookupOrDefault("-successkey", args, "SUCCES");
        exporter = new PendingMessagePoller();
        // The pattern is assigned before start(), so it is already in place when the poller thread
        // begins.
        exporter.pattern = successString;
        exporter.start();
        final AppSingleton singleton;
        singleton = AppSingleton.getInstance();
        // Four registrations, for event ids 99, the supplier invoice event, 0 and 86, each with
        // its own ClientKeyHandler bound to this module.
        singleton.addObjectListener(createListener(), 99);
        singleton.addObjectListener(createListener(), NirService.SUPPLIER_INVOICE_EVENT);
        singleton.addObjectListener(createListener(), 0);
        singleton.addObjectListener(createListener(), 86);
        final ClientManager expert;
        expert = ClientManager.getInstance();
        final Collection<Client> allClients;
        allClients = expert.getAllClients();
        // Every client is exported once at startup; the listeners registered above may also call
        // exportClient, and the synchronized method runs those calls one at a time.
        for (final Client curClient : allClients) {
            exportClient(curClient);
        }
    }

    /**
     * Builds a fresh handler for each registration, each holding a reference to this module.
     */
    private Handler createListener() {
        return new ClientKeyHandler(this);
    }

    /**
     * Computes the client's balance up to the end of today and queues its export URL.
     *
     * @param client the client
     */
    private synchronized void exportClient(final Client client) {
        String cui;
        // Clients that are neither legal nor natural persons keep this literal as their identifier
        // and are still exported.
        cui = "LipsaCui";
        // Legal persons use their CUI; if it fails Validators.correctString, the method returns
        // and nothing is queued for the client.
        if (client instanceof ClientPersJuridica) {
            final ClientPersJuridica clientJuridic;
            clientJuridic = (ClientPersJuridica) client;
            cui = clientJuridic.getCui();
            if (!Validators.correctString(cui)) {
                return;
            }
        } else if (client instanceof ClientPersFizica) {
            // Natural persons need a loaded identity card and a valid CNP; a missing card or an
            // invalid CNP skips the client.
            final ClientPersFizica clientFizic;
            clientFizic = (ClientPersFizica) client;
            final BiCi ci;
            ci = ClientManager.getInstance().loadIdentityCard(clientFizic.getIdBuletin());
            if (null == ci) {
                return;
            }
            cui = ci.getCnp();
            if (!Validators.correctString(cui)) {
                return;
            }
        }
        final Vector docs;
        docs = InvoiceService.getInstance().getDocuments(client.getId(), 1);
        // all billed sales until this date
        double totalBalance;
        totalBalance = 0;
        final Date now;
        now = new Date();
        // set this to end of day
        final Date endNow;
        // The cut-off is the end of today rather than the current instant, so documents ending
        // later today still count.
        endNow = DateUtils.endOfDay(now);
        for (final Iterator iterator = docs.iterator(); iterator.hasNext(); ) {
            final AccountEntry doc;
            doc = (AccountEntry) iterator.next();
            // calculate total balance - all pending payments until today
            if (doc.endDate.before(endNow)) {
                totalBalance += doc.balance;
            }
        }
        try {
            final String exportUrl;
            // Each value is URL-encoded as UTF-8 and passed to the pattern in the order name,
            // identifier, formatted balance.
            exportUrl = AppUtils.formatMessage(
                    urlFormat,
                    URLEncoder.encode(client.toString(), "UTF-8"),
                    URLEncoder.encode(cui, "UTF-8"),
                    URLEncoder.encode(AppUtils.formatMoney2(totalBalance), "UTF-8")
            );
            exporter.pendingItems.add(exportUrl);
        } catch (UnsupportedEncodingException e) {
            Logger.logException(this, e);
        }
    }

    /**
     * Static entry point that lets other classes, given a module instance, run the private
     * synchronized export for one client.
     */
    public static void triggerExport(Module module, Client client) {
        module.exportClient(client);
    }
}
