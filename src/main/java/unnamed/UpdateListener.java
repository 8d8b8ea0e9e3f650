/*
 * A single-method callback that answers whether a given item status is allowed.
 */
package unnamed;

public interface UpdateListener {
    public boolean isAllowed(int status);
}
