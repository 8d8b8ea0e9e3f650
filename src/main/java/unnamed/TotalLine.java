/*
 * Named price and cost line whose margin changes only when recomputeMargin is called; for example,
 * price 10 and cost 7 give 3.
 */
package unnamed;

public final class TotalLine {
    public String name ;
    public double price ;
    public double cost ;
    public int id ;
    public int count ;
    public double margin ;
    public boolean active ;
    public final void recomputeMargin(){
        margin =  price - cost ;
    }
}
