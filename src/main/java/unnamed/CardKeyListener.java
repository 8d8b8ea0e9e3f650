package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

/**
 * Aduna caracterele tastate de cititorul de carduri in codul de autentificare
 * al dialogului.
 */
final class CardKeyListener implements KeyListener 
{
	private CardReadDialog reader;
	private boolean waitForEnter ;
	private Vector startChars;

	/**
	 * @param waitForEnter true daca se asteapta Enter inainte de a notifica dialogul
	 * @param startChars2 caracterele care incheie citirea
	 */
	CardKeyListener(final CardReadDialog reader,
	    final boolean waitForEnter, final Vector startChars2)
	{
		this.reader=reader;
		this.waitForEnter = waitForEnter;
		this.startChars = startChars2;
	}

        public final void keyPressed(final KeyEvent e) 
        {
        }

        public final void keyReleased(final KeyEvent e) 
        {
        }

        
        /**
         * Every typed character is appended, including a terminating start char. In Enter mode the
         * newline itself is never appended.
         */
        public final void keyTyped(final KeyEvent e) 
        {
        	final char ch = e.getKeyChar();

		
		if (this.waitForEnter)
		{
			if (ch == '\n')
			{
				// notify must hold newWaysLock, the monitor CodeDetectorTask waits on. It wakes a
				// single waiter.
				synchronized (this.reader.newWaysLock)
				{
					this.reader.newWaysLock.notify();
				} // synchronized (this.reader.newWaysLock)
			} // if (ch=='\n')
			else
			{
				this.reader.codAutentificare=this.reader.codAutentificare+ch;
			} // else
		} // if (this.waitForEnter)
		else
		{

                this.reader.codAutentificare=this.reader.codAutentificare+ch;
                // Only a placeholder is logged, never the typed key.
                Logger.logDebugVerbose(this,"Key : \"*\"");
                
                boolean triggPoint = false;
                
                // Only the first character of each startChars entry is compared. Entries are cast
                // to String, so the vector must hold Strings, and an empty entry throws on
                // charAt(0).
                for (int i=0;i<this.startChars.size() && ( ! (triggPoint)) ;i ++) 
                {
                    String startCh = (String) this.startChars.elementAt(i);
                    if (ch==startCh.charAt(0)) 
                    	triggPoint = true;
                } // for (int i=0;i<this.startChars.size() && ( ! (triggPoint))
												// ;i ++) 
                
                // am citit datele complet
                if (triggPoint || reader.codAutentificare.length() >= reader.codLength)
                {
                	// termin asta
                	this.reader.dispose();
                	Logger.logDebug(this,"Am citit "+this.reader.codAutentificare.length()+" caractere");
                } // if (triggPoint || reader.codAutentificare.length() >= reader.codLe
            } // else (nu se asteapta Enter)
        } // public final void keyTyped(final KeyEvent e) 
} // final class CardKeyListener implements KeyListener
