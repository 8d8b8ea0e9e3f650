package unnamed;

import java.util.Vector;

/**
 * Reply to a subtotal (0x33): error code, receipt number, subtotal, then the amount of each tax
 * group in order.
 */
public final class PaymentsResponse extends Response2 {

    public String errCode;
    public int receiptNumber = -1;
    public double subtotal;
    public Vector<Double> taxAmounts = new Vector<Double>();

    public PaymentsResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            errCode = _parts[0].trim();
            if (_parts.length > 1) {
                try {
                    receiptNumber = Integer.parseInt(_parts[1].trim());
                } catch (NumberFormatException e) {
                    receiptNumber = -1;
                }
            }
            if (_parts.length > 2) {
                subtotal = toDouble(_parts[2]);
            }
            for (int i = 3; i < _parts.length; i++) {
                if (_parts[i].trim().length() > 0) {
                    taxAmounts.add(toDouble(_parts[i]));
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
        return "[errCode : " + errCode + " subtotal : " + subtotal + " taxes : " + taxAmounts + " ]";
    }
}
