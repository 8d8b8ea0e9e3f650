/*
 * Handles the sale traffic of one serial reader. addItem resolves a scanned code to a catalog sale
 * item, setItemPrice queues sold lines, and the three amount callbacks queue payments under ECR
 * codes "1", "2" and "0". When a payment's amount reaches the remaining total passed in, the
 * queued lines and payments are imported as a receipt through the catalog's RestLogic. The import
 * uses this session's order id and Z number, and the queues and running total are then reset.
 * Scale barcodes are decoded so that weighed items get a weight-based price.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.restaurant.modules.nativeonline.db.NativeOnlineDao;
import ro.prinezo.utils.noarch.Logger;

final class SaleSession extends SaleOperations {

	private Vector items = new Vector();
	private Vector payments = new Vector();
	private double total = 0.0;
	private int orderId;
	private int zNumber;
	private ProductCatalog catalog;

	SaleSession(final ProductCatalog theCatalog, final int nr, final int z) {
		catalog = theCatalog;
		orderId = nr;
		zNumber = z;
	}

	@Override
	public final SaleItem4 addItem(final String productCode, final double quantity, final String posNumber) throws PosException {
		SaleItem4 retVal;

		Logger.logDebug(this,
		               "getProductData: code=\"" + productCode + "\" cantitate=\"" + quantity + "\" serieCasa=\"" + posNumber
		               + "\"");
		// Codes are trimmed before lookup. A scale barcode carrying a weight is replaced by its
		// embedded product code.
		final String key = productCode.trim();
		String barcode;
		barcode = key;
		boolean decoded = false;
		BarcodeReaderResultBean result = ScaleBarcodeReader.decode(barcode);
		if (result.hasWeight()) {
			barcode = result.productCode;
			decoded = true;
		}
		retVal = (SaleItem4) catalog.productsByBarcode.get(barcode);
		// In lazy mode, a miss triggers a DAO lookup under the catalog-wide LOCK, and a found item
		// is cached through storeProduct, which also reprices it. Otherwise, a miss is reported
		// with code 501 and raised as a PosException carrying the original code.
		if (null == retVal && catalog.lazy) {
			synchronized (catalog.LOCK) {
				try {
					NativeOnlineDao dao = catalog.getDao();
					retVal = dao.findByBarcode(barcode);
				} catch (SQLException e) {
					Logger.logException(this, e);
				} finally {
					try {
						catalog.transactions.commitConnection();
					} catch (SQLException e) {
						Logger.logException(this, e);
					}
					catalog.transactions.releaseConnection();
				}
			}
			if (null == retVal) {
				String message = "! Produsul cu codul de bare : " + barcode + " nu a fost gasit in baza date.";
				Logger.logWarning(this, message);
				catalog.notifyObjectListeners(501, message);
				throw new PosException(productCode);
			} else {
				DateUtils.nowTimestamp();
				catalog.storeProduct(retVal);
			}
		} else if (null == retVal) {
			String message = "! Produsul cu codul de bare : " + barcode + " nu a fost gasit in hashtable.";
			Logger.logWarning(this, message);
			catalog.notifyObjectListeners(501, message);
			throw new PosException(productCode);
		}
		// A weighed item gets a fresh copy, so the cached entry keeps its unit price. For example,
		// weight 0.5 and a raw price of 12.0 in discount give a price of 6.0 formatted to two
		// decimals.
		if (decoded) {
			final double count = result.weight;
			final double price = count * retVal.discount;
			final SaleItem4 item;
			item =
				new SaleItem4(retVal.code, retVal.name, retVal.price, retVal.quantity, retVal.department, retVal.group,
				             retVal.tvaGroup, retVal.amount);
			item.price = AppUtils.formatTwoDecimalsNoTrunc(price);
			retVal = item;
			Logger.logDebug(this, "Produs cantarit: " + retVal.toString());
		} else
			Logger.logDebug(this, "Produs normal: " + retVal.toString());
		return retVal;
	}

	/**
	 * Only queues a line; nothing is persisted until a payment completes the receipt. When the
	 * code carries a scale weight, that weight replaces the quantity argument.
	 */
	@Override
	public final void setItemPrice(String code, double quantity) {
		String newCode;
		double qty;
		newCode = code;
		qty = quantity;
		BarcodeReaderResultBean result = ScaleBarcodeReader.decode(code);
		if (result.hasWeight()) {
			qty = result.weight;
			newCode = result.productCode;
		}
		SaleItem3 item = new SaleItem3();
		item.code = newCode;
		item.amount = qty;
		items.add(item);
	}

	/**
	 * total is the remaining amount passed in by the caller, separate from the running this.total.
	 * For example, paying 30.0 against a remaining 50.0 only queues the payment, while paying 20.0
	 * against 20.0 triggers the import.
	 */
	private void addPayment(final String ecrCode, final double amount, final double total) {
		final PaymentLine2 payment;
		payment = new PaymentLine2();
		payment.value = amount;
		final PaymentType paymentType = PaymentTypeService.getInstance().findByEcrMapping(ecrCode);
		if (null == paymentType) {
			String message = "!!! Tipul de plata " + ecrCode + " nu este definit.";
			catalog.notifyObjectListeners(501, message);
		}
		payment.ecrId = paymentType.id;
		payments.add(payment);
		this.total += amount;
		if (total <= amount)
			importPayments();
	}

	@Override
	public final void addAmount(final double amount, final double total) {
		addPayment("1", amount, total);
	}

	@Override
	public final void subtractAmount(final double amount, final double total) {
		addPayment("2", amount, total);
	}

	@Override
	public final void multiplyAmount(final double amount, final double total) {
		addPayment("0", amount, total);
	}

	/**
	 * Commits when importReceipt reports success, and rolls back when it does not or on
	 * SQLException. The queues are cleared even after a failed import, so those lines are not
	 * retried.
	 */
	private void importPayments() {
		OrderInfo info;
		boolean success;
		info = new OrderInfo();
		info.timestamp = System.currentTimeMillis();
		info.items = items;
		info.payments = payments;
		try {
			success = catalog.logic.importReceipt(info, orderId, zNumber, false, true, false);
			if (success)
				catalog.transactions.commitConnection();
			else
				catalog.transactions.rollbackConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				catalog.transactions.rollbackConnection();
			} catch (SQLException ex) {
				Logger.logException(this, ex);
			}
		} finally {
			catalog.transactions.releaseConnection();
		}
		items.clear();
		payments.clear();
		total = 0.0;
	}

}
