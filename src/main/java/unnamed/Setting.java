/*
 * Plain holder pairing an integer code with a string value.
 */
package unnamed;

/**
 * Pereche cod/valoare
 */
public final class Setting {
    public int code;
    public String value;

    public Setting(final int code, final String value) {
        this.code = code;
        this.value = value;
    }
}
