/*
 * Rebuilds closed sales orders from an XML export, one for each document element. The document
 * start tag resets the per-order state and reads header data: payments, close time, order type,
 * receipt numbers, fiscal and protocol flags, and an optional promotion. Each sale start tag
 * becomes an order line for the product found by its prefixed sync code. The document end tag
 * replaces any order stored under the same identifier and creates the order on a table for the
 * location. It adds the lines, payments and client, closes the order, and either prints it
 * fiscally or records the given receipt numbers. Finally it commits, or rolls back,
 * syncContext.syncRegistry.
 */
package unnamed;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.TIP_ORDER;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class SaleOrderHandler extends DefaultHandler {
	/**
	 * saleLines and payments collect the current document's OrderLine and Payment2 objects; both
	 * are cleared at each document start and again after a document end is processed.
	 */
	private Vector saleLines = new Vector();
	private Vector payments = new Vector();
	/**
	 * Starts at the handler's creation time and changes only when closedate is a valid number, so
	 * a document without closedate keeps the previous document's value.
	 */
	private long closeTimeMillis = System.currentTimeMillis();
	/**
	 * Cleared by a sale whose product is unknown; while false, endElement skips all processing
	 * until the next document start sets it back.
	 */
	private boolean orderValid = true;
	private String location = "";
	private String fallbackUser = "";
	private String orderIdentifier = "";
	private String tipOrder = "";
	private String clientCodSync = "";
	private CountTriple receiptNumbers = null;
	private boolean fiscal = true;
	private boolean protocol = false;
	/**
	 * -1 means no promotion; otherwise it holds the id of the promotion named on the document.
	 */
	private int promoIndex = -1;

	private String codePrefix;
	private String fileName;
	private DataSyncManager syncContext;
	/**
	 * Promotions by name, shared by the header and its sale lines and cleared at each document
	 * start.
	 */
	private Hashtable<String, Promotion> promoCache = new Hashtable<String, Promotion>();

	/**
	 * prefix is prepended to every sale's codSync before the product lookup; file is only read to
	 * put its contents into log messages.
	 */
	SaleOrderHandler(DataSyncManager parent, String prefix, String file) {
		super();
		this.syncContext = parent;
		this.codePrefix = prefix;
		this.fileName = file;
	}

	@Override
	public final void startElement(String namespaceURI, String sName, // simple name
			String qName, // qualified name
			Attributes attrs) {

		if (qName.equalsIgnoreCase("document")) {
			promoCache.clear();
			orderValid = true;
			saleLines.clear();
			payments.clear();
			receiptNumbers = null;
			ParseUtils.parseDecimal(attrs.getValue("total"));
			Integer.parseInt(attrs.getValue("cardinal"));
			// Entries are separated by ';', each being type|amount; for example A|10.5;B|4 yields
			// two payments of 10.5 and 4.
			String tipuri_plata = attrs.getValue("tipuri_plata");
			clientCodSync = attrs.getValue("clientCodSync");
			int i = 0;
			location = attrs.getValue("location");
			String sTemp;
			if (Validators.correctInteger(sTemp = attrs.getValue("idTable"))) {
				Integer.parseInt(sTemp);
			}
			attrs.getValue("tablename");
			fallbackUser = attrs.getValue("fallbackUser");
			if (Validators.correctInteger(sTemp = attrs.getValue("idUser"))) {
				Integer.parseInt(sTemp);
			}
			attrs.getValue("username");
			orderIdentifier = attrs.getValue("orderIdentifier");

			Vector tipuri = ParseUtils.split(tipuri_plata, ';');
			String sCloseStamp;
			// closedate is read as epoch milliseconds before the payment loop, because each
			// payment's paidAt takes this value.
			if (Validators.correctBigInteger(sCloseStamp = attrs.getValue("closedate"))) {
				this.closeTimeMillis = Long.parseLong(sCloseStamp);
			}

			// each payment entry is "type|amount"
			for (i = 0; i < tipuri.size(); i++) {
				String tipPlata = (ParseUtils.split((String) tipuri.elementAt(i), '|')).get(0);
				double pretPlata = ParseUtils.parseDecimal((ParseUtils.split((String) tipuri.elementAt(i), '|')).get(1));
				// The payment type name must resolve, since tPlati is used directly.
				PaymentType tPlati = PaymentTypeService.getInstance().findByName(tipPlata);
				Payment2 pPayment = new Payment2(tPlati.id, pretPlata, tPlati.ecrMapping, tPlati.label, "", 0, pretPlata);
				pPayment.paidAt = new Timestamp(this.closeTimeMillis);
				payments.add(pPayment);
			}

			// The order type defaults to VANZARE and is replaced by tipOrder when present; the
			// text is only checked against TIP_ORDER at document end.
			tipOrder = TIP_ORDER.VANZARE.toString();

			String tipOrderString;
			if ((tipOrderString = attrs.getValue("tipOrder")) != null) {
				tipOrder = tipOrderString;
			}
			{
				String nrZ = attrs.getValue("bfn_nrz");
				String nrBon = attrs.getValue("bfn_nrbon");
				String nrCasa = attrs.getValue("bfn_nrcasa");
				// Receipt numbers are kept only when all three are valid integers, with first from
				// bfn_nrcasa, second from bfn_nrz and third from bfn_nrbon; otherwise
				// receiptNumbers stays null.
				if (Validators.correctInteger(nrBon) && Validators.correctInteger(nrCasa) && Validators.correctInteger(nrZ)) {
					this.receiptNumbers = new CountTriple();
					this.receiptNumbers.third = Integer.parseInt(nrBon);
					this.receiptNumbers.first = Integer.parseInt(nrCasa);
					this.receiptNumbers.second = Integer.parseInt(nrZ);
				}
			}
			// A missing f attribute makes the document non-fiscal, because parseBoolean returns
			// false for null.
			this.fiscal = Boolean.parseBoolean(attrs.getValue("f"));
			this.protocol = Boolean.parseBoolean(attrs.getValue("protocol"));

			String promoName;
			Promotion promo = null;
			if (Validators.correctString(promoName = attrs.getValue("promoName"))) {
				if ((promo = promoCache.get(promoName)) == null) {
					promo = PromotionManager.getInstance().findPromotionByName(promoName);
					if (promo != null) {
						((Hashtable) promoCache).put(promoName, promo);
					}
				}
			}
			// promoIndex is set on every document start, so a document without a known promotion
			// never keeps the previous one's id.
			if (promo != null) {
				this.promoIndex = promo.id;
			} else {
				this.promoIndex = -1;
			}
		}

		if (qName.equalsIgnoreCase("sale")) {
			String codsync = attrs.getValue("codSync");
			// For example, prefix P and codSync 42 look up P42. An unknown code logs a warning,
			// marks the whole document invalid and returns before a line is built.
			codsync = this.codePrefix + codsync;
			Product product = null;
			if ((product = ProductManager.getInstance().findProductByCodeSafe(codsync)) == null) {
				Logger.logWarning(this, "Produsul cu codul de sincronizare : " + codsync + " nu a fost gasit ! ");
				orderValid = false;
				return;
			}

			double quantity = ParseUtils.parseDecimal(attrs.getValue("cantitate"));
			double price = ParseUtils.parseDecimal(attrs.getValue("pret"));
			double dif = ParseUtils.parseDecimal(attrs.getValue("discount"));
			double vatc = ParseUtils.parseDecimal(attrs.getValue("cotaTva"));
			double orgpric = ParseUtils.parseDecimal(attrs.getValue("originalPrice"));

			// The line is built with the document's close time and joins an order only at document
			// end, where its tableId is set.
			OrderLine saleLine = RestLogic.copyCount().addOrderLine(product, quantity, "", -1, -1, -1, -1,
					this.closeTimeMillis, price, 0);
			// originalPrice goes into vat, discount into tip and cotaTva into discount.
			saleLine.vat = orgpric;
			saleLine.tip = dif;
			saleLine.discount = vatc;

			String promoName;
			Promotion promo = null;
			if (Validators.correctString(promoName = attrs.getValue("promoName"))) {
				if ((promo = promoCache.get(promoName)) == null) {
					promo = PromotionManager.getInstance().findPromotionByName(promoName);
					if (promo != null) {
						((Hashtable) promoCache).put(promoName, promo);
					}
				}
			}
			if (promo != null) {
				// A known line promotion stores its id in rowId; an unknown name leaves rowId as
				// addOrderLine set it.
				saleLine.rowId = promo.id;
			}
			saleLines.add(saleLine);
		}
	}

	@Override
	public final void endElement(String namespaceURI, String sName, String qName) {
		// orderValid is reset only when the next document starts, so after one bad sale this
		// handler ignores every later element of that document and dumps the file each time.
		if (!orderValid) {
			try {
				Logger.logWarning(this, "Ignoram intregul bon !! Listam continutul bonului: "
						+ FileUtils.readFileToString(fileName));
			} catch (Exception e) {
			}
			return;
		}

		if (qName.equalsIgnoreCase("document")) {

			String msg = "Order identifier " + this.orderIdentifier + " for filename " + fileName;
			System.out.println(msg);
			Vector locations;
			ListItem2 toUse = null;
			try {
				int idOrd;
				// A missing or empty orderIdentifier skips the replace step and only logs the
				// file's contents.
				if (Validators.correctString(this.orderIdentifier)) {
					// an order received again from the station replaces the previous copy
					if ((idOrd = RestLogic.copyCount().getOrderIdByCode(this.orderIdentifier)) > 0) {
						RestLogic.copyCount().deleteOrderById(idOrd);
						Logger.logDebug(this, "AM sters orderul cu id extern " + this.orderIdentifier + " , id intern "
								+ idOrd + " PT CA am primit orderul din nou de la statie !!");
					}
				} else {
					try {
						Logger.logWarning(this, "Am primit orderidentifier incorect . Filename " + this.fileName
								+ " Dump xml : " + FileUtils.readFileToString(fileName));
					} catch (Exception e) {
						Logger.logWarning(this, e.getMessage());
						e.printStackTrace();
					}
				}

				// loadLocationByName is tried first and getLocationByName only if it returns null;
				// when both fail, findOrCreateOrder receives an empty vector.
				if ((toUse = RestLogic.copyCount().loadLocationByName(location)) == null) {
					toUse = RestLogic.copyCount().getLocationByName(location);
				}

				locations = new Vector();
				if (toUse != null) {
					locations.add(toUse);
				}
				ItemKey tbl = RestLogic.copyCount().findOrCreateOrder(locations);

				StockRecord usr = null;
				// An unknown fallbackUser takes the first user of group_fo_users, so that group
				// must not be empty.
				if ((usr = AccessManager.getInstance().findUserByName(fallbackUser)) == null) {
					usr = (StockRecord) AccessManager.getInstance().getUsersByGroup("group_fo_users").get(0);
				}

				int i;
				// A document without sale lines creates no order but still reaches the commit.
				if (this.saleLines.size() > 0) {
					Order newOrder = RestLogic.copyCount().createOrder(tbl.id, usr.id, false);
					Client clnt = null;
					if (Validators.correctString(clientCodSync)
							&& (clnt = ClientManager.getInstance().findClientByCodSync(clientCodSync)) != null) {
						RestLogic.copyCount().assignClient(newOrder, clnt.getId(), "");
					}

					for (Iterator<OrderLine> it = saleLines.iterator(); it.hasNext();) {
						OrderLine saleline = it.next();
						saleline.tableId = newOrder.getId();
						RestLogic.copyCount().addOrderItem(saleline, usr.id, -1);
					}
					// setFiscal(true) changes only the in-memory order; the stored fiscal flag is
					// set from the f attribute in the non-printing branch.
					newOrder.setFiscal(true);
					for (i = 0; i < payments.size(); i++) {
						Payment2 payment = (Payment2) payments.elementAt(i);

						PaymentRepository.getInstance().insertPayment(newOrder, payment, payment.paidAt);
					}
					TIP_ORDER type = null;
					try {
						// An unknown tipOrder leaves type null, which is logged and sends the
						// order down the non-printing branch below.
						type = TIP_ORDER.valueOf(this.tipOrder);
						RestLogic.copyCount().setTipOrderSafe(newOrder, type);
					} catch (IllegalArgumentException e) {
						Logger.logException(this, e);
					}

					RestLogic.copyCount().setPromotionSafe(newOrder, this.promoIndex);
					if (this.protocol) {
						RestLogic.copyCount().setOrderProtocol(newOrder, this.protocol);
					}
					RestLogic.copyCount().closeOrder(newOrder, new Timestamp(this.closeTimeMillis));
					RestLogic.copyCount().saveOrderNote(newOrder.getId(), this.orderIdentifier);
					// Fiscal printing happens only when sync is enabled and the type is VANZARE;
					// every other case records the receipt numbers, if all three were given, and
					// stores the fiscal flag.
					if (syncContext.syncEnabled && TIP_ORDER.VANZARE.equals(type)) {
						RestLogic.copyCount().printFiscalOrder(newOrder, true);
					} else {
						if (this.receiptNumbers != null) {
							PaymentRepository.getInstance().printItem(newOrder.getId(), this.receiptNumbers.third,
									this.receiptNumbers.second, this.receiptNumbers.first, BonOutcome.BON_SELLED_NORMALLY,
									this.orderIdentifier, -1);
						}
						RestLogic.copyCount().setOrderFiscal(newOrder, fiscal);
					}

				} else {
					String msgNoSales = "No sales for orderidentifier " + this.orderIdentifier;
					Logger.logDebug(this, msgNoSales);
					System.out.println(msgNoSales);
				}

				// A single commit covers the deletion, order, lines and payments; an SQLException
				// rolls them back, and release runs on every path.
				syncContext.syncRegistry.commit();
			} catch (SQLException e) {
				Logger.logException(this, e);
				try {
					syncContext.syncRegistry.rollback();
				} catch (SQLException e1) {
					Logger.logException(this, e1);
				}
			} finally {
				syncContext.syncRegistry.release();
			}

			// The per-order state is reset even after a failed commit, so the next document starts
			// empty.
			saleLines.clear();
			payments.clear();
			receiptNumbers = null;
			fiscal = true;
		}
	}
}
