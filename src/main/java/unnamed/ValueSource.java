package unnamed;

import java.util.Hashtable;

/**
 * Describes a report for printing or export: its title, columns (count, label, value type,
 * total description), the formatting of each cell and the report properties.
 */
public interface ValueSource {

	int getCount();

	int getValueCode(int column);

	String getLabel(int column);

	String getDescription(int column);

	String getTitle();

	Hashtable getProperties();

	boolean isEnabled();

	String format(Object row, int column);
}
