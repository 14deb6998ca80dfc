/*
 * Draws one day of a calendar grid as a fixed-size component: a day number of 0 leaves the cell
 * blank, and an active cell is filled yellow. A click passes the day to the parent
 * CalendarChooserFrame through setDateWidget and then marks the cell active; text padding is taken
 * from the parent's m_pad.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class DayCell extends JComponent {

	Dimension m_size;
	Font m_font;
	FontMetrics m_fm;
	CalendarChooserFrame m_parent;
	int m_day;
	int m_pad;
	boolean m_active = false;

	public DayCell(int d, Dimension size, Font f, CalendarChooserFrame parent) {
	  m_parent = parent;
	  m_day = d;
	  addMouseListener(new Mouser(this));
	  m_size = size;
	  setFont(f);
	  m_font = f;
	  m_pad = m_parent.m_pad;
	  m_fm = getFontMetrics(m_font);
	}

	public void activate() {
	  m_active = true;
	  repaint();
	}

	public void deactivate()
	{
	  m_active = false;
	  repaint();
	}

	/**
	 * Get the day
	 */
	int getDay() {
	  return (m_day);
	}

	/**
	 * Indicate the desired minimum size
	 */
	public Dimension getMinimumSize() {
	  return (m_size);
	}

	/**
	 * Indicate the desired size
	 */
	public Dimension getPreferredSize() {
	  return (m_size);
	}

	/**
	 * Paint the day component
	 */
	public void paint (Graphics g) {
	  Dimension d = getSize();
	  if( m_active )
	  g.setColor(Color.yellow);
	  else
		g.setColor(getBackground());
	  g.fillRect(0, 0, d.width, d.height);
	  // Day 0 marks an empty cell, which paints only its background.
	  if (m_day != 0) {
		g.setFont(m_font);
		g.setColor(getForeground());
		// The baseline sits one font height plus the padding below the top, so with padding 2 and
		// height 14 the number is drawn at (2, 16).
		g.drawString(Integer.toString(m_day), m_pad, m_pad+m_fm.getHeight());
	  }
	}

	static class Mouser extends MouseAdapter {
	  private final DayCell cell;

	  Mouser(DayCell cell) {
		this.cell = cell;
	  }

	  public void mouseClicked(MouseEvent me) {
		// The parent receives the day before the cell highlights itself.
		cell.m_parent.setDateWidget(cell.getDay());
		cell.activate();
	  }
	}
}
