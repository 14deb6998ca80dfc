/*
 * Draws a business-card summary of one address from the live text of the name, address, phone and
 * email panes, plus a picture loaded from a URL. The constructor loads the default picture, scales
 * it and waits for it on a MediaTracker. Each paint reads the panes' current fields, so edits show
 * on the next repaint. When the picture URL field holds a new URL, paint starts a background
 * thread that loads and scales that image, swaps it into m_Image and repaints.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

class AddressBookPropCard extends JComponent {

	/**
	 * Picture shown until the image URL field holds a different, non-empty URL.
	 */
	static final String m_defaultImageURL = "http://images.example/no_image.gif";

	/**
	 * Width and height in pixels of the box the picture is scaled to fit; see getScaledImage.
	 */
	static final int imageWidth = 150;

	static final int imageHeight = 200;

	AddressBookPropName m_namePane;

	AddressBookPropAddress m_addressPane;

	AddressBookPropPhone m_phonePane;

	AddressBookPropEMail m_mailPane;

	Image m_Image;

	MediaTracker m_tracker;

	/**
	 * URL of the picture last requested; paint compares the picture URL field against it to decide
	 * whether to reload.
	 */
	String m_ImageURL;

	AddressBookPropCard(AddressBookPropName nameprop,
			AddressBookPropAddress adrprop, AddressBookPropPhone phoneprop,
			AddressBookPropEMail mailprop) {
		setSize(new Dimension(450, 220));
		setBackground(Color.white);
		m_ImageURL = m_defaultImageURL;
		m_namePane = nameprop;
		m_addressPane = adrprop;
		m_phonePane = phoneprop;
		m_mailPane = mailprop;
		try {
			// Inside an applet the image is fetched through the applet, otherwise through the AWT
			// toolkit.
			if (ConfmanWindow.applet != null)
				m_Image = ConfmanWindow.applet.getImage(new URL(m_ImageURL));
			else
				m_Image = getToolkit().getImage(new URL(m_ImageURL));
			m_Image = getScaledImage(m_Image);
			m_tracker = new MediaTracker(this);
			m_tracker.addImage(m_Image, 1);
			try {
				// Blocks the constructor until the default picture has loaded, so the first paint
				// can draw it; an interrupt is ignored.
				m_tracker.waitForAll();
			} catch (InterruptedException _ex) {
			}
		} catch (MalformedURLException _ex) {
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension(450, 220);
	}

	/**
	 * Keeps the aspect ratio by scaling along the tighter side and passing -1 for the other, which
	 * then follows in proportion. Example: a 300 by 300 image gives factors 0.5 and about 0.67, so
	 * width becomes 150 and height follows at 150.
	 */
	Image getScaledImage(Image image) {
		ImageIcon icon = new ImageIcon(image);
		double scaleFactorWidth = imageWidth / (double) icon.getIconWidth();
		double scaleFactorHeight = imageHeight / (double) icon.getIconHeight();
		if (scaleFactorWidth < scaleFactorHeight)
			return image.getScaledInstance(imageWidth, -1, Image.SCALE_SMOOTH);
		else
			return image.getScaledInstance(-1, imageHeight, Image.SCALE_SMOOTH);
	}

	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.black);
		g.drawRect(5, 5, getSize().width - 10, getSize().height - 10);
		g.setFont(new Font("Helvetica", Font.BOLD | Font.ITALIC, 18));
		g.setColor(Color.blue.darker());
		g.drawString(m_namePane.m_firstname.getText() + " "
				+ m_namePane.m_lastname.getText(), 10, 40);
		g.setFont(new Font("Helvetica", Font.ITALIC, 12));
		g.drawString(m_namePane.m_title.getText(), 10, 60);
		g.setColor(Color.red.darker());
		g.drawString(m_namePane.m_organization.getText(), 10, 100);
		g.setColor(Color.black);
		// Only one address block is drawn: the office address if non-empty, else the home address,
		// else city and country; address lines start at y=120 and step down 20 pixels each.
		if (m_addressPane.m_officeAdr.getText().length() != 0) {
			StringTokenizer tokenizer = new StringTokenizer(
					m_addressPane.m_officeAdr.getText(), "\n");
			int i = 120;
			while (tokenizer.hasMoreTokens()) {
				g.drawString(tokenizer.nextToken(), 10, i);
				i += 20;
			}
		} else if (m_addressPane.m_homeAdr.getText().length() != 0) {
			StringTokenizer tokenizer = new StringTokenizer(
					m_addressPane.m_homeAdr.getText(), "\n");
			int i = 120;
			while (tokenizer.hasMoreTokens()) {
				g.drawString(tokenizer.nextToken(), 10, i);
				i += 20;
			}
		} else {
			g.drawString(m_addressPane.m_city.getText(), 10, 120);
			g.drawString(m_addressPane.m_country.getText(), 10, 140);
		}
		g.setFont(new Font("Helvetica", Font.PLAIN, 10));
		// Phone, fax and email each show only the first non-empty field in the order tested, with
		// a label for which one it is.
		if (m_phonePane.m_office.getText().length() != 0)
			g.drawString("Tel.: "
					+ m_phonePane.m_office.getText() + " (office)",
					10, 170);
		else if (m_phonePane.m_home.getText().length() != 0)
			g.drawString("Tel.: "
					+ m_phonePane.m_home.getText() + " (home)",
					10, 170);
		else if (m_phonePane.m_mobile.getText().length() != 0)
			g.drawString("Tel.: "
					+ m_phonePane.m_mobile.getText() + " (mobile)",
					10, 170);
		if (m_phonePane.m_officefax.getText().length() != 0)
			g.drawString("Fax: "
					+ m_phonePane.m_officefax.getText() + " (office)", 10, 187);
		else if (m_phonePane.m_homefax.getText().length() != 0)
			g.drawString("Fax: "
					+ m_phonePane.m_homefax.getText() + " (home)",
					10, 187);
		if (m_mailPane.m_email.getText().length() != 0)
			g.drawString("EMail: "
					+ m_mailPane.m_email.getText(), 10, 204);
		else if (m_mailPane.m_homeemail.getText().length() != 0)
			g.drawString("EMail: "
					+ m_mailPane.m_homeemail.getText(), 10, 204);
		// reload the picture when the image URL has been changed, off the
		// event thread; the card is painted again when it is in
		if (m_mailPane.m_pictureurl.getText().length() > 0
				&& !m_mailPane.m_pictureurl.getText().equals(m_ImageURL)) {
			// Recording the URL before the thread starts stops later paints from starting another
			// load for the same URL.
			m_ImageURL = m_mailPane.m_pictureurl.getText();
			// The thread uses this final copy, since a later paint may change m_ImageURL.
			final String url = m_ImageURL;
			new Thread(new Runnable() {
				public void run() {
					try {
						Image image;
						if (ConfmanWindow.applet != null)
							image = ConfmanWindow.applet.getImage(new URL(url));
						else
							image = getToolkit().getImage(new URL(url));
						image = getScaledImage(image);
						m_tracker.addImage(image, 1);
						m_tracker.waitForAll();
						// The old image leaves the tracker so later waits cover only the images
						// still in use.
						m_tracker.removeImage(m_Image);
						m_Image = image;
						repaint();
					} catch (Exception _ex) {
					}
				}
			}).start();
		}
		// The picture sits 160 pixels in from the right edge; passing this as observer repaints
		// the card as image data arrives.
		g.drawImage(m_Image, getSize().width - 160, 10, getBackground(), this);
	}
}
