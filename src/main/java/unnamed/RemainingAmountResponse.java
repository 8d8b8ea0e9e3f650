package unnamed;

import ro.prinezo.utils.noarch.Validators;

public final class RemainingAmountResponse extends Response3
{
	/** Restul de plata, in unitati (valoarea primita e in subunitati) */
	public Double remainingAmount;

	public RemainingAmountResponse(byte[] rawBuffer)
	{
		super(rawBuffer);
		if (!error)
		{
			String s = readString(2, 12);
			System.out.println("Rest de plata: " + s);
			 // A value that does not parse leaves remainingAmount null; for example, "0000012345"
			 // becomes 123.45.
			 if(Validators.correctDouble(s)) {
				 remainingAmount = Double.parseDouble(s);
					remainingAmount = remainingAmount / 100.0D;
			 }
		}
	}

}
