/*
 * Map key built from a code and a name. The byNameOnly flag, set at construction, decides whether
 * the code takes part in equality and hashing.
 */
package unnamed;

import java.util.Objects;

public final class LookupKey {
    private String code;
    private boolean byNameOnly;
    private String name;
    
    public LookupKey(String code, boolean byNameOnly, String name) {
        this.code = code;
        this.byNameOnly = byNameOnly;
        // A null name is stored as "", so a null name and an empty name match.
        this.name = (name != null ? name : "");
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LookupKey that = (LookupKey) o;
        if (this.byNameOnly) {
            return Objects.equals(this.name, that.name);
        } else {
            return Objects.equals(this.code, that.code) && Objects.equals(this.name, that.name);
        }
    }
    
    @Override
    public final int hashCode() {
        // Consistent with equals: two by-name keys with the same name but different codes are
        // equal and hash alike.
        if (this.byNameOnly) {
            return Objects.hash(this.name);
        }
        return Objects.hash(this.code, this.name);
    }
}
