/*
 * Writer for outgoing frames, adding nothing to PortWriter itself.
 */
package unnamed;

import java.io.OutputStream;

public final class FrameWriter extends PortWriter
{
	//Create the FrameWriter
	public FrameWriter(OutputStream out) { super(out); }
}
