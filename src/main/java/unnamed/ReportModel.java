/*
 * Describes a report: indexed entries, each with a value code, label and description, plus a
 * title, properties, an enabled state and value formatting.
 */
package unnamed;

import java.util.Hashtable;

public interface ReportModel
{

	public int getCount();

	public int getValueCode(int i);

	public String getLabel(int i);

	public String getTitle();

	public Hashtable getProperties();

	public boolean isEnabled();

	public String format(Object obj, int i);

	public String getDescription(int i);
}
