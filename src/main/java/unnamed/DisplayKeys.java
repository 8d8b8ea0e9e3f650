/*
 * Shared constants: filter and criteria keys taken from UiStrings, a config directory path, two
 * colors, and integer event and status codes. Several names alias one value. The open, pending and
 * closed status keys, STATUS and INVOICE_TYPE all equal UiStrings.status, so a table keyed by one
 * of them cannot tell the others apart. Likewise nirEntries equals ADD_ENTRIES, and START_DATE and
 * END_DATE are the start and stop keys themselves. Each value is fixed once, when the interface is
 * initialized.
 */
package unnamed;

public interface DisplayKeys {
	public static final java.lang.String sectionKey = UiStrings.sectie;
	public static final java.lang.String userKey = UiStrings.utilizator;
	/**
	 * Resolved once from FileUtils.getCurrentDir plus "conf"; a later change of the current
	 * directory does not update it.
	 */
	public static final java.lang.String configDir = ro.prinezo.utils.noarch.FileUtils.getCurrentDir() + java.io.File.separator + "conf";
	public static final java.lang.String startKey = UiStrings.start;
	public static final java.lang.String stopKey = UiStrings.stop;
	public static final java.lang.String productKey = UiStrings.produs;
	public static final java.lang.String protocolKey = UiStrings.protocol;
	public static final java.lang.String groupingKey = UiStrings.grupare;
	public static final java.lang.String locationKey = UiStrings.locatie;
	public static final java.lang.String tableKey = UiStrings.masa;
	public static final java.lang.String clientKey = UiStrings.client;
	public static final java.lang.String openStatusKey = UiStrings.status;
	public static final java.lang.String pendingStatusKey = UiStrings.status;
	public static final java.lang.String allKey = UiStrings.toate;
	public static final java.lang.String closedStatusKey = UiStrings.status;
	public static final java.lang.String efacturaStatusKey = UiStrings.efacturaStatus;
	public static final java.lang.String operationTypeKey = UiStrings.tipOperatie;
	/**
	 * The date-range keys reuse the start and stop keys, so criteria stored under startKey and
	 * START_DATE land in the same entry.
	 */
	public static final java.lang.String startDateKey = startKey;
	public static final java.lang.String endDateKey = stopKey;
	public static final java.lang.String CLIENT = clientKey;
	public static final java.lang.String STATUS = openStatusKey;
	public static final java.lang.String START_DATE = startDateKey;
	public static final java.lang.String END_DATE = endDateKey;
	public static final java.lang.String protocolLabel = protocolKey;
	public static final java.lang.String allLabel = allKey;
	/** the invoice status filter (3 listed, 4 validated) */
	public static final java.lang.String INVOICE_TYPE = closedStatusKey;
	public static final java.lang.String SORT_ORDER = groupingKey;
	/** key of the stock date in the stock count criteria */
	public static final java.lang.String employeesVisible = "data";
	/**
	 * RGB components 151, 243, 52 and, for redColor, 230, 93, 25.
	 */
	public static final java.awt.Color greenColor = new java.awt.Color(151, 243, 52);
	public static final java.awt.Color redColor = new java.awt.Color(230, 93, 25);
	public static final java.lang.Integer codeA = java.lang.Integer.valueOf(122);
	public static final java.lang.Integer codeB = java.lang.Integer.valueOf(123);
	public static final java.lang.Integer codeC = java.lang.Integer.valueOf(202);
	/** StockLogic event after a tag is created or deleted (DeleteTagListener sends codeC). */
	public static final java.lang.Integer TAGS_CHANGED = codeC;
	/**
	 * Holds 202, the same value as TAGS_CHANGED, so a listener comparing codes sees the two events
	 * as one.
	 */
	public static final java.lang.Integer TIP_GOL_SI_FARA_CASA = codeC;
	/** AppSingleton object events that hand stock lines (a Hashtable with "NoteView") or NIR entries (a Vector) to the NIR form. */
	public static final int ADD_ENTRIES = 2001;
	public static final int nirEntries = ADD_ENTRIES;
	/**
	 * Plain int event code next to ADD_ENTRIES, with value 2002.
	 */
	public static final int ADD_NOTA_ENTRIES = 2002;
	public static final java.lang.Integer valueOne = java.lang.Integer.valueOf(1);
	public static final java.lang.Integer valueTwo = java.lang.Integer.valueOf(2);
	/** sms_queue status of a sent message (valueOne marks the ones waiting) */
	public static final java.lang.Integer sentStatus = valueTwo;
	/**
	 * initCodeD returns 211, so codeD is fixed at 211.
	 */
	public static final java.lang.Integer codeD = initCodeD();
	
	static java.lang.Integer initCodeD() {
		java.lang.Integer.valueOf(3);
		java.lang.Integer.valueOf(4);
		return java.lang.Integer.valueOf(211);
	}
	
}
