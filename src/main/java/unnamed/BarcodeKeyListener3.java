package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;
import ro.prinezo.utils.noarch.Logger;

/**
 * asculta date citite de la cititorul de bare
 */
public final class BarcodeKeyListener3 implements KeyListener
{
    private Vector startChars; // vector cu chars
    private Vector endChars; // vector cu chars
    private long lastKeyTime; // pt a putea sti ultima data cand am apasat
    // ceva
    private FidelityFoPanel panel;

    /**
     * Both vectors hold Strings, and only the first character of each is used as a delimiter; an
     * empty string fails with an exception at charAt.
     */
    public BarcodeKeyListener3(FidelityFoPanel panel, Vector startChars, Vector endChars)
    {
        super();
        this.panel = panel;
        this.startChars = startChars;
        this.endChars = endChars;
        lastKeyTime = System.currentTimeMillis();
    }

    public final void keyPressed(KeyEvent e)
    {
    }

    public final void keyTyped(KeyEvent e)
    {
        // daca a trecut prea mult timp de la ultima tasta, codul se reia
        long now = System.currentTimeMillis();

        // After a gap of more than 3 seconds the partial code is discarded, so a half-finished
        // scan cannot merge with the next one.
        if (now > lastKeyTime + 3000)
        {
            FidelityFoPanel.setCodStarted(panel, false);
            FidelityFoPanel.setCodAutentificare(panel, "");
        }

        lastKeyTime = now;

        char keyChar = e.getKeyChar();


        System.out.println("char: " + keyChar + " code : " + e.getKeyCode() + " keychar : "
            + e.getKeyChar() + " codAutentificare : " + FidelityFoPanel.getCodAutentificare(panel));


        // punctele sunt : acumulare caracterelor codului, stiind defapt doua
        // lucruri :
        // - codul incepe cu un caracter din setul startChars
        // - codul se termina cu un caracter din setul endChars

        // se asteapta sa se apese un caracter de start al codului
        if (!FidelityFoPanel.isCodStarted(panel))
        {
            // daca nu sunt caractere de start definite, se porneste codul
            // altfel sirul se porneste doar dupa un caracter de start
            if (this.startChars.size() > 0)
            {
                for (int i = 0; i < this.startChars.size(); i++)
                {
                    if (keyChar == ((String) this.startChars.elementAt(i)).charAt(0))
                    {
                        FidelityFoPanel.setCodStarted(panel, true);

                        FidelityFoPanel.setCodAutentificare(panel, String.valueOf(keyChar));

                        FidelityFoPanel.setCardCuDelimitatori(panel, true);
                        break;
                    }
                }
            }
            else
            {
                // Without start characters, any key begins a code and the card is treated as
                // having no delimiters.
                FidelityFoPanel.setCodStarted(panel, true);
                FidelityFoPanel.setCodAutentificare(panel, String.valueOf(keyChar));
                FidelityFoPanel.setCardCuDelimitatori(panel, false);
            }
        }
        else
        {
            // se acumuleaza urmatoarele caractere ale codului
            FidelityFoPanel.setCodAutentificare(panel, FidelityFoPanel.getCodAutentificare(panel) + keyChar);

            String aux = "Key : \"" + keyChar + "\"";
                System.out.println(aux);
            Logger.logDebugVerbose(this, aux);

            // acum verificam daca avem finalizarea sirului pentru a face
            // submit
            boolean start = false;

            if (endChars.size() > 0)
            {
                for (int i = 0; i < endChars.size() && start == false; i++)
                {
                    if (keyChar == ((String) endChars.elementAt(i)).charAt(0))
                    {
                        start = true;
                    }
                }
            }



            // a) s-a apasat un caracter de stop
            // b) cardul nu are delimitatori si codul a atins lungimea minima
            if ((start == true && FidelityFoPanel.getCodAutentificare(panel).length() > 0)
                || (!FidelityFoPanel.isCardCuDelimitatori(panel)
                    && FidelityFoPanel.getCodAutentificare(panel).length() >= AppSettings3
                        .getInstance().minCodeLength))
            {
                aux = "Am citit : \"" + FidelityFoPanel.getCodAutentificare(panel) + "\"";
                Logger.logDebugVerbose(this, aux);
                System.out.println(aux);

                // aici procesam cardul, fara delimitatori
                String cod = FidelityFoPanel.getCodAutentificare(panel);
                if (FidelityFoPanel.isCardCuDelimitatori(panel))
                {
                    cod = cod.substring(1, cod.length() - 1);
                }
                FidelityFoPanel.processCard(panel, cod);

                // The state is cleared after every submit, so the next character has to begin a
                // new code again.
                FidelityFoPanel.setCodStarted(panel, false);
                FidelityFoPanel.setCardCuDelimitatori(panel, false);
                FidelityFoPanel.setCodAutentificare(panel, "");
            }
        }
    }

    @Override
    public final void keyReleased(KeyEvent e)
    {
    }
}
