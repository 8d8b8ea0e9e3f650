package unnamed;

/**
 * text is never assigned, so buildData throws until it is set.
 */
public final class PrintTextCommand extends FiscalCommand
{
	public PrintTextCommand() { super(EcrCommand.FISCAL_TEXT_PRINTING); }

	private String text;

	/**
	 * Build data of command.
	 *
	 * @return data in byte array format
	 */
	@Override
	public final byte[] buildData()
	{
		byte[] data = new byte[text.length()];
		HexUtil.encodeInto(text, data, 0, text.length());
		return data;
	}
}
