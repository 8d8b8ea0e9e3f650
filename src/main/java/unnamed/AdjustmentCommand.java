/*
 * Builds device commands whose two-character code and payload depend on the constructor used: no
 * data, a flag with a percent and a text, an amount, or an index with a text. Command2.toBytes
 * frames the payload bytes.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

public final class AdjustmentCommand extends Command2
{

	public AdjustmentCommand()
	{
		command = "78";
	}

	public AdjustmentCommand(final boolean plata, final double procent, final String text, final boolean adaos)
	{
		// adaos true gives "77" and false gives "76". ReceiptXmlParser passes true for markups and
		// false for discounts.
		if (adaos)
			command = "77";
		else
			command = "76";
		final String costs = plata ? "1" : "0";
		final String percentS = LoggerFactory$1.getStringMaxSize(4, String.valueOf(LoggerFactory$1.convertToLong(procent, 2)), '0', true);

		String payload = costs + percentS;

		String local_text = LoggerFactory$1.getStringMaxSize(32, text, ' ', false);

		payload = payload + local_text;

		data = payload.getBytes();
	}

	public AdjustmentCommand(final double increment)
	{
		command = "83";
		final String negativeIncrementS = LoggerFactory$1.getStringMaxSize(10, String.valueOf(LoggerFactory$1.convertToLong(increment, 2)), '0', true);
		data = negativeIncrementS.getBytes();
	}

	public AdjustmentCommand(final int index, final String text)
	{
		command = "04";

		String y = String.valueOf(index);

		final String x = y + LoggerFactory$1.getStringMaxSize(32, text, ' ', false);


		data = x.getBytes();
	}
}
