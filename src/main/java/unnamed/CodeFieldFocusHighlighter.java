/*
 * Colours the owner's codBareField cyan while it holds keyboard focus and red once focus leaves.
 * This shows at a glance whether typed keys will reach that field.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class CodeFieldFocusHighlighter extends FocusAdapter {
    private TouchOrderPanel2        owner;

    CodeFieldFocusHighlighter(final TouchOrderPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void focusGained(final FocusEvent focusEvent) {
        this.owner.codBareField.setBackground(Color.CYAN);
    }

    @Override
    public final void focusLost(final FocusEvent focusEvent) {
        this.owner.codBareField.setBackground(Color.RED);
    }
}
