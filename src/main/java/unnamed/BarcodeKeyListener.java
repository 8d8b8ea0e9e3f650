/*
 * Watches key events on codBareField: presses and typed characters are only logged, while each key
 * release passes its key code to panel.clearFixedPayments.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.prinezo.utils.noarch.Logger;

final class BarcodeKeyListener implements KeyListener
{
    private FastSalePanel panel;

    BarcodeKeyListener(FastSalePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void keyPressed(KeyEvent ev)
    {
        Logger.logDebugVerbose(this, "keycode " + ev.getKeyCode() + " keychar \"" + ev.getKeyChar() + "\"");
    }

    @Override
    public final void keyReleased(KeyEvent ev)
    {
        panel.clearFixedPayments(ev.getKeyCode());
    }

    @Override
    public final void keyTyped(KeyEvent e)
    {
        // For key-typed events getKeyCode is always VK_UNDEFINED, so only the logged character
        // carries information here.
        Logger.logDebugVerbose(this, "keycode " + e.getKeyCode() + " keychar \"" + e.getKeyChar() + "\"");
    }
}
