package unnamed;

/**
 * The price a stock value is taken at: purchase price without VAT or sale price with VAT.
 */
public enum PriceType {
	PRET_ACHIZITIE_FARA_TVA,
	PRET_VANZARE_CU_TVA
}
