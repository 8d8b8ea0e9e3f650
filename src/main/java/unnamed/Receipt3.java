/*
 * Serializable receipt holding the ordered protocol frames that the sender thread writes one by
 * one. It also holds a markup percent that is used only by toString.
 */
package unnamed;

import java.io.Serializable;
import java.util.Vector;

public final class Receipt3 implements Serializable {

	private	double						adaosTotal;
	Vector<ProtocolFrame>				produse						= new Vector<ProtocolFrame>();
	private String feedbackUrl;
	private String feedbackFile;

	public final void addItem(ProtocolFrame frame) {
		produse.add(frame);
	}

	@Override
	public final String toString() {
		StringBuffer buf = new StringBuffer("Bon {"); 
		for (int i = 0; i < produse.size(); i++) {
			// Each frame is appended through its own toString, one per indented line.
			buf.append("\n\t").append(produse.get(i));
		}
		buf.append("\n\tadaos all: ").append(adaosTotal).append("%");

		buf.append("\n}");
		return buf.toString();
	}
}
