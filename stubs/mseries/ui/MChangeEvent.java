// Stand-in for the MSeries date field library (not served by any registry): only the members this project calls.
package mseries.ui;

import java.util.EventObject;

/** The new date of a date field. */
public class MChangeEvent extends EventObject {

    private final Object value;

    public MChangeEvent(Object source, Object value) {
        super(source);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "MChangeEvent[value=" + value + "]";
    }
}
