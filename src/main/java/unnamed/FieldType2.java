/*
 * Seven field kinds: three typed text inputs, three combo variants and a date picker.
 */
package unnamed;

public enum FieldType2 
{
	INPUT_TEXT_STRING,
	INPUT_TEXT_DOUBLE,
	INPUT_TEXT_INTEGER,
    SIMPLE_COMBO,
    DATE_PICKER,
    SEARCHABLE_COMBO,
    MULTICHOICE_COMBO
}
