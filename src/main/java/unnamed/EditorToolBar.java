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

/**
 * Editor toolbar with selection, item creation, drawing and utility buttons.
 */
public final class EditorToolBar extends ToolBar {

    DiagramPanel diagramPanel;
    // stocam figurile selectate, pentru a face operatii pe grup
    public static List<Fig> selectedFigures = null;

    public EditorToolBar(BoardEditor boardEditor, DiagramPanel diagramPanel) {
        // obtin o referinta la panel
        this.diagramPanel = diagramPanel;

        final BoardEditor editor = boardEditor;
        final EditorToolBar toolBar = this;
        toolBar.add(new JLabel("Arrange: "));
        // moduri select
        toolBar.add(new SetModeAction(ModeSelect.class, "Select", "", UiStrings.selectie, ResourceLoader.lookupIconResource("Select")));
        toolBar.add(new SetModeAction(ModeBroom.class, "Broom", "", "Aliniere", ResourceLoader.lookupIconResource("Broom")));
        toolBar.addSeparator();

        // functionalitate pentru mese de restaurant
        toolBar.add(new JLabel("Restaurant table: "));
        // Items are created through ModeSwitchAction with the board editor. Plain drawing modes
        // use SetModeAction.
        toolBar.add(new ModeSwitchAction(editor, CircleTableMode.class, "Cerc", "", "Cerc", ResourceLoader.lookupIconResource("Connector")));
        toolBar.add(new ModeSwitchAction(editor, TableCreateMode.class, "Patrat", "", "Patrat", ResourceLoader.lookupIconResource("Process")));
        toolBar.addSeparator();

        // functionalitate pentru camere de hotel
        toolBar.add(new JLabel("Hotel room: "));
        toolBar.add(new ModeSwitchAction(editor, HotelRoomMode.class, "Patrat", "", "Patrat", ResourceLoader.lookupIconResource("Process")));
        toolBar.addSeparator();

        // functionalitate pentru desen
        toolBar.add(new JLabel("Drawing: "));
        toolBar.add(new TextModeButton(editor, TextMode.class, "Text", "", "Text", ResourceLoader.lookupIconResource("Text")));
        toolBar.add(new SetModeAction(LineMode.class, "Linie", "", "Linie", ResourceLoader.lookupIconResource("Line")));
        toolBar.add(new SetModeAction(MultiLineMode.class, "MultiLine", "", "MultiLine", ResourceLoader.lookupIconResource("Ink")));
        toolBar.addSeparator();

        // butoane independente
        toolBar.add(new JLabel("Utils: "));
        JButton replicaButton = new JButton("Replica");
        // Stores the current selection for the next paste.
        replicaButton.addActionListener(new ReplicaSelectListener(toolBar));
        toolBar.add(replicaButton);

        JButton qrButton = new JButton("CodQR");
        // Builds a PDF of QR codes from the selected items.
        qrButton.addActionListener(new QrCodeListener(toolBar));
        toolBar.add(qrButton);

        JButton saveButton = new JButton("Salveaza pe disk");
        saveButton.addActionListener(new SaveDiagramListener(toolBar));
        toolBar.add(saveButton);

        JButton loadButton = new JButton("Incarca de pe disk");
        loadButton.addActionListener(new LoadDiagramListener(toolBar));
        toolBar.add(loadButton);
    }

}
