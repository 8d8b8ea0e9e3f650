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

	/** The mapping of an external (export) code. */
	default Param findByCode(String code) throws SQLException { return getParamByName(code); }

	/** The export code of a product. */
	default Param findProductCode(int productId) throws SQLException { return getParam(productId); }

	/** The export code of a stock. */
	default Param findStockCode(int stockId) throws SQLException { return getParamOrNull(stockId); }

	default void insertCode(String code, int productId, int stockId) throws SQLException { setText(code, productId, stockId); }

	default void insertCodeMapping(String code, int id) throws SQLException { setInt(code, id); }

	default void saveCost(double cost, int stockId) throws SQLException { setDouble(cost, stockId); }
}
