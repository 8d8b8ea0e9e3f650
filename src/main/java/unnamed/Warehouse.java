package unnamed;

/**
 * A warehouse (gestiune, table magazii) as the accounting exports use it: its code and name, and
 * the prefixes of the generic article codes written for goods and for raw materials (the goods
 * and raw materials accounts of the warehouse).
 */
public class Warehouse extends StockItem3 {
    /** magazii.cont_marfuri */
    public String goodsPrefix;

    /** magazii.cont_materii_prime */
    public String rawMaterialPrefix;
}
