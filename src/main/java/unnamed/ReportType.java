/*
 * Lists report kinds, each with a display title that PrivoviaExporter uses as a node name and a
 * numeric event type; fromName turns a constant name back into its value.
 */
package unnamed;

public enum ReportType {
	/**
	 * Several constants share a title, for example FACTURI_EMISE and FACTURI_EMISE_ALTELE, so
	 * saveReport passes the same name for both. eventType is distinct for each constant, and
	 * FO_RAPORT and FO_PROTOCOL take 1007 and 1008, the reverse of their listed order.
	 */
	FACTURI_EMISE("Facturi emise", 99), FACTURI_EMISE_ALTELE("Facturi emise", 0), FACTURI_PRIMITE_MARFA("Facturi primite", 66), FACTURI_PRIMITE_ALTELE("Facturi primite", 89), REGISTRU_CASA_INCASARE("Incasari clienti", 88), REGISTRU_CASA_PLATA("Registru casa / altele", 1),
	INCASARI_CLIENTI_DIRECT("Incasari clienti", 98), INCASARI_CLIENTI_ALTELE("Registru casa / altele", 86), PLATI_FURNIZORI("Plati furnizor", 97), FO_MARCAJ("Marcaj produse", 1001), FO_RETUR_PRODUS("Retur produse", 1002), FO_DELETE_ORDER("Sters nota", 1003), FO_TRANSFER("Transfer produs intre mese", 1004),
	FO_NOTA("Emis nota", 1005), FO_BON_FISCAL("Bon fiscal", 1006), FO_PROTOCOL("Protocol", 1008), FO_RAPORT("Raport", 1007);

	public Integer eventType;
	String title;

	ReportType(String title, Integer type) {
		this.title = title;
		this.eventType = type;
	}

	/**
	 * Unlike valueOf, an unknown name returns null instead of throwing. A null name still throws
	 * NullPointerException from the String switch.
	 */
	public static ReportType fromName(String name) {
		switch (name) {
		case "FACTURI_EMISE":
			return ReportType.FACTURI_EMISE;
		case "FACTURI_EMISE_ALTELE":
			return FACTURI_EMISE_ALTELE;
		case "FACTURI_PRIMITE_MARFA":
			return FACTURI_PRIMITE_MARFA;
		case "FACTURI_PRIMITE_ALTELE":
			return FACTURI_PRIMITE_ALTELE;
		case "REGISTRU_CASA_INCASARE":
			return REGISTRU_CASA_INCASARE;
		case "REGISTRU_CASA_PLATA":
			return REGISTRU_CASA_PLATA;
		case "INCASARI_CLIENTI_DIRECT":
			return INCASARI_CLIENTI_DIRECT;
		case "INCASARI_CLIENTI_ALTELE":
			return INCASARI_CLIENTI_ALTELE;
		case "PLATI_FURNIZORI":
			return PLATI_FURNIZORI;
		case "FO_MARCAJ":
			return FO_MARCAJ;
		case "FO_RETUR_PRODUS":
			return FO_RETUR_PRODUS;
		case "FO_DELETE_ORDER":
			return FO_DELETE_ORDER;
		case "FO_TRANSFER":
			return FO_TRANSFER;
		case "FO_NOTA":
			return FO_NOTA;
		case "FO_BON_FISCAL":
			return FO_BON_FISCAL;
		case "FO_PROTOCOL":
			return FO_PROTOCOL;
		case "FO_RAPORT":
			return FO_RAPORT;
		}
		return null;
	}
}
