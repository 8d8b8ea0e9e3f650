package unnamed;

public class WrappedTextLabel extends javax.swing.JLabel {
}
