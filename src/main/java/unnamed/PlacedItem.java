/*
 * Named, dated box of fixed size and offset; place sets its position so that the box ends at left
 * plus offsetX and at top plus offsetY.
 */
package unnamed;

import java.util.Date;

public final class PlacedItem {
    public String name ;
    public double posX ;
    public double width ;
    public double offsetX ;
    public double posY ;
    public double height ;
    public double offsetY ;
    public Date date ;
    public PlacedItem(String name, double offsetX, double ww, double offsetY, double hh, Date date) {
        this.name = name;
        this.offsetX = offsetX;
        this.width = ww;
        this.offsetY = offsetY;
        this.height = hh;
        this.date = date;
    }

    public final void place(double left, double top){
        // For example, left 100, offsetX 10 and width 30 give posX 80.
        this.posX=left+offsetX-width;
        this.posY=top+offsetY-height;
    }
}
