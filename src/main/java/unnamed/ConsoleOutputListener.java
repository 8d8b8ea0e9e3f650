/*
 * Handler that appends each received string as a new line to the main window's message area, then
 * moves the caret to just before the final newline so the latest output is visible.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.nativeonline.gui.NativeOnlineMain;

/**
 * redirectionare output in ui
 *
 */
public final class ConsoleOutputListener implements Handler {
  private NativeOnlineMain mainWindow;

  public ConsoleOutputListener(NativeOnlineMain mainWindow) {
    super();
    this.mainWindow = mainWindow;
  }
  
  @Override
  public final void handle(Object object) {
    //text output
    String text = (String)object;
    
    //setam
    NativeOnlineMain.getMessages(mainWindow).append(text + "\n");

    //caret
    NativeOnlineMain.getMessages(mainWindow).setCaretPosition(NativeOnlineMain.getMessages(mainWindow).getText().length() - 1);
  }
}
