import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

////////////////////////////////////////////////////
//
//  Class AboutComponent
//  Content of the splash window and of the About dialog:
//  the title image with the version text below it.

public class AboutComponent extends JPanel {
	static final int MIN_WIDTH = 300;
	static final int MIN_HEIGHT = 150;

	JLabel m_label;

	public AboutComponent(Icon icon) {
		super(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());

		m_label = new JLabel(Confman.m_version, icon, SwingConstants.CENTER);
		m_label.setVerticalTextPosition(SwingConstants.BOTTOM);
		m_label.setHorizontalTextPosition(SwingConstants.CENTER);
		m_label.setIconTextGap(10);
		m_label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(m_label, BorderLayout.CENTER);
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.width = Math.max(d.width, MIN_WIDTH);
		d.height = Math.max(d.height, MIN_HEIGHT);
		return d;
	}
}
