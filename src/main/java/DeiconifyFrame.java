/*
 * JFrame base that tracks whether it is iconified and, on each setVisible, sets its icon from a
 * confman-icon.gif image cached in static fields shared by every instance. The icon directory
 * comes from ConfmanWindow.getInstance(), so the main window must be reachable whenever such a
 * frame is shown.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class DeiconifyFrame extends JFrame {
	private IconifyListener m_iconlistener;
	static String m_iconpath = null;
	private static ImageIcon m_ConfmanIcon = null;

	public DeiconifyFrame(){
		super();
		init();
	}
	public DeiconifyFrame(String title) {
		super(title);
		init();
	}

	private void init() {
		m_iconlistener = new IconifyListener(this);
		this.addWindowListener(m_iconlistener);
	}

	public void setVisible(boolean visibleFlag) {
		// Once the icon has loaded, later calls reuse the cached image; if the file cannot be read
		// the path is reset to null so the next call looks again.
		if ( m_iconpath != null && m_ConfmanIcon != null ) {
			setIconImage(m_ConfmanIcon.getImage());
		} else {
			m_iconpath = ConfmanWindow.getInstance().getIconPath();
			if (	m_iconpath != null &&
			 (new File(m_iconpath + "/confman-icon.gif")).canRead() ) {
			    m_ConfmanIcon = new ImageIcon ( m_iconpath + "/confman-icon.gif" );
				this.setIconImage(m_ConfmanIcon.getImage());
			} else
			{
				m_iconpath = null;
			}
		}
		// Showing a frame that is iconified first hides it through this same method and then shows
		// it again.
		if (visibleFlag && m_iconlistener.m_isIconified) {
			setVisible(false);
		}
		super.setVisible(visibleFlag);
	}

	static class IconifyListener extends WindowAdapter {
		private final DeiconifyFrame frame;

		boolean m_isIconified;

		public IconifyListener(DeiconifyFrame frame) {
			this.frame = frame;
			m_isIconified = false;
		}

		public void windowDeiconified(WindowEvent e) {
			m_isIconified = false;
		}

		public void windowIconified(WindowEvent e) {
			m_isIconified = true;
		}
	}
}
