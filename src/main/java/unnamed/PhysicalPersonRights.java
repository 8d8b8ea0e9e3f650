/*
 * Holds the flags for one form field (mandatory, unique, visible), defaulting to not mandatory,
 * not unique and visible; toString prints all three.
 */
package unnamed;

public final class PhysicalPersonRights
{

	public final String toString()
	{
		return (new StringBuilder()).append("RightsPersFizice{isMandatory=").append(mandatory).append(", isUnique=").append(unique).append(", isVisible=").append(visible).append('}').toString();
	}

	public Boolean mandatory;
	public Boolean unique;
	public Boolean visible;

	public PhysicalPersonRights()
	{
		mandatory = Boolean.valueOf(false);
		unique = Boolean.valueOf(false);
		visible = Boolean.valueOf(true);
	}
}
