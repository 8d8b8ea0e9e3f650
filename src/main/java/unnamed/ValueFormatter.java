/*
 * Declares one method formatting a value string for a stock record.
 */
package unnamed;

public interface ValueFormatter
{
	String format(final StockRecord stockRecord, final String valueString);
}
