package unnamed;

/**
 * The client settings ClientManager reads once from the configuration (table configs): the prefix
 * of the sync codes it gives to new clients and documents (the idPrefix key the other sync codes
 * use), the two payment types whose sums make the default payment total, the document codes
 * left out of the account entries report and the accounts that get a share of each amount.
 */
public final class AppConfig {
	private static AppConfig instance = null;

	/** prefix of the cod_sync values, "prefix_id" */
	public String syncPrefix;

	/** first payment type summed into the default payment total, -1 when none */
	public int firstPaymentTypeId;

	/** second payment type summed into the default payment total, -1 when none */
	public int secondPaymentTypeId;

	/** document codes left out of the account entries report, comma separated */
	public String filterCodes;

	/** accounts credited with a share of each amount, "account=10%,account2=5" */
	public String percentageCodes;

	private AppConfig(ConfigManager config) {
		syncPrefix = text(config, "idPrefix");
		firstPaymentTypeId = config.getIntQuiet("firstPaymentTypeId");
		secondPaymentTypeId = config.getIntQuiet("secondPaymentTypeId");
		filterCodes = text(config, "filterCodes");
		percentageCodes = text(config, "percentageCodes");
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig(ConfigManager.getInstance());
		}
		return instance;
	}

	private static String text(ConfigManager config, String key) {
		String value = config.getStringOrDefault(key, "");
		return value == null ? "" : value;
	}
}
