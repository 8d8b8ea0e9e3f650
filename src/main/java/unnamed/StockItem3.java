package unnamed;

/**
 * Item whose identity is its id alone, regardless of name or code.
 */
public class StockItem3 implements Identifiable2 {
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
        if(!(o instanceof StockItem3)){
            return false ;
        }
        return ((StockItem3)o).getId() == this.getId();
    }
    @Override
    public final String getUniqueKey(){
        // Prefixes the id with the class name so ids from different classes never share a key.
        return this.getClass().getCanonicalName() + "_" + this.id ;
    }
}
