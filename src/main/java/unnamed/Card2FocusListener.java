package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * This class ensures that focus on the second card field selects the entire
 * text.
 */
final class Card2FocusListener extends FocusAdapter {
    /**
     * Field for the enclosing dialog.
     */
    private ClientCardsDialog dialog;

    /**
     * Standard constructor.
     *
     * @param dialog
     *            The enclosing dialog.
     */
    Card2FocusListener(final ClientCardsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void focusGained(final FocusEvent e) {
        // Selecting from 0 to the text length means the first keystroke replaces the whole code
        // instead of appending to it. An empty field gives an empty selection.
        this.dialog.card2Field.setSelectionStart(0);
        this.dialog.card2Field.setSelectionEnd(this.dialog.card2Field.getText().length());
    }
}
