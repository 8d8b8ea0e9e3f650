/*
 * Turns a sale into one XML receipt per configured location, sends each as a URL to that
 * location's print server, and keeps the pending URLs in a file queue. loadSettings must run
 * first, since it fills the host, port, location list and notification flag that printReceipt
 * reads. printReceipt keeps only the sales whose department matches each location, or all sales
 * for an "All" location. It can check each server first and ask the user whether to keep or cancel
 * the receipt, then appends the encoded addresses to the queue. peekFirst and removeFirst read and
 * drop the queue head; every queue call reloads client.ser, so the file holds the shared state.
 */
package ro.ixsanix.ecr.client;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.DialogUtils;
import unnamed.EcrPrinterBase;
import unnamed.HistoryRow;
import unnamed.OptionDialog2;
import unnamed.ParsedEntry;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.ReceiptPollingThread;
import unnamed.SaleItem;
import unnamed.UiUtils;

public class Generic extends EcrPrinterBase {
	private String host;
	private int port;
	/**
	 * Target servers: an entry's code is matched against sale.numeSectie, or is "All" to take
	 * every sale, and its name and number become host and port in the URLs.
	 */
	private Vector<ParsedEntry> locations;
	/**
	 * Set only when locationsList holds an "All" entry; the fallback entry built from host and
	 * port leaves it false, so isReady then returns false.
	 */
	private boolean allLocations = false;
	private boolean serverErrorNotifications;


	// Pending print requests are persisted in client.ser
	private void saveQueue(Vector toSave) {
		// Each save rewrites the whole vector; an IOException is only logged, so callers cannot
		// tell the write failed.
		try {
			FileOutputStream fos = new FileOutputStream("client.ser");
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(toSave);

			out.flush();
			out.close();

			fos.close();
		} catch (IOException ex) {
			Logger.logException(Generic.this, ex);
		}
	}

	private Vector loadQueue() {
		// A missing file, as on first run, yields an empty vector with nothing logged; read and
		// class errors are logged and also yield an empty vector.
		try {
			FileInputStream fis = new FileInputStream("client.ser");
			ObjectInputStream ois = new ObjectInputStream(fis);
			Vector pendingItems = (Vector) ois.readObject();

			ois.close();
			fis.close();

			return pendingItems;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			Logger.logException(Generic.this, e);
		} catch (ClassNotFoundException ex) {
			Logger.logException(Generic.this, ex);
		}
		return new Vector<String>();
	}

	/**
	 * All three queue methods synchronize on this instance, so one load-modify-save cycle cannot
	 * interleave with another here; returns null when the queue is empty.
	 */
	public final synchronized String peekFirst() {
		Vector pendingItems = loadQueue();

		if (pendingItems.size() > 0) {
			return (String) pendingItems.get(0);
		} else {
			return null;
		}
	}

	public final synchronized void removeFirst() {
		// On an empty queue nothing is removed and the file is not rewritten.
		Vector pendingItems = loadQueue();
		if (pendingItems.size() > 0) {
			pendingItems.remove(0);
			saveQueue(pendingItems);
		}
	}

	private synchronized void enqueue(String address) {
		Vector pendingItems = loadQueue();
		pendingItems.add(address);
		saveQueue(pendingItems);
	}

	@Override
	public final void loadSettings(Properties configEngine) {
		host = configEngine.getProperty("ecrClientHost");
		// Integer.parseInt throws NumberFormatException when ecrClientPort is missing or not
		// numeric.
		port = Integer.parseInt(configEngine.getProperty("ecrClientPort"));
		locations = new Vector<ParsedEntry>();

		String pairs = configEngine.getProperty("locationsList");
		if (pairs != null && !pairs.equals("")) {
			// Entries are split on a literal pipe; for "A|All|B", A is added, then All clears the
			// list and stops the loop, so only All remains and B is never read.
			String[] entriesString = pairs.split("\\|");
			for (String a : entriesString) {
				if (allLocations) {
					break;
				}
				ParsedEntry pe = new ParsedEntry(a);
				if (pe.code.equalsIgnoreCase("All")) {
					allLocations = true;

					locations.removeAllElements();

					locations.add(pe);

					break;
				} else {
					locations.add(pe);
				}
			}
		} else {
			// No list configured: one "All" entry on the ecrClientHost and ecrClientPort server
			// receives every sale.
			ParsedEntry pe = new ParsedEntry();

			pe.name = host;
			pe.number = port;
			pe.code = "All";

			locations.add(pe);
		}
		
		serverErrorNotifications = Boolean.parseBoolean(configEngine.getProperty("serverErrorNotifications", "true"));
	}

