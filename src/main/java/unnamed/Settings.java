package unnamed;

/**
 * The company and document settings the invoicing and the fidelity cards use, read once from the
 * configuration (table config). Where the configuration already has a key for the value
 * (iban, facturareRoundDecimals, facturareSeriiChitante, facturareAddTemporarLaDocumente) that key
 * is read; the others are read under the name of the field.
 */
public final class Settings {
	private static Settings instance = null;

	/** decimals of the prices on the invoices */
	public int priceDecimals;

	/** the documents also take the temporary (not yet closed) sales */
	public boolean addTemporaryToDocuments;

	/** our company's accounts, "bank=iban,bank2=iban2" */
	public String companyIbans;

	public boolean vatEnabled;

	public String companyStreet;

	public String companyCity;

	public String companyCountryCode;

	public String companyCountyCode;

	public String companyEmail;

	public String companyContactName;

	public String companyPhone;

	/** the invoice series: a JSON list of series per document type, or a comma list */
	public String invoiceSeries;

	/** the receipt series, "series=user,..." ("*" for every user) */
	public String receiptSeries;

	/** prefix of the codes of new fidelity cards */
	public String numberPrefix;

	/** the account on which a new card gets its opening transaction */
	public String initAccount;

	private Settings(ConfigManager config) {
		int decimals = config.getIntQuiet("facturareRoundDecimals");
		priceDecimals = decimals >= 0 ? decimals : 2;
		addTemporaryToDocuments = config.getBooleanQuiet("facturareAddTemporarLaDocumente");
		companyIbans = text(config, "iban");
		vatEnabled = config.getBooleanQuiet("vatEnabled");
		companyStreet = text(config, "companyStreet");
		companyCity = text(config, "companyCity");
		companyCountryCode = text(config, "companyCountryCode");
		companyCountyCode = text(config, "companyCountyCode");
		companyEmail = text(config, "companyEmail");
		companyContactName = text(config, "companyContactName");
		companyPhone = text(config, "companyPhone");
		invoiceSeries = text(config, "invoiceSeries");
		receiptSeries = text(config, "facturareSeriiChitante");
		numberPrefix = text(config, "numberPrefix");
		initAccount = text(config, "initAccount");
	}

	public static synchronized Settings getInstance() {
		if (instance == null) {
			instance = new Settings(ConfigManager.getInstance());
		}
		return instance;
	}

	private static String text(ConfigManager config, String key) {
		String value = config.getStringOrDefault(key, "");
		return value == null ? "" : value;
	}
}
