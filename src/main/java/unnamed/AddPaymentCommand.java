package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

/**
 * Builds command "81". Its data is a one-character payment type field with '0' fill from
 * getStringMaxSize, followed by the amount converted with 2 decimals and sized to 11 characters
 * with '0' fill.
 */
public final class AddPaymentCommand extends Command2
{

	public double suma;

	public AddPaymentCommand(String paymentType, double suma)
	{
		this.suma = suma;
		command = "81";
		String dataStr = "";
		dataStr += LoggerFactory$1
				.getStringMaxSize(1, paymentType, Character.valueOf('0'), true);
		int decimals = 2;
		long longSum = LoggerFactory$1.convertToLong(suma, decimals);
		String sumStr = LoggerFactory$1.getStringMaxSize(11,
				String.valueOf(longSum), '0', true);
		dataStr += sumStr;
		data = dataStr.getBytes();
	}

}
