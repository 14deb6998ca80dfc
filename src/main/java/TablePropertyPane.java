/*
 * Builds a form panel one labelled row at a time: each Make* method except MakeComboBoxPlain adds
 * a label cell and then a value cell to this pane, and returns the editing component so the caller
 * can read or wire it. The pane keeps no field values itself; callers hold on to the returned
 * components. MakeComboBoxPlain and MakeComboBoxStatic share the inner ComboBoxCellRenderer, which
 * draws caller-supplied JLabels in place of placeholder item strings.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class TablePropertyPane extends JPanel {
    protected TableLayout m_tl;

    /**
     * The label sits in the West of a BorderLayout panel so it keeps its preferred width and stays
     * left-aligned; the CalendarEditor is wrapped the same way and starts at the given date.
     */
    public CalendarEditor MakeCalendar(String labelName, Date date) {
        Container label = new JPanel(new BorderLayout());
        label.add("West", new JLabel(labelName, SwingConstants.CENTER));
        this.add(label);
        Container value = new JPanel(new BorderLayout());
        CalendarEditor cal = new CalendarEditor();
        cal.setDate(date);
        value.add("West", cal);
        this.add(value);
        return cal;
    }

    /**
     * Only the label is wrapped; the combo box is added bare and starts empty for the caller to
     * fill.
     */
    public JComboBox MakeComboBox(String labelName) {
        Container label = new JPanel(new BorderLayout());
        label.add("West", new JLabel(labelName, SwingConstants.CENTER));
        this.add(label);
        JComboBox cb = new JComboBox();
        this.add(cb);
        return cb;
    }

    /**
     * Unlike the other builders this one adds nothing to the pane, so the caller places the
     * returned box. The items are only placeholders "Item 0", "Item 1" and so on, and the renderer
     * paints data[i] for row i. The data array must hold at least one label, since
     * setSelectedIndex(0) on an empty box throws IllegalArgumentException. At most four rows show
     * before the popup scrolls.
     */
    public JComboBox MakeComboBoxPlain(JLabel[] data) {
        JComboBox cb = new JComboBox();
        for (int i = 0; i < data.length; ++i)
            cb.addItem("Item " + i);
        ComboBoxCellRenderer cellrenderer = new ComboBoxCellRenderer(data);
        cb.setRenderer(cellrenderer);
        cb.setMaximumRowCount(4);
        cb.setSelectedIndex(0);
        return cb;
    }

    public JComboBox MakeComboBoxStatic(String labelName, int x, JLabel[] data) {
        Container label = new JPanel(new BorderLayout());
        label.add("West", new JLabel(labelName, SwingConstants.CENTER));
        this.add(label);
        JPanel cbvalue = new JPanel();
        // The combo box is set up as in MakeComboBoxPlain, but it sits in a horizontal BoxLayout
        // row with trailing glue, so it keeps its own width and stays left instead of stretching
        // across the value cell.
        cbvalue.setLayout(new BoxLayout(cbvalue, BoxLayout.X_AXIS));
        JComboBox cb = new JComboBox();
        for (int i = 0; i < data.length; ++i)
            cb.addItem("Item " + i);
        ComboBoxCellRenderer cellrenderer = new ComboBoxCellRenderer(data);
        cb.setRenderer(cellrenderer);
        cb.setMaximumRowCount(4);
        cb.setSelectedIndex(0);
        cbvalue.add(cb);
        cbvalue.add(Box.createHorizontalGlue());
        this.add(cbvalue);
        return cb;
    }

    public JTextField MakeEntry(String labelName) {
        Container label = new JPanel(new BorderLayout());
        label.add("West", new JLabel(labelName, SwingConstants.CENTER));
        this.add(label);
        JTextField field = new JTextField(40);
        this.add(field);
        return field;
    }

    public JRadioButton[] MakeEntryChoiceGroup(String labelName, String[] choices) {
        Container label = new JPanel(new BorderLayout());
        // North keeps the label at the top when the value cell is taller than one line.
        label.add("North", new JLabel(labelName, SwingConstants.CENTER));
        this.add(label);
        // Each button gets its own row, placed in the West of its own panel so it stays
        // left-aligned. The ButtonGroup makes the choices mutually exclusive, and none is selected
        // at first. The returned array follows the order of choices.
        Container value = new JPanel(new TableLayout(0, 1));
        ButtonGroup group = new ButtonGroup();
        JRadioButton[] buttons = new JRadioButton[choices.length];
        for (int i = 0; i < choices.length; ++i) {
            Container row = new JPanel(new BorderLayout());
            JRadioButton jrb = new JRadioButton(choices[i]);
            group.add(jrb);
            row.add("West", jrb);
            value.add(row);
            buttons[i] = jrb;
        }
        this.add(value);
        return buttons;
    }

    public JRadioButton[] MakeEntryChoiceGroupH(String labelName, String[] choices) {
        Container label = new JPanel(new BorderLayout());
        label.add("North", new JLabel(labelName, SwingConstants.CENTER));
        this.add(label);
        // Buttons go straight into one panel, which sits in the West of a BorderLayout wrapper so
        // the row keeps its preferred width rather than spreading over the cell.
        TableLayout tl = new TableLayout(1, 0);
        Container value = new JPanel(tl);
        Container supervalue = new JPanel(new BorderLayout());
        supervalue.add("West", value);
        ButtonGroup group = new ButtonGroup();
        JRadioButton[] buttons = new JRadioButton[choices.length];
        for (int i = 0; i < choices.length; ++i) {
            JRadioButton jrb = new JRadioButton(choices[i]);
            group.add(jrb);
            value.add(jrb);
            buttons[i] = jrb;
        }
        this.add(supervalue);
        return buttons;
    }

    public JTextArea MakeEntryML(String labelName, int rows) {
        Container supervalue = new JPanel(new BorderLayout());
        Container label = new JPanel(new BorderLayout());
        label.add("North", new JLabel(labelName, SwingConstants.CENTER));
        supervalue.add("West", label);
        this.add(supervalue);
        // The area is 30 columns wide and rows lines high, and it is scrolled so longer text does
        // not grow the form.
        JTextArea editor = new JTextArea("", rows, 30);
        this.add(new JScrollPane(editor));
        return editor;
    }

    public JTextPane MakeEntryMLW(String labelName, int height) {
        Container supervalue = new JPanel(new BorderLayout());
        Container label = new JPanel(new BorderLayout());
        label.add("North", new JLabel(labelName, SwingConstants.CENTER));
        supervalue.add("West", label);
        this.add(supervalue);
        JTextPane editor = new JTextPane();
        // Only vertical scrolling is offered, so the text pane takes its width from the layout and
        // its text wraps to fit.
        JScrollPane scrollEditor = new JScrollPane(editor, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        try {
            // Scales the text pane's default viewport height by height; for example, a default of
            // 20 pixels with height 3 gives 60. If this throws, the scroll pane keeps its default
            // size.
            Dimension d = editor.getPreferredScrollableViewportSize();
            d.height *= height;
            scrollEditor.setPreferredSize(d);
        }
        catch (Exception e) {}
        this.add(scrollEditor);
        return editor;
    }

    public JPanel MakePanel(String labelName) {
        Container label = new JPanel(new BorderLayout());
        label.add("West", new JLabel(labelName, SwingConstants.CENTER));
        this.add(label);
        JPanel panel = new JPanel();
        this.add(panel);
        return panel;
    }

    TablePropertyPane() {
        // Builders add label and value components in alternating order, so they rely on the order
        // in which this layout fills its cells. The gaps are 10 px horizontally and 5 px
        // vertically.
        this.m_tl = new TableLayout(0, 2);
        this.m_tl.setHgap(10);
        this.m_tl.setVgap(5);
        this.setLayout(this.m_tl);
        this.m_tl.columnFill.Set(1, true);
    }

    /**
     * Renders by list position, not by item value: row i shows the shared JLabel data[i], whose
     * opacity and colours are reset on every call.
     */
    class ComboBoxCellRenderer implements ListCellRenderer {
        JLabel[] m_data;
        /**
         * Holds the last row seen as selected in the open popup, used as the fallback when neither
         * the call nor the list gives an index.
         */
        int m_selectedIdx;

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            int idx = -1;
            // index -1 means the closed combo box display, not a list row
            if (index == -1) {
                if (list.getSelectedIndex() >= 0) {
                    idx = list.getSelectedIndex();
                }
            } else {
                idx = index;
                // Highlighting a row while the popup is open, for example moving onto row 2,
                // records 2 and pushes it into the list's selection.
                if (isSelected) {
                    this.m_selectedIdx = index;
                    list.setSelectedIndex(index);
                }
            }
            if (idx < 0 || idx > this.m_data.length) {
                idx = this.m_selectedIdx;
            }
            JLabel r = this.m_data[idx];
            // Under the CDE/Motif look and feel the closed display is left transparent so the
            // combo's own background shows; everywhere else the label paints its background.
            if (index == -1 && UIManager.getLookAndFeel().getName().equals("CDE/Motif")) {
                r.setOpaque(false);
            } else {
                r.setOpaque(true);
            }
            // Selected rows get white text on blue; others get black text on white.
            r.setBackground(isSelected ? Color.blue : Color.white);
            r.setForeground(isSelected ? Color.white : Color.black);
            return r;
        }

        ComboBoxCellRenderer(JLabel[] data) {
            this.m_data = data;
        }
    }
}
