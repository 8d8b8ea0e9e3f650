/*
 * Decides whether an integer id is accepted or rejected.
 */
package unnamed;

public interface IdFilter {
    boolean acceptsId(int id);
    
    boolean rejectsId(int id);
}
