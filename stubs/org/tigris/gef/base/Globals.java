// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

/** The editor in use (the one last created or entered by the mouse) and its mode. */
public class Globals {

    private static Editor curEditor;

    public static Editor curEditor() {
        return curEditor;
    }

    public static void curEditor(Editor editor) {
        curEditor = editor;
    }

    public static void mode(Mode mode) {
        mode(mode, false);
    }

    /** A sticky mode stays on after it is done (e.g. to draw several figures in a row). */
    public static void mode(Mode mode, boolean sticky) {
        if (curEditor != null) {
            curEditor.mode(mode, sticky);
        }
    }

    /** Ends the current mode of the current editor. */
    public static void nextMode() {
        if (curEditor != null) {
            curEditor.finishMode();
        }
    }
}
