package unnamed;

/*
		Extension of Command3 for the Fiscal Printer's commands.
 */
public abstract class FiscalCommand extends Command3
{
	/**
	 * Seals toBytes so fiscal commands always use the base frame layout.
	 */
	public FiscalCommand(EcrCommand cmd)	{ super(cmd); }
	@Override
	public final byte[] toBytes() { return super.toBytes(); }
}
