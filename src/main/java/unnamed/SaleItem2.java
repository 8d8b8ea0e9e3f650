package unnamed;

/*
	Command for registering a sale.
 */
public final class SaleItem2 extends FiscalCommand
{
	/*
		The Text data of the Item to be sold.
	 */
	private String   name;
	/*
		The tax group for this item
	 */
	private TaxGroup taxGroup;
	/*
		The sell price of the item.
	 */
	private double   price;
	/*
		The quantity of the item to be sold.
	 */
	private double   quantity;
	/*
		The percentage to be applied for the discount (if any) for this item.
	 */
	private double   percent;

	/*
		Create a new instance of FiscalSale, with no discount.
		@param	name        The name/description of the item to be sold
		@param	price       The price to be sold at
		@param	quantity    The amount to be sold
		@param	taxGroup    Value added tax group for this sale
	 */
	public SaleItem2(String name, double price, double quantity, TaxGroup taxGroup) { this(name, price, quantity, taxGroup, (byte)0 ); }
	/*
		Instantiates the FiscalSale with the quantity and quantity price, with no discount.
		@param	name        The name/description of the item to be sold
		@param	price       The price to be sold at
		@param	quantity    The amount to be sold
		@param	taxGroup    Value added tax group for this sale
		@param  junk        An unused byte making this constructor distinct
	 */
	private SaleItem2(String name, double price, double quantity, TaxGroup taxGroup, byte junk)
	{
		super(EcrCommand.SALE_REGISTRATION);
		//Populate the fields
		this.name     = name == null ? null : name.length() > 24 ? name.substring(0, 24) : name;
		// A missing tax group defaults to A.
		this.taxGroup = taxGroup == null ? TaxGroup.A : taxGroup;
		this.price    = price;
		this.quantity = quantity;
		this.setPercent(0.0);
	}

	/*
		Setter for the private percentage field - 0 for no discounts.
		@param	percent    The percent value double to be applied
	 */
	public final void setPercent(double percent)
	{
		// The percent is clamped to about ±99.99, keeping its sign. Zero means no discount field
		// is sent.
		this.percent = percent == 0 ? 0 : percent > 0 ? Math.min(percent, 99.98999786376953) : Math.max(percent, -99.98999786376953);
	}

	/*
		Constructs the fiscal sale data as a byte[] and returns it
	 */
	@Override
	public final byte[] buildData()
	{
		String nm   = this.name == null ? "" : this.name;
		String prc  = AppUtils.formatTwoDecimalsNoTrunc(this.price);
		String qty  = AppUtils.formatThreeDecimalsNoTrunc(this.quantity);
		String disc = AppUtils.formatTwoDecimalsNoTrunc(this.percent);

		// The layout is [10 name] 9 group price '*' qty [',' disc]. For example, name "AB", price
		// "1.00" and qty "2.000" give 3+2+4+1+5 = 15 bytes.
		byte[] result = new byte[(nm.length() > 0 ? 1 + nm.length() : 0) + 1 + 1 + prc.length() + 1 + qty.length() + (this.percent == 0 ? 0 : 1 + disc.length())];
		int off = -1;
		if(nm.length() > 0)
		{
			result[0] = 10;
			HexUtil.encodeInto(nm,result,1,nm.length());
			// Sets off to the last name byte, so each following off++ moves to the next free slot.
			off = 1 + (nm.length() - 1);
		}
		off++;
		result[off] = 9;
		off++;
		result[off] = this.taxGroup.id;
		off++;
		HexUtil.encodeInto(prc,result,off,prc.length());
		// Leaves off on the last written byte; this pattern repeats for each field.
		off += prc.length() - 1;
		off++;
		result[off] = '*';
		off++;
		HexUtil.encodeInto(qty,result,off,qty.length());
		off += qty.length() - 1;
		if(this.percent != 0)
		{
			off++;
			result[off] = ',';
			off++;
			HexUtil.encodeInto(disc,result,off,disc.length());
		}

		return result;
	}

	@Override
	public final String toString()
	{
		final StringBuilder sb = new StringBuilder("\n\t\tFiscalSale {");
		sb.append(" name='").append(name).append('\'');
		sb.append(", taxGroup=").append(taxGroup);
		sb.append(", price=").append(price);
		sb.append(", quantity=").append(quantity);
		sb.append(", percent=").append(percent);
		sb.append(" }");
		return sb.toString();
	}
}
