package unnamed;

/**
 * Loads a unit by its String name.
 */
final class UnitByNameLoader implements ObjectLoader 
{
	@Override
	public final Object load(Object o)
	{
		return UnitsService.getInstance().findByName((String)o);
	}
}
