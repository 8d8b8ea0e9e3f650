package unnamed;

public class NumericKeypadPanel extends javax.swing.JPanel {
}
