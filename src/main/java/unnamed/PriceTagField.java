package unnamed;

/**
 * The fields of a price tag (barcode label). A label printer gets them as a map from field to
 * text; GenericLabelPrinter matches them by name to the template placeholders.
 */
public enum PriceTagField {
	LABEL_FILE,
	PRINTER_MANAGED_MULTIPLE_COPIES,
	CANTAR_POSITION,
	PRODUS_NAME,
	PRODUS_BARCODE,
	UM,
	PRET_VANZARE,
	PRET_REDUS,
	PRET_VANZARE_100gr,
	PRET_REDUS_100gr,
	PRET_KG,
	PRICE_TAGS,
	TEXT_GARANTIE,
	LOT_NR,
	LOT_BARCODE,
	LOT_EXPIRARE,
	ZILE_EXPIRARE,
	GRAMAJ,
	CALORII,
	INGREDIENTE,
	PROTEINE,
	GLUCIDE,
	LIPIDE,
	FIBRE,
	ALERGENI,
	RAW
}
