/*
 * One table row per room: the room name and its reservation cells, where cells[i] sits in table
 * column i + 4, plus flags for selection and pinning and a score read by comparators.
 */
package unnamed;

import java.util.Vector;

public final class RoomRow {
    public Vector<ReservationCell> cells;
    public String roomName;
    public boolean selected;
    public int capacity;
    public int floor;
    
    boolean pinned;
    boolean flagged;
    
    double score;

    public RoomRow(Vector<ReservationCell> roomCells, String name, int roomCapacity, int roomFloor, double score) {
        this.cells = roomCells;
        this.roomName = name;
        this.capacity = roomCapacity;
        this.floor = roomFloor;
        
        this.score = score;
    }
}
