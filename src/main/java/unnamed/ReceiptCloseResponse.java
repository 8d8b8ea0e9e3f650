package unnamed;

/**
 * Reply to closing a fiscal receipt (0x38): error code, then the receipt number.
 */
public final class ReceiptCloseResponse extends Response2 {

    public String errCode;
    public boolean success;
    /**
     * Receipt number reported on close, -1 when absent.
     */
    public int receiptNumber = -1;

    public ReceiptCloseResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            errCode = _parts[0].trim();
            success = errCode.equals("0");
            if (_parts.length > 1) {
                receiptNumber = toInt(_parts[1]);
            }
        }
    }

    private static int toInt(String _s) {
        try {
            return Integer.parseInt(_s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public final String toString() {
        return "[errCode : " + errCode + " receiptNumber : " + receiptNumber + " ]";
    }
}
