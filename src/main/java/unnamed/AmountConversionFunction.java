/*
 * Loads the TvaService entry matching a Double key's value.
 */
package unnamed;

final class AmountConversionFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return TvaService.getInstance().getByValue(((Double)key).doubleValue());
	}
}
