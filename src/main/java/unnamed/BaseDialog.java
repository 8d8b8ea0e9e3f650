package unnamed;

public class BaseDialog extends javax.swing.JDialog {
}
