/*
 * Pairs an int code with a text. Two keys are equal only when both fields match, the hash uses
 * both, and toString shows only the text.
 */
package unnamed;

import java.util.Objects;

public final class CodeKey {
    public int code;
    public String text;
    @Override
    public final boolean equals(Object o){
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CodeKey codeKey = (CodeKey) o;
        return code == codeKey.code &&
                Objects.equals(text, codeKey.text);
    }
    @Override
    public final int hashCode(){
        return Objects.hash(code, text);
    }
    @Override
    public final String toString() {
        return text;
    }
}
