/*
 * Cache loader for TVA_BY_ID_TVA that returns TvaService.getById for an Integer key; any other key
 * type fails the cast.
 */
package unnamed;

final class TvaByIdLoader implements ObjectLoader 
{
	@Override
	public final Object load(Object id)
	{
		return TvaService.getInstance().getById(((Integer)id).intValue());
	}
}
