package ro.ixsanix.facturi;

/**
 * Kinds of document the issued-invoice screen can make. The names are shown on the radio buttons
 * and are the keys of the per-type series list kept in the settings (see FacturareSerieBean).
 */
public enum FacturaEmisaTipDocumentEnum
{
	FACTURA,
	AVIZ,
	PROFORMA_SAU_OFERTA,
	COMANDA_FERMA
}
