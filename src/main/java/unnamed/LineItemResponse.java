package unnamed;

/**
 * Reply to a department report (0x58): error code, department number, tax group, price, sales
 * count, sales amount, then the department name last.
 */
public final class LineItemResponse extends Response2 {

    /**
     * First character of the error code; '0' means the department was read.
     */
    public char symbol = '0';
    public String label = "";
    public double amount;

    public LineItemResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            String _code = _parts[0].trim();
            if (_code.length() > 0) {
                symbol = _code.charAt(0);
            }
            if (symbol != '0') {
                return;
            }
            if (_parts.length > 5) {
                amount = toDouble(_parts[5]);
                label = _parts[_parts.length - 1].trim();
            } else if (_parts.length > 1) {
                label = _parts[1].trim();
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
        return "[symbol : " + symbol + " label : " + label + " amount : " + amount + " ]";
    }
}
