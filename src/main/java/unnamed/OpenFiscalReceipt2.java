/*
 * Builds the open-fiscal-receipt command, whose data field is operator number, password and till
 * number as text separated by commas.
 */
package unnamed;

public final class OpenFiscalReceipt2 extends FiscalCommand
{
	private int      opNumber;
	private int      password;
	private final int        tillNumber = 1;

	public OpenFiscalReceipt2(int opNumber) {
		super(EcrCommand.OPENING_A_FISCAL_RECEIPT);
		// Out-of-range operators fall back to 1, keeping the number one digit long.
		this.opNumber = opNumber > 0 && opNumber <= 8 ? opNumber : 1;
		this.password = 0;
	}

	public OpenFiscalReceipt2() { this(1); }

	@Override
	public final byte[] buildData()
	{
		String op   = Integer.toString(this.opNumber);
		String pass = Integer.toString(this.password);
		String till = Integer.toString(tillNumber);
		// The fixed comma offsets 1 and 3 rely on each value being one digit; operator 3 gives the
		// text 3,0,1 in five bytes.
		byte[] result = new byte[op.length() + 1 + pass.length() + 1 + 1];
		HexUtil.encodeInto(op,result,0,op.length());
		result[1] = ',';
		HexUtil.encodeInto(pass,result,2,pass.length());
		result[3] = ',';
		HexUtil.encodeInto(till,result,4,till.length());
		return result;
	}

	@Override
	public final String toString() { return getClass().getSimpleName(); }
}
