/*
 * Builds the editor toolbar. It has GEF SetModeAction buttons for selection, broom alignment,
 * lines and ink; ModeSwitchAction buttons for circle tables, square tables and hotel rooms; a
 * TextModeButton; and plain buttons for replica, QR codes, saving and loading. The plain buttons'
 * listeners keep this toolbar to reach diagramPanel. The static selectedFigures links
 * ReplicaSelectListener, which fills it, with TableCreateMode and ReplicateFigures, which read and
 * clear it.
 */
package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.tigris.gef.base.ModeBroom;
import org.tigris.gef.base.ModeSelect;
import org.tigris.gef.base.SetModeAction;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.ui.ToolBar;
import org.tigris.gef.util.ResourceLoader;

public final class EditorToolBar extends ToolBar {

    /**
     * The button listeners reach the graph and its editor through this panel.
     */
    DiagramPanel diagramPanel;
    // stocam figurile selectate, pentru a face operatii pe grup
    public static List<Fig> selectedFigures = null;

    public EditorToolBar(BoardEditor boardEditor, DiagramPanel diagramPanel) {
        // obtin o referinta la panel
        this.diagramPanel = diagramPanel;

        this.add(new JLabel("Arrange: "));
        // moduri select
        this.add(new SetModeAction(ModeSelect.class, "Select", "", UiStrings.selectie, ResourceLoader.lookupIconResource("Select")));
        this.add(new SetModeAction(ModeBroom.class, "Broom", "", "Aliniere", ResourceLoader.lookupIconResource("Broom")));
        this.addSeparator();

        // functionalitate pentru mese de restaurant
        this.add(new JLabel("Restaurant table: "));
        // ModeSwitchAction receives boardEditor, which the table, room and text mode constructors
        // require. LineMode and MultiLineMode have no-argument constructors and go through
        // SetModeAction.
        this.add(new ModeSwitchAction(boardEditor, CircleTableMode.class, "Cerc", "", "Cerc", ResourceLoader.lookupIconResource("Connector")));
        // TableCreateMode itself is the square restaurant mode: it uses tip 1 and draws
        // FigRectWithText figures.
        this.add(new ModeSwitchAction(boardEditor, TableCreateMode.class, "Patrat", "", "Patrat", ResourceLoader.lookupIconResource("Process")));
        this.addSeparator();

        // functionalitate pentru camere de hotel
        this.add(new JLabel("Hotel room: "));
        // Same square figure as the restaurant table, but registered with tip 2.
        this.add(new ModeSwitchAction(boardEditor, HotelRoomMode.class, "Patrat", "", "Patrat", ResourceLoader.lookupIconResource("Process")));
        this.addSeparator();

        // functionalitate pentru desen
        this.add(new JLabel("Drawing: "));
        this.add(new TextModeButton(boardEditor, TextMode.class, "Text", "", "Text", ResourceLoader.lookupIconResource("Text")));
        this.add(new SetModeAction(LineMode.class, "Linie", "", "Linie", ResourceLoader.lookupIconResource("Line")));
        this.add(new SetModeAction(MultiLineMode.class, "MultiLine", "", "MultiLine", ResourceLoader.lookupIconResource("Ink")));
        this.addSeparator();

        // butoane independente
        this.add(new JLabel("Utils: "));
        // Replica only records the current selection; the copies are made at the next drag in a
        // table mode.
        JButton replicaButton = new JButton("Replica");
        replicaButton.addActionListener(new ReplicaSelectListener(this));
        this.add(replicaButton);

        JButton qrButton = new JButton("CodQR");
        qrButton.addActionListener(new QrCodeListener(this));
        this.add(qrButton);

        JButton saveButton = new JButton("Salveaza pe disk");
        saveButton.addActionListener(new SaveDiagramListener(this));
        this.add(saveButton);

        JButton loadButton = new JButton("Incarca de pe disk");
        loadButton.addActionListener(new LoadDiagramListener(this));
        this.add(loadButton);
    }

}
