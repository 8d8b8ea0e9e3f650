package unnamed;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;

/**
 * Conversions between the Java type and the SQL version in the database.
 */
public interface SqlTypePersister
{

    /**
     * Convert a default string value to a Java type.
     */
    public Object parseDefaultString(FieldType fieldType, String defaultStr);

    /**
     * Convert a java object to an SQL argument object.
     */
    public Object javaToSqlArg(FieldType fieldType, Object javaObject);

    /**
     * Extracts the SQL argument object from the results.
     * 
     * @param columnPos
     *            Position of the column in the result set.
     */
    public Object resultToSqlArg(FieldType fieldType, FieldReader reader, int columnPos);

    /**
     * Converts a SQL value retrieved from the results into a Java object.
     * 
     * @param colPos
     *            Position of the column in the result set.
     */
    public Object resultToJava(FieldType fieldType, FieldReader reader, int colPos);

    /**
     * Converts a SQL string representation retrieved from the results into a Java object.
     * 
     * @param columnPos
     *            Position of the column in the result set.
     */
    public Object resultStringToJava(FieldType fieldType, String stringValue, int columnPos);

    /**
     * Return the associated SQL type enum value.
     */
    public SqlType getSqlType();

    /**
     * Return whether this type is a stream type or not.
     */
    public boolean isStreamType();
}
