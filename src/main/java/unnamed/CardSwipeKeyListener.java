package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.ixsanix.restaurant.modules.accesmonitor.AccesMonitorPanel;

/**
 * <code>KeyListener</code> Unnamed pentru ecranul
 * de acces la card (<code>AccesMonitorPanel</code>)
 */
public final class CardSwipeKeyListener implements KeyListener {
    private AccesMonitorPanel panel;

    /**
     * Constructorul<p>
     * @param parent  panelul <code>AccesMonitorPanel</code> care a instantiat acest listener
     */
    public CardSwipeKeyListener(AccesMonitorPanel parent) {
        this.panel = parent;
    }

    @Override
    public final void keyPressed(KeyEvent ignored) {
        // none
    }

    @Override
    public final void keyReleased(KeyEvent ignored) {
        // none
    }

    /**
     * {@inheritDoc}<p>
     * Aduna caracterele tastate in codul de autentificare; cand codul
     * atinge lungimea configurata, il trimite panelului si il reseteaza.
     */
    @Override
    public final void keyTyped(KeyEvent e) {

        // codul partial expira dupa 3 secunde fara caractere noi
        if (AccesMonitorPanel.getLastCharRead(panel) + 3000L < System.currentTimeMillis()) {
            // A code left partly typed for more than 3000 ms is dropped, so the next keystroke
            // starts a new code.
            AccesMonitorPanel.setCodAutentificare(panel, "");
        }


        // Newline is neither added to the code nor does it submit it; only the length check below
        // submits.
        if (e.getKeyChar() == '\n') {
            System.out.println("am prins un \\n");
            return;
        }


        AccesMonitorPanel.setCodAutentificare(panel, AccesMonitorPanel.getCodAutentificare(panel) + e.getKeyChar());
        AccesMonitorPanel.setLastCharRead(panel, System.currentTimeMillis());

        // The code is submitted only on an exact length match; if codFidelitateLength is 0 or
        // missing, nothing is ever submitted.
        if (AccesMonitorPanel.getCodAutentificare(panel).length() == ConfigManager.getInstance().getIntQuiet("codFidelitateLength")) {
            String word = AccesMonitorPanel.getCodAutentificare(panel);
            AccesMonitorPanel.handleReaderResponse(panel, word);
            // Reset right after submission, so the next card starts from empty.
            AccesMonitorPanel.setCodAutentificare(panel, "");
        }
    }

}
