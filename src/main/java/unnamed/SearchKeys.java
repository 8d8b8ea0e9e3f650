package unnamed;

/**
 * Keys of the criteria table passed to the issued invoices search (InvoiceService.queryInvoices):
 * the same keys the invoice reports put.
 */
public final class SearchKeys {
	public static final String CLIENT = DisplayKeys.clientKey;
	public static final String STATUS = DisplayKeys.closedStatusKey;
	public static final String DATE_FROM = DisplayKeys.startKey;
	public static final String DATE_TO = DisplayKeys.stopKey;

	private SearchKeys() {
	}
}
