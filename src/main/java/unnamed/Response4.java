/*
 * One device answer: a control code, NOTHING until set, and a payload used for PACKED.
 */
package unnamed;

public final class Response4 {
	ControlCode code;
	byte data[];

	public Response4() {
		code = ControlCode.NOTHING;
	}

	public final String toString() {
		if (code == ControlCode.PACKED)
			return code + " " + new String(data);
		else
			return code + "";
	}
}
