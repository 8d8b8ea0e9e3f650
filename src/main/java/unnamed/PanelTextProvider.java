package unnamed;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * Text provider returning the text of the panel's name field.
 */
public final class PanelTextProvider implements CardsWindow {
    /**
     * Enclosing panel.
     */
    private AccesFOPanel panel;

    /**
     * Constructor.
     * 
     * @param panel
     *            Enclosing parent.
     */
    public PanelTextProvider(final AccesFOPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getText() {
        // The text is read on every call, so it reflects whatever the name field holds at that
        // moment.
        return AccesFOPanel.getNume(panel).getText();
    }
}
