/*
 * A named, versioned item whose equality and hash both combine name and version.
 */
package unnamed;

public final class KeyedItem implements Identifiable2{
    public String name;
    public int version;


    /**
     * Built from the class name and version only, so version 3 ends in "_3" and the name plays no
     * part.
     */
    final public String getUniqueKey(){
         return getClass().getCanonicalName()+"_"+version;
    }

    public final boolean equals(Object o){
         if (this==o) return true;
         if (o==null || getClass()!=o.getClass()) return false;

        KeyedItem that=(KeyedItem)o;

        if (version!=that.version) return false;
        // Requires a non-null name.
        if (!name.equals(that.name)) return false;

        return true;
    }

    public final String toString(){return name;}

    public final int hashCode(){
         int result=name.hashCode();
         result=result*31+version;
         return result;
    }


}
