import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This editor shows a read-only text field with the date and time of the
 * session and a button to invoke the calendar chooser.
 */
public class CalendarEditor extends JPanel {
    Date m_date;

    JTextField m_entryField = new JTextField(15);

    JButton m_button;

    CalendarChooserFrame m_calendar;

    public CalendarEditor() {
        super(new BorderLayout());

        // Create entry field and make it non editable
        m_entryField.setEditable(false);

        // Create button to open the calendar chooser
        m_button = new JButton("...");
        m_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // A disabled entry field also disables the chooser.
                if (m_entryField.isEnabled()) {
                    // The frame is built once and reused, so a later opening shows the frame's own
                    // last choices, not m_date.
                    if (m_calendar == null) {
                        m_calendar = new CalendarChooserFrame(m_date,
                                CalendarEditor.this);
                    }

                    // Put calendar near from text field
                    m_calendar.setLocation(new Point(getLocationOnScreen().x,
                            getLocationOnScreen().y + getSize().height));
                    m_calendar.show();
                }
            }
        });

        add(BorderLayout.CENTER, m_entryField);
        add(BorderLayout.EAST, m_button);

        // Starts with the current time, so m_date is set before a chooser is built from it.
        setDate(new Date());

        /*
         * When the component is hidden, dispose the calendar
         */
        addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent event) {
                // A hidden editor closes its open chooser.
                if (m_calendar != null && m_calendar.isShowing()) {
                    m_calendar.dispose();
                }

                System.out.println("component hidden");
            }

            public void componentMoved(ComponentEvent event) {
            }

            public void componentResized(ComponentEvent event) {
            }

            public void componentShown(ComponentEvent event) {
                System.out.println("component shown");
            }
        });
    }

    /**
     * Get Date from this editor. Can return null
     */
    public Date getDate() {
        return m_date;
    }

    /**
     * Set date to this time chooser and show it in the entry field.
     */
    public void setDate(Date date) {
        m_date = date;

        DateFormat dateformat = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.SHORT);

        dateformat.setTimeZone(TimeZone.getDefault());

        // Medium date with short time, in the JVM's default time zone.
        m_entryField.setText(dateformat.format(m_date));
    }
}
