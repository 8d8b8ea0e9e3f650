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
	//Statutul platii taxei pe valoare adaugata
	public int vatStatus;
	/**
	 * Kept separately from vatStatus; nothing here keeps the two consistent.
	 */
	public boolean isVatPayer;
	public ClientPersJuridica clientPersJuridica;

	public final ClientPersJuridica getClientPersJuridica() {
		return clientPersJuridica;
	}

}
