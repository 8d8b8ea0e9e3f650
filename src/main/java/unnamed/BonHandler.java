/*
 * Wraps a device id and a reflective byte codec behind DeviceLink: exchange prepares
 * ReflectiveCodec and passes the request bytes through it, and getStatus reports the id given at
 * construction.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

final class BonHandler implements DeviceLink
{
	//~ Instance fields --------------------------------------------------------
	private int ecrId ;

	//~ Constructors -----------------------------------------------------------
	BonHandler(int id)
	{
		ecrId = id ;
	} // end constructor

	//~ Methods ----------------------------------------------------------------
	@Override
	public final void open()
	{
		EcrSession.getInstance() ;
	}

	@Override
	public final void close()
	{
		EcrSession.getInstance() ;
	}

	@Override
	public final byte[] exchange(byte[] ba) throws java.io.IOException, ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		// The codec is initialised on every exchange, before transform; any reflection or I/O
		// exception from either call reaches the caller.
		ReflectiveCodec.init() ;

		return ReflectiveCodec.transform(ba) ;
	}

	@Override
	public final int getStatus()
	{
		return ecrId ;
	}

} //~ end of class -----------------------------------------------------------
