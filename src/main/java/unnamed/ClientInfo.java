package unnamed;

import ro.ixsanix.clienti.ClientPersJuridica;

/**
 * Plain holder of a client's fiscal data; every field is public and mutable.
 */
public final class ClientInfo {
	public String fiscalName;
	public String fiscalAddress;
	public String fiscalCity;
	public String fiscalPhone;
	// the company's record id (id of ClientPersJuridica), by which the edit form loads it
	public int vatStatus;
	/**
	 * Whether the company pays VAT.
	 */
	public boolean isVatPayer;
	public ClientPersJuridica clientPersJuridica;

	public final ClientPersJuridica getClientPersJuridica() {
		return clientPersJuridica;
	}

}
