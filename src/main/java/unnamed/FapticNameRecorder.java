/*
 * Callback for recording an actual quantity for an item identified by name, with a type and a
 * purchase flag; it may throw SQLException.
 */
package unnamed;

import java.sql.SQLException;

public interface FapticNameRecorder {
	void addFapticByName(String name, Double quantity, String tip, boolean tipAchizitie) throws SQLException;
}
