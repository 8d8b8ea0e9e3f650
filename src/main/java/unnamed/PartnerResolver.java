/*
 * Resolves clients into SagaImportClient partners, reusing cached ones from a shared map keyed by
 * LookupKey and creating new ones otherwise. Each new partner takes its code and analytic from two
 * shared counters, so codes stay unique only while the cache and counters are the same instances
 * across one export. Legal entities are keyed by name and normalized CUI; other clients by name
 * plus id.
 */
package unnamed;

import java.util.Map;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

final class PartnerResolver implements SagaClientFactory {
	/**
	 * Checked with contains(client) to set the VAT flag of legal entities.
	 */
	private Vector tvaGroups;
	private Map partnerCache;
	private Counter2 startCode;
	private Counter2 endCode;

	PartnerResolver(final Vector tvaGroups, final Map partnerresolver, final Counter2 startCode, final Counter2 maxCode) {
		this.tvaGroups = tvaGroups;
		this.partnerCache = partnerresolver;
		this.startCode = startCode;
		this.endCode = maxCode;
	}

	@Override
	public SagaImportClient createClientFromBean(final String cui, final Client client) {
		String denumire = client.toString();
		if (client instanceof ClientPersJuridica) {
			// The country code comes from ObjectCache by the client's country id.
			String countryCode = (String) ObjectCache.getInstance().getQuietly(CacheKeys.COUNTRY_CODE_BY_ID, Integer.valueOf(client.getIdCountry()));
			return createClientFromFields(cui, denumire, countryCode, tvaGroups.contains(client));
		} else {
						final int clientId = client.getId();
						final NamedCode judet = ClientManager.getInstance().getCounty(client);
				// For clients that are not legal entities, the county code is used as judet and
				// "Judet " plus the county name as the town.
				return createClientFromIds(denumire, clientId, judet.code, "Judet " + judet.name);
			}
	}

	@Override
	public SagaImportClient createClientFromIds(final String denumire, final int clientId, final String judet, final String oras) {
		// The key text is the name plus the id, e.g. "Shop 17", with no CUI, so two clients with
		// the same name stay distinct.
		final String lookup = denumire + " " + clientId;
		final LookupKey lk = new LookupKey(lookup, false, "");
		SagaImportClient ersJuridica;
		if ((ersJuridica = (SagaImportClient) partnerCache.get(lk)) != null) {
			return ersJuridica;
		}
		// Both counters advance only on a cache miss; formatCode turns each new value into a
		// five-character code.
		String formattedCode = SagaSupplierExport.formatCode(startCode.increment());
		String formattedAnalitic = SagaSupplierExport.formatCode(endCode.increment());
		SagaImportClient client = new SagaImportClient(formattedCode, formattedAnalitic, denumire, "RO", clientId, judet, oras);
		partnerCache.put(lk, client);
		return client;
	}

	@Override
	public SagaImportClient createClientFromFields(String cui, final String denumire, final String countryCode, final boolean tva) {
		LookupKey lk = new LookupKey(denumire, true, StringUtils.normalizeCui(cui));
		SagaImportClient ersJuridica;
		if ((ersJuridica = (SagaImportClient) partnerCache.get(lk)) == null) {
			String formattedCode = SagaSupplierExport.formatCode(startCode.increment());
			String formattedAnalitic = SagaSupplierExport.formatCode(endCode.increment());
			SagaImportClient client = new SagaImportClient(formattedCode, formattedAnalitic, denumire, countryCode, cui,tva);
			partnerCache.put(lk, client);
			return client;
		}
		return ersJuridica;
	}

}
