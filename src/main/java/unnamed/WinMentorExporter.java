package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import com.j256.ormlite.logger.LoggerFactory$1;

/**
 * Writes the files the Saga accounting program imports (suppliers, clients, articles,
 * consumption notes and invoices of a period) into a new folder.
 */
public final class WinMentorExporter {
	private static WinMentorExporter instance;

	private WinMentorExporter() {
	}

	public static synchronized WinMentorExporter getInstance() {
		if (instance == null) {
			instance = new WinMentorExporter();
		}
		return instance;
	}

	/**
	 * Fiscal code as Saga takes it: only its digits, with "RO" in front for a VAT payer (a client
	 * of vatClients). Empty when the client has no fiscal code.
	 */
	public static String formatVatCode(ClientPersJuridica client, Vector<Client> vatClients) {
		String cui = client.getCui();
		if (!Validators.correctString(cui)) {
			return "";
		}
		String digits = cui.replaceAll("[^0-9]", "");
		if (digits.length() == 0) {
			return "";
		}
		if (vatClients != null && vatClients.contains(client)) {
			return "RO" + digits;
		}
		return digits;
	}

	/**
	 * Asks for the period, then exports into export/saga/[date and time]; returns that folder, or
	 * null when the user cancels or the export fails.
	 */
	public final String exportToDirectory(Component parent, IntToDoubleFunction costFunction) {
		DateRange4 range = LoggerFactory$1.exportDateConta(parent);
		if (range == null) {
			return null;
		}
		Date start = range.startDate;
		Date end = range.endDate;
		String dir = FileUtils.getCurrentDir() + File.separator + "export" + File.separator + "saga" + File.separator
				+ Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date());
		if (!new File(dir).mkdirs()) {
			Logger.logError(this, "cannot create " + dir);
			return null;
		}
		try {
			Vector<Client> clients = ClientManager.getInstance().getAllClients();
			Vector<Client> vatClients = ClientManager.getInstance().getGroupClients("pers_juridice_groups_platitor_tva", -1);
			Vector<Client> suppliers = new Vector<Client>();
			for (Client c : clients) {
				if (c instanceof ClientPersJuridica && Validators.correctString(((ClientPersJuridica) c).getCodFurnizor())) {
					suppliers.add(c);
				}
			}
			SagaExporter.exportSuppliers(suppliers, dir + File.separator + "furnizori.dbf", vatClients,
					dir + File.separator + "furnizori.txt");
			SagaExporter.exportClients(clients, dir + File.separator + "clienti.dbf", vatClients);
			SagaExporter.exportStockArticles(StockLogic.getInstance().getStocks(true), ProductManager.getInstance().getAllProducts(),
					dir + File.separator + "articole.dbf", costFunction, dir + File.separator + "articole.txt");
			SagaExporter.exportConsumptionNotes(dir + File.separator + "bonuri_consum.dbf", start, end);
			if (!SagaExporter.exportInvoicesMultiple(dir, start, end)) {
				return null;
			}
		} catch (IOException e) {
			Logger.logException(this, e);
			return null;
		}
		return dir;
	}
}
