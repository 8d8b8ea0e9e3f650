/*
 * Carries a payload and four status flags. isIdle returns true only when failed, pending and busy
 * are all false, and it ignores sent.
 */
package unnamed;

import java.util.Vector;

public final class PrintJob2 {
	public byte[] payload;
	public boolean failed;
	public boolean pending;
	public boolean sent;
	public boolean busy;

	public PrintJob2() {
		new Vector();
		new Vector();
		new Vector();
	}

	public final boolean isIdle() {
		boolean busy2;
		if (!failed && !pending) {
			busy2 = this.busy;
			if (!busy2) {
				return true;
			}
		}
		return false;
	}
}
