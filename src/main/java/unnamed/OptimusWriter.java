/*
 * Port writer whose own logging is a no-op, leaving all logging to OptimusDriver.
 */
package unnamed;

import java.io.OutputStream;

final class OptimusWriter extends PortWriter {
	OptimusWriter(OutputStream out2) {
		super(out2);
	}

	public void logMessage(String s) {
	}
}
