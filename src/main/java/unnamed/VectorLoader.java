/*
 * Loads a Vector for a given parent id and may throw SQLException.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

public interface VectorLoader {
    Vector load(int parentId) throws SQLException;
}
