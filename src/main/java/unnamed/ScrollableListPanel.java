package unnamed;

public class ScrollableListPanel extends javax.swing.JPanel {
}
