package unnamed;

/**
 * A warehouse (magazie) row: id, label and its accounts. It is the same thing as StockItem3, read
 * through StocksDao (name = label, code = cont_materii_prime, unit = cont_marfuri, supplier =
 * cont_tva_neexigibil, category = cont_adaos_comercial, active = is_marfa, barcode = centru_cost,
 * note = centru_profit), so a warehouse can be taken from a combo as either type.
 */
public class ArticleInfo extends Warehouse {
}
