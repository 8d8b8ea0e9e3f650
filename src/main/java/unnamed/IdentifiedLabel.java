/*
 * A display label with an id and an order value, shown by its label text.
 */
package unnamed;

public final class IdentifiedLabel{

    public int id;
    public int order;
    public String label;


    public final boolean equals(Object o){
        if (o==null) return false;
        if (!(o instanceof IdentifiedLabel)) return false;
        // Equality uses the id alone, so label and order are ignored.
        if (((IdentifiedLabel)o).id==id) return true;
        else return false;
    }

    public final String toString(){return label;}
}
