package unnamed;

/**
 * A warehouse (magazie): its id and label, and the accounts StocksDao reads with it (code =
 * cont_materii_prime, unit = cont_marfuri, supplier = cont_tva_neexigibil, category =
 * cont_adaos_comercial, active = is_marfa, barcode = centru_cost, note = centru_profit). StockItem3
 * is the same item under the name the combos use. Identity is the id alone.
 */
public class ArticleInfo implements Identifiable2 {
    public int id ;
    public String code ;
    public final int getId(){
        return this.id;
    }
    public String name;
    public String unit;
    public String category;
    public String supplier;
    public boolean active ;
    public String barcode ;
    public String note;
    @Override
    public final String toString(){
        return name;
    }
    @Override
    public final boolean equals(Object o){
        if(!(o instanceof ArticleInfo)){
            return false ;
        }
        return ((ArticleInfo)o).getId() == this.getId();
    }
    @Override
    public final String getUniqueKey(){
        // Prefixes the id with the class name so ids from different classes never share a key.
        return this.getClass().getCanonicalName() + "_" + this.id ;
    }
}
