package unnamed;

import ro.prinezo.utils.noarch.Validators;

/*
	Command for printing a fiscal text.
 */
public final class TextLine extends FiscalCommand
{
	/*
		Text data to be printed to the Fiscal Printer.
	 */
	private String text;

	//Specifies the EcrCommand used by TextLine - each TextLine is sent as a new command.
	public TextLine(String text)
	{
		// Invalid text becomes a single space; longer text is cut to 28 characters.
		super(EcrCommand.FISCAL_TEXT_PRINTING);
		//Set the text data.
		this.text = text;
		//Check to see if the text is correct
		if(!Validators.correctString(this.text))
		{
			this.text = " ";
		}
		//If the length is too long, then truncate it
		if(this.text.length() > 28){this.text = this.text.substring(0,28);}
	}

	//Build the data field from the text.
	@Override
	public final byte[] buildData()
	{
		byte[] data = new byte[text.length()];
		HexUtil.encodeInto(text, data, 0, text.length());
		return data;
	}

	/*
		Indicates what this Command3 is intended for, when in string form
	 */
	@Override
	public final String toString() { return "\n\t\tFiscalTextPrint { text='"+this.text+"'"+" }"; }
}
