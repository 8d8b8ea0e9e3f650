/*
 * Replaces a decorated main frame with RestGuiUtils' full-screen version; WindowWatcherThread
 * queues this every half second.
 */
package unnamed;

  final class UndecoratedFrameFixer implements Runnable
  {
      public final void run()
      {
          if (!UiUtils.mainFrame.isUndecorated())
          {
              UiUtils.mainFrame = RestGuiUtils.toFullScreenFrame(UiUtils.mainFrame);
          }
      }
  }
