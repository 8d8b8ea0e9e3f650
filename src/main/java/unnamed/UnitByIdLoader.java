package unnamed;

/**
 * Loads a unit by its Integer id.
 */
final class UnitByIdLoader implements ObjectLoader
{
	@Override
	public final Object load(Object o) 
	{
		return UnitsService.getInstance().getCached((Integer)o);
	}
}
