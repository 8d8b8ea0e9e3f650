package unnamed;

/**
 * Reply to opening a fiscal receipt (0x30): error code, then the receipt counters the device
 * reports (fiscal receipt number, Z closure number, receipt number within the current Z).
 */
public final class ReceiptTotalResponse extends Response2 {

    public String errCode = "";
    public int firstNumber = -1;
    public int secondNumber = -1;
    public int thirdNumber = -1;

    public ReceiptTotalResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            errCode = _parts[0].trim();
            if (_parts.length > 1) {
                firstNumber = toInt(_parts[1]);
            }
            if (_parts.length > 2) {
                secondNumber = toInt(_parts[2]);
            }
            if (_parts.length > 3) {
                thirdNumber = toInt(_parts[3]);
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
        return "[errCode : " + errCode + " numbers : " + firstNumber + "/" + secondNumber + "/" + thirdNumber + " ]";
    }
}