	@Override
	public final boolean startPrintingThread() {
		new ReceiptPollingThread(this).start();
		return true;
	}

	@Override
	public final void printReceipt(Vector sales, double totalSpent, Vector payments, PaymentType paymentType, Vector adText, String orderIdentifier, int orderId, String taxCode, String euroRate, String euroAmount) {
		// Addresses are gathered first and queued only after every location is built, so a cancel
		// from the dialog queues nothing for this receipt.
		Vector<String> pendingAddresses = new Vector<String>();
		for (ParsedEntry pe : locations) {
			StringBuffer bf = new StringBuffer();
			double totalLucrat = 0;

			int saleCounter = 0;

			String codFiscalToken = "";
			// With no valid tax code the token is empty and the codFiscal attribute is left out.
			if (Validators.correctString(taxCode)) {
				codFiscalToken = "codFiscal=\"" + taxCode + "\"";
			}
			bf.append(AlephFormatter.str("<receipt bonId=\"#{orderidentifier}\" idOrder=\"#{idorder}\" #{codfiscaltoken}>\n").arg("orderidentifier", orderIdentifier).arg("idorder", orderId).arg("codfiscaltoken", codFiscalToken).fmt());
			for (int i = 0; i < sales.size(); i++) {
				SaleItem sale = (SaleItem) sales.elementAt(i);
				if (sale.numeSectie.equalsIgnoreCase(pe.code) || pe.code.equalsIgnoreCase("All")) {
					saleCounter++;

					// Sales without a valid VAT code are sent with vat "1".
					String codTvaDenumire = "1";
					if (Validators.correctString(sale.codTva)) {
						codTvaDenumire = sale.codTva + "";
					}

					String saleLabel = AppUtils2.escapeXml(sale.product);

					bf.append("<product label=\"" + saleLabel + "\" price=\"" + AppUtils.formatTwoDecimalsNoTrunc(sale.ppuDupaDiscount) + "\" priceOriginal=\"" + AppUtils.formatTwoDecimalsNoTrunc(sale.ppuOriginal) + "\" quantity=\"" + AppUtils.formatThreeDecimalsNoTrunc(sale.quantity) + "\" department=\"" + sale.departament + "\" group=\"" + sale.grupa + "\" vat=\"" + codTvaDenumire + "\" vatRate=\"" + AppUtils.formatMoney2(sale.cotaTva) + "\" productCode=\"" + sale.cod + "\" />\n");
					// Sums this location's discounted line totals, e.g. 2 × 3.50 + 1 × 4.00 =
					// 11.00, later used as the payment amount for a non-All location.
					totalLucrat += sale.ppuDupaDiscount * sale.quantity;
				}
			}
			// A location with no matching sale gets no receipt and no queued address.
			if (saleCounter != 0) {
				for (int adPosition = 0; adPosition < adText.size(); adPosition++) {
					String addLabel = AppUtils2.escapeXml((String) adText.elementAt(adPosition));

					bf.append("<ad text=\"" + addLabel + "\" />");
				}

				if (pe.code.equalsIgnoreCase("All")) {
					// The "All" location gets each payment line with its own sum.
					for (int payPosition = 0; payPosition < payments.size(); payPosition++) {
						PaymentLine line;
						line = (PaymentLine) payments.elementAt(payPosition);
						bf.append("<payment type=\"" + line.note + "\" amount=\"" + AppUtils.formatTwoDecimalsNoTrunc(line.sum) + "\" />");
					}
				} else {
					// The first payment's note, if any, overrides the paymentType label, which
					// overrides "Cash".
					String payName = "Cash";
					if (paymentType != null) {
						payName = paymentType.label;
					}

					if (payments.size() > 0) {
						payName = ((PaymentLine) payments.get(0)).note;
					}
					
					// One element is written per payment line, each for the location total, so two
					// payment lines give two 11.00 payments.
					for (int payPosition = 0; payPosition < payments.size(); payPosition++) {
						bf.append("<payment type=\"" + payName + "\" amount=\"" + AppUtils.formatTwoDecimalsNoTrunc(totalLucrat) + "\" />");
					}
				}
				bf.append("</receipt>\n");

				Logger.logDebugVerbose(Generic.this, "Locatia " + pe.code + ": Content bon fiscal " + orderIdentifier + ": " + bf);

				if (serverErrorNotifications == true) {
					String resp;
					String ping = "http://" + pe.name + ":" + pe.number + "/ecrPrint/all?verify=on";

					// A null response is taken as the server being unreachable.
					if ((resp = HistoryRow.postQueryString(ping)) == null) {
						String msgRaw = "<html>Server de casa de marcat negasit la <font color=red size=4>" + pe.name + ":" + pe.number + "</font><br>Cauze posibile:<br>1) Server inchis<br>2) Greseli de configurare</html>";
						String[] anulare = {
							"Trimite bonul, va fi tiparit la repornirea serverului",
							"Anuleaza bonul"
						};
						String optieAleasa = null;

						// The dialog is shown again until showChoice returns a non-null option.
						while (optieAleasa == null) {
							optieAleasa = OptionDialog2.showChoice(UiUtils.mainFrame, msgRaw, "Atentie", anulare);
						}
						if (optieAleasa.equals(anulare[1])) {
							DialogUtils.showNimbusMessage(UiUtils.mainFrame, "BON FISCAL ANULAT !!!! Folositi functia de retiparire !!!", "Atentie");

							// Cancelling returns from the whole method, so no location's part of
							// this receipt is queued.
							return;
						}
					} else {
						// Any reply other than OK only warns the user; the receipt is still queued
						// below.
						if (!resp.equalsIgnoreCase("OK")) {
							DialogUtils.showNimbusMessage(UiUtils.mainFrame, "<html><font color=red size=5>Casa de marcat deconectata !!!</font><br>Verificati:<font color=blue><br>1) Casa este conectata la calculator<br>2) Casa este in modul vanzare<br>3) Scoateti Z (golire)</font></html>", "Atentie");
							DialogUtils.showNimbusMessage(UiUtils.mainFrame, "<html>Bonul fiscal va fi tiparit AUTOMAT dupa conectarea casei de marcat.<br><font color=\"red\" size=5>NU DATI RETIPARIRE</font></html>", "Atentie");
						}
					}
				}

				try {
					// The whole XML is URL-encoded as UTF-8 and carried in the xml query
					// parameter.
					String command = URLEncoder.encode(bf.toString(), "UTF-8");
					String address = "http://" + pe.name + ":" + pe.number + "/ecrPrint/all?xml=" + command;
					pendingAddresses.add(address);
				} catch (UnsupportedEncodingException e) {
					Logger.logException(Generic.this, e);
				}
			}
		}
		// Each enqueue reloads and rewrites client.ser.
		for (String address : pendingAddresses) {
			enqueue(address);
		}
	}

	@Override
	public final boolean isReady() {
		// Readiness is deferred to the base class only when an "All" entry was configured.
		if (allLocations) {
			return super.isReady();
		} else {
			return false;
		}
	}

	@Override
	public final void processCashFile(String filePath) {
	}

	@Override
	public final void closeReceipt() {
	}
}
