package unnamed;

/**
 * Command "86", with no data assigned by this class.
 */
public final class EndReceiptCommand extends Command2
{

    public EndReceiptCommand()
    {
        command = "86";
    }

}
