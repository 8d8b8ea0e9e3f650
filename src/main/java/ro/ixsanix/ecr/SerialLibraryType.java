/*
 * Lists serial-port choices, each pairing a PortLibrary with a flag for forcing DTR; only
 * RxTx_ForceDTR sets that flag.
 */
package ro.ixsanix.ecr;

import java.io.Serializable;

import unnamed.PortLibrary;

public enum SerialLibraryType implements Serializable
{
	PureJava(PortLibrary.PURE_JAVA, false),
	RxTx_ForceDTR(PortLibrary.RXTX, true),
	RxTx(PortLibrary.RXTX, false),
	DuDe(PortLibrary.DUDE, false);

	public PortLibrary library;

	public boolean forceDtr;

	private SerialLibraryType(PortLibrary library, boolean forceDtr)
	{
		this.library = library;
		this.forceDtr = forceDtr;
	}
}
