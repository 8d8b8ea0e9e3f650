/*
 * Builds the device's subtotal request, carrying a percentage that is clamped before encoding.
 */
package unnamed;

public final class SubtotalCommand extends FiscalCommand {

    private double percent = 0.0D;

    public SubtotalCommand(double requestedPercent) {
        super(EcrCommand.SUBTOTAL);
        // keep the percentage strictly inside (-100, 100)
        requestedPercent = requestedPercent == 0.0D ? 0.0D : (requestedPercent > 0.0D ? Math.min(requestedPercent, 99.98999786376953D) : Math.max(requestedPercent, -99.98999786376953D));
        this.percent = requestedPercent;
    }

    @Override
    public final byte[] buildData() {
        byte printOnDisplay = 48;
        byte showOnDisplay = 48;
        String amount = AppUtils.formatTwoDecimalsNoTrunc(this.percent);
        // Layout: two one-byte flags, a separator byte, then the formatted percentage text
        // starting at index 3.
        byte[] data = new byte[3 + amount.length()];
        data[0] = printOnDisplay;
        data[1] = showOnDisplay;
        data[2] = 44;
        HexUtil.encodeInto(amount, data, 3, amount.length());
        return data;
    }
}
