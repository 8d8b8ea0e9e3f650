package unnamed;

/**
 * Reply to a payment (Total, 0x35): error code, status and amount. Status 'R' means the amount is
 * what the receipt still lacks; 'D' means the receipt is paid and the amount is the change, so
 * nothing remains.
 */
public final class TotalAmountResponse extends Response2 {

    /**
     * Null when the device accepted the payment.
     */
    public FiscalError errorCode;
    public char status;
    /**
     * Amount still to be paid on the receipt.
     */
    public double amount;
    public double change;

    public TotalAmountResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            String _code = _parts[0].trim();
            if (!_code.equals("0")) {
                errorCode = FiscalError.fromErrorCode(_code);
                return;
            }
            if (_parts.length > 1 && _parts[1].trim().length() > 0) {
                status = _parts[1].trim().charAt(0);
            }
            if (_parts.length > 2) {
                double _value = toDouble(_parts[2]);
                if (status == 'D') {
                    change = _value;
                } else {
                    amount = _value;
                }
            }
        }
    }

    private static double toDouble(String _s) {
        try {
            return Double.parseDouble(_s.trim());
        } catch (NumberFormatException e) {
            return 0.0D;
        }
    }

    @Override
    public final String toString() {
        return "[error : " + (errorCode == null ? "0" : errorCode.errorCode) + " status : " + status + " amount : " + amount + " change : " + change + " ]";
    }
}
