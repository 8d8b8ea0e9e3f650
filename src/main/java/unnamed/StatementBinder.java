package unnamed;

import java.sql.SQLException;

/**
 * Reads and writes the stored parameters (Param rows): by id, by key, by name, and sets their
 * text, integer and numeric values.
 */
public interface StatementBinder {
	Param getParam(int paramId) throws SQLException;

	Param getParamOrNull(int paramId) throws SQLException;

	Param getParamByName(String paramName) throws SQLException;

	void setText(String param, int clientId, int stockId) throws SQLException;

	void setInt(String param, int clientId) throws SQLException;

	void setDouble(double param, int clientId) throws SQLException;
}
