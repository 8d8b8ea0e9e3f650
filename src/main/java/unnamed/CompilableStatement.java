/*
 * Declares a RowMapper that can also be compiled against an ORMLite DatabaseConnection for a given
 * StatementType, with or without flags, into a FieldReader, and that exposes its statement text
 * and type.
 */
package unnamed;

import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.support.DatabaseConnection;

public interface CompilableStatement<T> extends RowMapper<T> {

	FieldReader compile(DatabaseConnection databaseConnection, StatementBuilder.StatementType type);

	String getStatement();

	StatementBuilder.StatementType getType();

	FieldReader compile(DatabaseConnection databaseConnection, StatementBuilder.StatementType type, int flags);

}
