/*
 * Base panel whose whatToPrint mode picks the foreground color that setTabColor gives a tab.
 * advanceMode cycles that mode from 1 to 2 to 3 and back to 1. Subclasses supply doStuff.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public abstract class TabColorPanel extends JPanel{

    public boolean canModify=true;
    public boolean canAdd=true;
    public boolean canManage=true;
    public int whatToPrint=1;
    public LogWriter userLogInterface;

    public abstract void doStuff();

    final public void advanceMode(){
        // Values outside 1 to 3 stay unchanged.
        switch (whatToPrint){
            case 1:
                whatToPrint=2;
                break;
            case 2:
                whatToPrint=3;
                break;
            case 3:
                whatToPrint=1;
        }
    }




    final public void setTabColor(JTabbedPane jt,int index){
        // Mode 1 gives yellow, 2 gives black and 3 gives red; any other value leaves the tab as it
        // is.
        switch (whatToPrint){
            case 1:
                jt.setForegroundAt(index,Color.YELLOW);
                return;
            case 2:
                jt.setForegroundAt(index,Color.BLACK);
                return;
            case 3:
                jt.setForegroundAt(index,Color.RED);
        }
    }

}
