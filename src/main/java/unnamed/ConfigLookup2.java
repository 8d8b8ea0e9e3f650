/*
 * Resolves a query string through the printer's paymentTypes map, so the answers follow that map's
 * contents.
 */
package unnamed;

final class ConfigLookup2 implements ConfigSource {
	private EcrPrinterBase config;
	
	ConfigLookup2(EcrPrinterBase config) {
		this.config = config;
	}

	@Override
	public final String lookup(String query) {
		return config.paymentTypes.get(query);
	}
}
