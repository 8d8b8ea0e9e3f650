/*
 * String-keyed lookups that return an id, an index, or existence and active flags.
 */
package unnamed;

public abstract interface StringQuery
{
    public abstract int findId(String g);
    
    public abstract boolean exists2(String g);
    
    public abstract boolean isActive(String g);
    
    public abstract int findIndex(String g);
}
