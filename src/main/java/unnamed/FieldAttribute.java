/*
 * Seven constants naming field attributes: two layouts, label, default value, type, null
 * allowance, possible values.
 */
package unnamed;

public enum FieldAttribute
{
	LABEL_LAYOUT,
	FIELD_LAYOUT,
	LABEL,
	DEFAULT_VALUE,
	TYPE,
	ALLOW_NULL,
	POSSIBLE_VALUES
}
