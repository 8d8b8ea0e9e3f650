/*
 * Base persister whose conversions pass values through unchanged and which reports no stream type;
 * subclasses override sqlArgToJava or javaToSqlArg to convert.
 */
package unnamed;

import com.j256.ormlite.field.FieldType;

public abstract class SqlTypeConverter implements SqlTypePersister {
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        return sqlArg;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object java) {
        return java;
    }

    @Override
    public Object resultToJava(FieldType fieldType, FieldReader results,
                                        int columnPos) {
        Object sqlArg = resultToSqlArg(fieldType, results, columnPos);
        // A null column value returns null directly, so sqlArgToJava overrides never receive null
        // from here.
        if (sqlArg == null) {
            return null;
        } else {
            return sqlArgToJava(fieldType, sqlArg, columnPos);
        }
    }

    @Override
    public boolean isStreamType() {
        return false;
    }
}
