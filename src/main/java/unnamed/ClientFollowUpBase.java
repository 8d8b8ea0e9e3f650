package unnamed;

import java.awt.Cursor;
import java.sql.Timestamp;
import java.util.Vector;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.presentation.Fig;

/**
 * Base holding an item number, a title and a timestamp.
 */
public class ClientFollowUpBase {
    /** Follow-up rows (ClientiDao.selectFollowUpsBetween): the client, when and why. */
    public int clientId;
    public Timestamp scheduled;
    public String purpose;

    /**
     * The item number
     */
    public int index;

    /**
     * The title
     */
    public String title;

    /**
     * The save time
     */
    public Timestamp savedAt;

    /**
     * Method used to load the figs of a BoardItem
     * @param editor the workscreen we will modify
     * @param figs the figs to draw on the workscreen
     */
    public static void placeFigs(final Editor editor, final Vector figs) {
        // A null editor or vector does nothing. Null elements inside the vector are skipped.
        if (figs == null || editor == null) return;

        // show object in editor
        for (Fig fig : (Vector<Fig>)figs) {

            if (fig != null && editor != null) {
                // Each fig is added between Globals.nextMode and finishMode, with a repaint and
                // cursor reset per fig.
                Globals.nextMode();
                editor.add(fig);
                editor.damageAll();
                editor.setCursor(Cursor.getDefaultCursor());
                editor.finishMode();
            }
        } /* end for loop */
    } /* end method placeFigs */
}
