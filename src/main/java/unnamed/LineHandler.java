/*
 * Per-line callback for LineFileReader.readLines. An SQLException thrown here propagates out of
 * readLines, whereas an IOException is logged there.
 */
package unnamed;

import java.io.IOException;
import java.sql.SQLException;

public interface LineHandler {

	void handleLine(String line) throws IOException, SQLException;

}
