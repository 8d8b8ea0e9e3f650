/*
 * An ORMLite data type with no SQL type and an empty class list, which accepts no field and
 * returns null for default strings and result values.
 */
package unnamed;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;

import java.lang.reflect.Field;

public class NullDataType extends BaseDataType {

	NullDataType() {
		super(null, new Class[0]);
	}

	@Override
	public Object parseDefaultString(FieldType fieldType, String defaultStr) {
		return null;
	}

	@Override
	public Object resultToSqlArg(FieldType fieldType, DatabaseResults results,
			int columnPos) {
		return null;
	}

	@Override
	public boolean isValidForField(Field field) {
		return false;
	}

}
