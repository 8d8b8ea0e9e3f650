package unnamed;

import javax.swing.SwingUtilities;

      /**
       * cat timp fereastra principala are decoratiuni, cere periodic
       * trecerea ei pe ecran complet
       */
      public final class WindowWatcherThread extends Thread
      {
          @Override
          public final void run()
          {
              try
              {
                  // Polls every 500 ms until the main frame is undecorated; the actual switch runs
                  // on the event thread.
                  while (!UiUtils.mainFrame.isUndecorated())
                  {
                      sleep(500);

                      // Several fixers may be queued before the first one takes effect, which is
                      // why each checks again.
                      SwingUtilities.invokeLater(new UndecoratedFrameFixer());
                  }
              }
              catch (InterruptedException ex)
              {
                  ex.printStackTrace();
              }
          }
      }
