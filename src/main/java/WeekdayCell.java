/*
 * Paints a fixed-size cell holding one weekday label in the given font, padded by the calendar
 * chooser that creates it.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

class WeekdayCell extends JComponent {
    String m_day;
    Dimension m_size;
    int m_pad;
    Font m_font;

    /**
     * Preferred and minimum size are the same caller-given Dimension, so layouts treat the cell as
     * fixed.
     */
    public Dimension getPreferredSize() {
        return this.m_size;
    }

    public Dimension getMinimumSize() {
        return this.m_size;
    }

    public void paint(Graphics g) {
        FontMetrics fm = this.getFontMetrics(this.m_font);
        Dimension d = this.getSize();
        g.setColor(this.getBackground());
        g.fillRect(0, 0, d.width, d.height);
        g.setFont(this.m_font);
        g.setColor(this.getForeground());
        if (!this.m_day.equals("")) {
            // The baseline is one font height below the padding; for example, pad 2 and height 15
            // draw at (2, 17). An empty day leaves only the background.
            g.drawString(this.m_day, this.m_pad, this.m_pad + fm.getHeight());
        }
    }

    public WeekdayCell(String day, Dimension size, Font font, CalendarChooserFrame parent) {
        this.m_day = day;
        this.m_size = size;
        this.setFont(parent.getFont());
        this.m_font = font;
        this.m_pad = parent.m_pad;
    }
}
