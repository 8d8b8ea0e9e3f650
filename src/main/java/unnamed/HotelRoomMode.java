/*
 * Square-figure creation mode that registers items with tip 2 instead of 1.
 */
package unnamed;

public class HotelRoomMode extends TableCreateMode {

    public HotelRoomMode(BoardEditor boardEditor) {
        super(boardEditor, 2);
    }
}
