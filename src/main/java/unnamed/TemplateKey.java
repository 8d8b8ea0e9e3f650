package unnamed;

/**
 * The placeholders of the order and nota label templates (conf/bon_lp50.txt, conf/nota_lp50.txt);
 * key is the text replaced in the template. The product fields share their names with
 * PriceTagField, so a product's label fields fill them.
 */
public enum TemplateKey {
	ITEM_NO("%%nr_item%%"),
	CLIENT_ADDRESS("%%adresa_client%%"),
	CLIENT_PHONE("%%telefon_client%%"),
	CLIENT_NAME("%%nume_client%%"),
	ORDER_ID("%%nr_comanda%%"),
	ORDER_ID_SHORT("%%nr_comanda_scurt%%"),
	ORDER_ID_LIVRARI("%%nr_comanda_livrari%%"),
	ORDER_DETAILS("%%detalii_comanda%%"),
	MAIN_PRODUCT("%%produs%%"),
	PREPARATION("%%preparare%%"),
	SECONDARY_PRODUCTS("%%produse_secundare%%"),
	TOTAL_ITEM("%%total_produs%%"),
	TOTAL_ORDER("%%total_comanda%%"),
	GRAMAJ("%%gramaj%%"),
	CALORII("%%calorii%%"),
	INGREDIENTE("%%ingrediente%%"),
	PROTEINE("%%proteine%%"),
	GLUCIDE("%%glucide%%"),
	LIPIDE("%%lipide%%"),
	FIBRE("%%fibre%%"),
	ALERGENI("%%alergeni%%");

	public final String key;

	TemplateKey(String key) {
		this.key = key;
	}
}
