package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

/**
 * Builds either command "70" with a fixed four-byte payload, or command "84" whose data is the
 * amount converted with 2 decimals and sized to 10 characters with '0' fill.
 */
public final class SetAmountCommand extends Command2
{

	public SetAmountCommand()
	{
		command = "70";
		data = new byte[4];
		data[0] = 49;
		data[1] = 48;
		data[2] = 48;
		data[3] = 48;
	}

	public SetAmountCommand(double amount)
	{
		command = "84";
		int decimals = 2;
		long amt = LoggerFactory$1.convertToLong(amount, decimals);
		String dataStr = LoggerFactory$1.getStringMaxSize(10,
				String.valueOf(amt), '0', true);
		data = dataStr.getBytes();
	}
}
