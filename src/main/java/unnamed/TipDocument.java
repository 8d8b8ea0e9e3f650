package unnamed;

/**
 * Identity is code only; the label is for display and does not affect equals or hashCode.
 */
public final class TipDocument {
    public int code;
    private String label;

    public TipDocument(int code2, String label2) {
        code = code2;
        label = label2;
    }

    @Override
    public final String toString() {
        return label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if ((obj == null) || (getClass() != obj.getClass()))
            return false;
        TipDocument tipDocument = (TipDocument) obj;
        if (code != tipDocument.code)
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return code;
    }
}
