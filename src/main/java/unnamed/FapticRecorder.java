/*
 * Callback like the by-name recorder, but it identifies the item by an integer element instead of
 * a name.
 */
package unnamed;

import java.sql.SQLException;

public interface FapticRecorder {
	void addFaptic(int element, Double quantity, String tip, boolean tipAchizitie) throws SQLException;

}
