package ro.ixsanix.facturi.efactura;

/**
 * Upload state of an issued invoice in the e-invoice system. The code is what facturi_emise
 * keeps in efactura_status; a NULL column reads as 0, an invoice that was never sent.
 */
public enum EFacturaStatusIncarcareEnum
{
	NOT_SENT(0, "-"),
	NEW(1, "NOU"),
	PENDING(2, "IN ASTEPTARE"),
	OK(3, "OK"),
	ERROR(4, "EROARE"),
	IGNORE_EINVOICE(5, "IGNORAT");

	private final int code;
	private final String shortString;

	private EFacturaStatusIncarcareEnum(int code, String shortString)
	{
		this.code = code;
		this.shortString = shortString;
	}

	public int getCode()
	{
		return code;
	}

	public String getShortString()
	{
		return shortString;
	}

	/**
	 * An unknown code is read as NOT_SENT.
	 */
	public static EFacturaStatusIncarcareEnum byCode(int code)
	{
		for (EFacturaStatusIncarcareEnum status : values())
		{
			if (status.code == code)
			{
				return status;
			}
		}
		return NOT_SENT;
	}
}
