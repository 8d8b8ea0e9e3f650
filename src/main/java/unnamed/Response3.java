/*
 * Minimal reply parser. The fifth byte decides between error and success, and a successful reply
 * longer than eight bytes keeps its middle bytes as data for subclasses to read with readString.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

public class Response3
{

	protected boolean error = false;

	protected byte[] data;

	/*************************************************************************************************************************************************************************************/

	public Response3(final byte[] responseBytes)
	{
		// Byte 4 follows the four-byte header. Anything other than 'O' is an error, and bytes 4 to
		// 7 are printed as the error text.
		error = responseBytes[4] != 'O';
		if (error)
		{
			byte[] msg = new byte[4];
			System.arraycopy(responseBytes, 4, msg, 0, 4);

			new StringBuilder().append(new String(msg));
			LoggerFactory$1.getHexString(msg, true);
			System.out.println("ERROR : '" + new String(msg) + "'");
		}
		else
		{
			if (responseBytes.length > 8)
			{
				// Drops the first four and the last two bytes, so a 12-byte reply keeps bytes 4 to
				// 9.
				data = new byte[responseBytes.length - 6];
				System.arraycopy(responseBytes, 4, data, 0, data.length);
				System.out.println(" RESPONSE DATA : " + LoggerFactory$1.getHexString(data, true) + "||");
			}
		}
	}

	/*************************************************************************************************************************************************************************************/

	public final boolean isError()
	{
		return error;
	}

	/*************************************************************************************************************************************************************************************/

	protected final String readString(int start, int stop)
	{
		// stop is inclusive. data is null after an error or after a reply of 8 bytes or fewer.
		String result = "";
		int i = start;
		while (i <= stop)
		{
			result += (char) data[i];

			i++;
		}

		return result;
	}

	/*************************************************************************************************************************************************************************************/

}
