package unnamed;

/**
 * Keys of the criteria table passed to the issued invoices search (InvoiceService.queryInvoices):
 * the same keys the invoice reports put, plus the list of invoice series.
 */
public final class SearchKeys {
	public static final String CLIENT = DisplayKeys.clientKey;
	public static final String STATUS = DisplayKeys.closedStatusKey;
	public static final String DATE_FROM = DisplayKeys.startKey;
	public static final String DATE_TO = DisplayKeys.stopKey;
	public static final String SERIES = "Serii";

	private SearchKeys() {
	}
}
