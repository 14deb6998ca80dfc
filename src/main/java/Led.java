/*
 * Small Swing indicator lamp drawn as a raised 12x6 rectangle. It is filled with the foreground
 * colour when on and the background colour when off, and setState switches it and repaints.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public
class Led
extends JComponent {
	int Height = 6;
	int Width = 12;

	boolean state = false;

	public Led(Color bg, Color fg, boolean state) {
		setBackground(bg);
		setForeground(fg);

		this.state = state;
	}

	public Led() {
		this(Color.darkGray, Color.lightGray);
	}

	/**
	 * Derives both colours from one, darker for off and brighter for on; the state stays off.
	 */
	public Led(Color rgb) {
		setBackground(rgb.darker());
		setForeground(rgb.brighter());
	}

	public Led(Color bg, Color fg) {
		setBackground(bg);
		setForeground(fg);
	}

	public Dimension getMinimumSize() {
		return new Dimension(Width, Height);
	}

	public Dimension getPreferredSize() {
		return new Dimension(Width, Height);
	}

	public void paint(Graphics g) {
		if (state)
			g.setColor(getForeground());
		else
			g.setColor(getBackground());

		Dimension d = getSize();

		int x = 0, y = 0;

		int w = Width, h = Height;

		// Centre the lamp when there is room, otherwise shrink it to the component's size; e.g. a
		// 20x10 component gives x=4, y=2.
		if (d.width > Width)
			x = (d.width - Width) / 2;
		else
			w = d.width;

		if (d.height > Height)
			y = (d.height - Height) / 2;
		else
			h = d.height;
		g.fill3DRect(x, y, w-2, h-2, true);

	}

	public void setState(boolean state) {
		this.state = state;

		repaint();
	}
}
