/*
 * ORMLite query that reloads an existing object's fields from its database row, looked up by id.
 * create checks that the table has an id field, builds the select-by-id statement and wraps it.
 * refreshEntity runs that statement for the object's own id. It then copies every non-id column of
 * the result back onto the same object.
 */
package unnamed;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.mapped.MappedQueryForId;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;

public final class EntityRefreshQuery<T, ID> extends MappedQueryForId<T, ID> {
  private EntityRefreshQuery(TableInfo<T, ID> anaAreMere, String str, FieldType[] idArgFieldTypes, FieldType[] resultsFieldTypes) {
    super(anaAreMere, str, idArgFieldTypes, resultsFieldTypes, "refresh");
  }

  public final int refreshEntity(DatabaseConnection connection, T data, com.j256.ormlite.dao.ObjectCache cache) throws SQLException {

    // The id is read from the object itself, so it must already be set before refreshing.
    ID id = (ID) this.idField.extractJavaFieldValue(data);
    Object dbResultRow;
    // Returns 0 and leaves the object untouched when no row matches the id; it returns 1 after a
    // refresh.
    if ((dbResultRow = super.execute(connection, id, null)) == null) {
      return 0;
    }
    FieldType[] fieldTypes = this.resultsFieldTypes;
    int count = fieldTypes.length;

    for (int i = 0; i < count; ++i) {
      FieldType ft;
      // The id field is skipped because it was the lookup key and already matches.
      if ((ft = fieldTypes[i]) != this.idField) {
        ft.assignField(data, ft.extractJavaFieldValue(dbResultRow), false, cache);
      }
    }
    return 1;
  }

  public static <T, ID> EntityRefreshQuery<T, ID> create(DatabaseType databaseType, TableInfo<T, ID> tableInfo) {
    try {
      FieldType idField;
      if ((idField = tableInfo.getIdField()) == null) {
        throw new SQLException("Cannot refresh " + tableInfo.getDataClass() + " because it doesn\'t have an " +
            "id field");
      } else {
        String statement = buildStatement(databaseType, tableInfo, idField);
        return new EntityRefreshQuery<>(tableInfo, statement, new FieldType[]{tableInfo.getIdField()},
            tableInfo.getFieldTypes());
      }
    } catch (Throwable t) {
      // Any failure, including the missing-id SQLException, is rethrown unchanged without being
      // declared; sneakyThrow never returns, and its return type only lets this line use throw.
      throw sneakyThrow(t);
    }
  }

  // some silly trickery to allow us to re-throw this exception.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }

}
