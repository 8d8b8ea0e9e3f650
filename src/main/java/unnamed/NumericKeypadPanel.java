package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * On-screen numeric keypad: a preview of the number typed, the digit keys, the decimal point and
 * backspace. The number typed is kept as text (valueS) and as a value (value, 0 when empty);
 * listeners hear every key. Subclasses lay the keys out their own way (layoutComponents); this
 * class lays them out as a calculator (7 8 9 on top) or, with layout 1, as a phone (1 2 3 on top).
 */
public class NumericKeypadPanel extends javax.swing.JPanel {
    /** the number typed, as a value (0 when nothing is typed) */
    public double value = 0;
    /** the number typed, as text */
    public String valueS = "";

    protected int fontSize;
    protected int buttonFill;
    protected Insets labelInsets;
    protected Insets buttonInsets;
    protected boolean addValueLine;
    protected boolean changeLocalSettings;
    protected int layout;

    /** preview of the number typed */
    protected JTextField _number;
    /** the value given with setValue, shown above the keys when addValueLine is set */
    protected JTextField _valueLine;
    protected JButton backspace;
    protected JButton decimal;

    private final Vector<KeypadListener2> listeners = new Vector<KeypadListener2>();

    public NumericKeypadPanel(int fontSize, boolean hasLabel, Insets labelInsets, Insets buttonInsets, int buttonFill) {
        this(fontSize, hasLabel, labelInsets, buttonInsets, buttonFill, false);
    }

    public NumericKeypadPanel(int fontSize, boolean hasLabel, Insets labelInsets, Insets buttonInsets, int buttonFill,
            boolean changeLocalSettings) {
        this.fontSize = fontSize;
        this.addValueLine = hasLabel;
        this.labelInsets = labelInsets != null ? labelInsets : new Insets(1, 1, 1, 1);
        this.buttonInsets = buttonInsets != null ? buttonInsets : new Insets(0, 7, 7, 7);
        this.buttonFill = buttonFill;
        this.changeLocalSettings = changeLocalSettings;
        layoutComponents();
    }

    /**
     * Keypad with the standard sizes; layout 1 puts 1 2 3 on the top row, any other value 7 8 9.
     */
    public NumericKeypadPanel(int layout) {
        this.layout = layout;
        this.fontSize = 25;
        this.addValueLine = false;
        this.labelInsets = new Insets(1, 1, 1, 1);
        this.buttonInsets = new Insets(7, 7, 7, 7);
        this.buttonFill = GridBagConstraints.BOTH;
        layoutComponents();
    }

    public final void addListener(KeypadListener2 listener) {
        listeners.add(listener);
    }

    /**
     * Makes the preview field and the keys.
     */
    protected void createButtons() {
        _number = new JTextField(8);
        _number.setEditable(false);
        _number.setHorizontalAlignment(JTextField.RIGHT);
        _number.setFont(new Font(null, Font.BOLD, fontSize));
        _number.setFocusable(false);
        _valueLine = new JTextField(8);
        _valueLine.setHorizontalAlignment(JTextField.RIGHT);
        _valueLine.setFocusable(false);

        backspace = new JButton("<-");
        backspace.setFont(new Font(null, Font.PLAIN, fontSize));
        backspace.setFocusable(false);
        backspace.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                backspace();
            }
        });
        decimal = new JButton(".");
        decimal.setFont(new Font(null, Font.PLAIN, fontSize));
        decimal.setFocusable(false);
        decimal.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                typeDecimalPoint();
            }
        });
    }

    protected JButton createDigitButton(final int digit) {
        JButton button = new JButton(String.valueOf(digit));
        button.setFont(new Font(null, Font.PLAIN, fontSize));
        button.setFocusable(false);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                typeDigit(digit);
            }
        });
        return button;
    }

    /**
     * Preview on the first row (and the value line under it), then the keys three on a row.
     */
    protected void layoutComponents() {
        createButtons();
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = buttonFill;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = labelInsets;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 3;
        add(_number, constraints);
        if (addValueLine) {
            _valueLine.setEditable(false);
            _valueLine.setFont(new Font(null, Font.BOLD, fontSize + 2));
            _valueLine.setForeground(Color.RED);
            constraints.gridy++;
            add(_valueLine, constraints);
        }
        constraints.gridwidth = 1;
        constraints.insets = buttonInsets;
        int[][] rows = layout == 1
                ? new int[][]{{1, 2, 3}, {4, 5, 6}, {7, 8, 9}}
                : new int[][]{{7, 8, 9}, {4, 5, 6}, {1, 2, 3}};
        for (int[] row : rows) {
            constraints.gridy++;
            constraints.gridx = 0;
            for (int digit : row) {
                add(createDigitButton(digit), constraints);
                constraints.gridx++;
            }
        }
        constraints.gridy++;
        constraints.gridx = 0;
        add(decimal, constraints);
        constraints.gridx++;
        add(createDigitButton(0), constraints);
        constraints.gridx++;
        add(backspace, constraints);
    }

    /**
     * Lets the keyboard type into the keypad: digits, the decimal point, backspace, Enter (ok),
     * Escape (cancel) and Delete (clear).
     */
    public final void enableInput() {
        setFocusable(true);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int code = e.getKeyCode();
                char c = e.getKeyChar();
                if (c >= '0' && c <= '9') {
                    typeDigit(c - '0');
                } else if (c == '.' || (changeLocalSettings && c == ',')) {
                    typeDecimalPoint();
                } else if (code == KeyEvent.VK_BACK_SPACE) {
                    backspace();
                } else if (code == KeyEvent.VK_DELETE) {
                    clear();
                } else if (code == KeyEvent.VK_ENTER) {
                    for (KeypadListener2 l : new Vector<KeypadListener2>(listeners)) {
                        l.onOk();
                    }
                } else if (code == KeyEvent.VK_ESCAPE) {
                    for (KeypadListener2 l : new Vector<KeypadListener2>(listeners)) {
                        l.onCancel();
                    }
                }
            }
        });
        requestFocusInWindow();
    }

    private void typeDigit(int digit) {
        setText(valueS + digit);
        for (KeypadListener2 l : new Vector<KeypadListener2>(listeners)) {
            l.onDigit(digit);
        }
    }

    private void typeDecimalPoint() {
        if (valueS.indexOf('.') < 0) {
            setText(valueS.length() == 0 ? "0." : valueS + ".");
        }
    }

    private void backspace() {
        if (valueS.length() > 0) {
            setText(valueS.substring(0, valueS.length() - 1));
        }
        for (KeypadListener2 l : new Vector<KeypadListener2>(listeners)) {
            l.onBackspace();
        }
    }

    private void setText(String text) {
        valueS = text;
        try {
            value = text.length() == 0 || text.equals(".") ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (_number != null) {
            _number.setText(valueS);
        }
    }

    /** shows the given value as the number typed (and on the value line) */
    public final void setValue(double newValue) {
        String text = newValue == Math.rint(newValue) && !Double.isInfinite(newValue)
                ? String.valueOf((long) newValue) : String.valueOf(newValue);
        setText(text);
        if (_valueLine != null) {
            _valueLine.setText(text);
        }
    }

    /** a weight read from the scale is shown as the number typed */
    public final void onWeight(double weight) {
        setValue(weight);
    }

    /** empties the number typed and tells the listeners */
    public final void clear() {
        reset();
        for (KeypadListener2 l : new Vector<KeypadListener2>(listeners)) {
            l.onClear();
        }
    }

    /** empties the number typed and the value line */
    public final void reset() {
        setText("");
        if (_valueLine != null) {
            _valueLine.setText("");
        }
    }
}
