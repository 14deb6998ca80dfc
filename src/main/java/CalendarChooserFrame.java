import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Pop-up date and time picker for a CalendarEditor; Ok passes the chosen date back to it, Cancel
 * drops it.
 */
class CalendarChooserFrame extends DeiconifyFrame {
    CalendarEditor m_parent;

    Choice m_month;

    Choice m_hour;

    Choice m_minute;

    TextField m_year;

    JPanel m_days;

    JPanel m_monthNyear;

    JPanel m_time;

    JPanel m_buttons;

    int m_currentDay;

    String m_monthsNames[];

    /**
     * Lengths for a common year, indexed by month from 0; arrangeDays gives February 29 days in
     * leap years.
     */
    int m_monthLength[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    String m_weekDays[];

    DayCell m_cells[];

    Dimension m_cellsize;

    int m_pad = 3;

    public CalendarChooserFrame(java.util.Date date, CalendarEditor parent) {
        super("Date chooser");

        m_parent = parent;

        setResizable(false);

        java.text.DateFormatSymbols symbols = new java.text.DateFormatSymbols();
        m_monthsNames = symbols.getMonths();
        // Short weekday names are indexed by Calendar.SUNDAY (1) to SATURDAY (7), and index 0 is
        // empty, so the header loop reads index + 1.
        m_weekDays = symbols.getShortWeekdays();

        /**
         * Month and year panel
         */
        m_monthNyear = new JPanel();

        // month selection
        m_month = new Choice();
        // Only 12 entries are added because getMonths can return a 13th entry for the Gregorian
        // calendar.
        for (int index = 0; index < 12; index++) {
            m_month.addItem(m_monthsNames[index]);
        }
        // A new month changes both its length and its first weekday, so the grid is rebuilt and
        // the frame repacked.
        m_month.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                arrangeDays();
                pack();
            }
        });

        m_year = new TextField(4);
        // A TextField fires its action only on Enter, so typing a year does nothing until Enter is
        // pressed.
        m_year.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                arrangeDays();
                pack();
            }
        });

        m_monthNyear.add(m_month);
        m_monthNyear.add(m_year);

        getContentPane().add(m_monthNyear, BorderLayout.NORTH);

        /**
         * Day panel
         */
        m_days = new JPanel(new GridLayout(7, 7));
        getContentPane().add(m_days, BorderLayout.CENTER);

        /**
         * Time panel
         */
        m_time = new JPanel();
        m_time.add(new JLabel("Time: "));

        // hour
        m_hour = new Choice();
        for (int index = 0; index < 24; index++) {
            m_hour.addItem(String.valueOf(index));
        }
        m_time.add(m_hour);

        m_time.add(new JLabel(":"));

        // minute
        m_minute = new Choice();
        // Minutes come in 5-minute steps, "0" to "55"; setDate rounds down to match an item.
        for (int index = 0; index < 60; index += 5) {
            m_minute.addItem(String.valueOf(index));
        }
        m_time.add(m_minute);

        /**
         * Button panel
         */
        JPanel buttonPanel = new JPanel(new BorderLayout());

        JButton button;

        // cancel button
        button = new JButton("Cancel");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CalendarChooserFrame.this.dispose();
            }
        });
        buttonPanel.add(BorderLayout.WEST, button);

        // ok button
        button = new JButton("Ok");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The date is read from the widgets before dispose.
                CalendarChooserFrame.this.updateDate();
                CalendarChooserFrame.this.dispose();
            }
        });
        buttonPanel.add(BorderLayout.EAST, button);

        JPanel southPanel = new JPanel(new BorderLayout());

        southPanel.add(BorderLayout.NORTH, m_time);
        southPanel.add(BorderLayout.SOUTH, buttonPanel);
        getContentPane().add(BorderLayout.SOUTH, southPanel);

        /**
         * Arrange panels
         */
        setDate(date);
        // setDate must run first, because arrangeDays reads the month, year and selected day from
        // the widgets.
        arrangeDays();
        pack();
    }

    /**
     * Arrange day-panel
     */
    private void arrangeDays() {
        m_days.removeAll();

        Font font = new Font("Helvetica", Font.PLAIN, 10);
        FontMetrics fm = getFontMetrics(font);
        // size of the button shall be size of two digits + padding
        m_cellsize = new Dimension(fm.charWidth('0') * 2 + m_pad * 3, fm
                .getHeight()
                + m_pad * 2);

        int month = this.getMonth();
        int year = this.getYear();
        // Years before 1970 are raised to 1970, and the field is updated to show it.
        if (year < 1970) {
            year = 1970;
            this.setYear(year);
        }

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(year, month, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so firstDay - 1 blank cells come before day 1.
        int firstDay = calendar.get(java.util.Calendar.DAY_OF_WEEK);

        // Month does not have the same length ?
        int monthLength;

        // February
        if (month == 1 && (year % 4) == 0
                && (year % 400 == 0 || (year % 100) != 0)) {
            monthLength = 29;
        } else {
            monthLength = m_monthLength[month];
        }

        // Day is allready selected ?
        if (m_currentDay > monthLength) {
            m_currentDay = monthLength;
        }

        // weekday header row of the 7 x 7 grid
        for (int index = 0; index < 7; index++) {
            m_days.add(new WeekdayCell(m_weekDays[index + 1], m_cellsize,
                    font, this));
        }

        // create fill cells
        for (int index = 1; index < firstDay; index++) {
            m_days.add(new WeekdayCell("", m_cellsize, font, this));
        }

        // add days of the month
        m_cells = new DayCell[monthLength];
        for (int index = 0; index < monthLength; index++) {
            m_days.add(m_cells[index] = new DayCell(index + 1, m_cellsize,
                    font, this));
        }

        // fill cells
        for (int index = firstDay + monthLength; index < 42; index++) {
            m_days.add(new WeekdayCell("", m_cellsize, font, this));
        }

        // Needs m_currentDay of at least 1; setDate always sets it from the calendar before the
        // grid is first built.
        m_cells[m_currentDay - 1].activate();
    }

    /**
     * Get date choosed by calendar
     * 
     * @return java.util.Date choosed by calendar chooser dialog
     */
    public java.util.Date getDate() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(this.getYear(), this.getMonth(), this.getDay(), this.getHour(),
                this.getMinute(), 0);

        return cal.getTime();
    }

    // Get modification of the day
    public int getDay() {
        return m_currentDay;
    }

    // Get modification of the hour
    public int getHour() {
        return Integer.parseInt(m_hour.getSelectedItem());
    }

    /**
     * Get modification of the minute
     * 
     * @return integer value of minute choosed on dialog
     */
    public int getMinute() {
        return Integer.parseInt(m_minute.getSelectedItem());
    }

    /**
     * Get modification of the month
     * 
     * @return integer value of quantity of month as in java.util.Calendar
     */
    public int getMonth() {
        return m_month.getSelectedIndex();
    }

    /**
     * Get modification of the year
     * 
     * @return integer value of year as in java.util.Calendar; a text that is
     *         no number is taken, and shown, as 1970, the earliest year
     */
    public int getYear() {
        try {
            return Integer.parseInt(m_year.getText());
        } catch (NumberFormatException e) {
            setYear(1970);
            return 1970;
        }
    }

    /**
     * Set date to dialog
     * 
     * @param date
     *            java.util.date with date to show up in dialog
     */
    public void setDate(java.util.Date date) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        setYear(cal.get(java.util.Calendar.YEAR));
        setMonth(cal.get(java.util.Calendar.MONTH));
        setDay(cal.get(java.util.Calendar.DATE));
        setHour(cal.get(java.util.Calendar.HOUR_OF_DAY));
        // Rounds down to the 5-minute steps of the minute list, e.g. 47 becomes 45, so select
        // finds an item.
        setMinute((cal.get(java.util.Calendar.MINUTE) / 5) * 5);
    }

    /**
     * Deactivate current day and activate this one
     * 
     * @param day
     *            day number
     */
    public void setDateWidget(int day) {
        // Unmarks the old cell first, while m_currentDay still points to it.
        m_cells[m_currentDay - 1].deactivate();
        setDay(day);
    }

    /**
     * @param day
     */
    public void setDay(int day) {
        this.m_currentDay = day;
    }

    /**
     * Set hour
     * 
     * @param hour
     *            integer hour
     */
    public void setHour(int hour) {
        // Matches item text, which is "0" to "23" without a leading zero.
        m_hour.select(String.valueOf(hour));
    }

    /**
     * Set minute
     * 
     * @param minute
     *            integer minute
     */
    public void setMinute(int minute) {
        m_minute.select(String.valueOf(minute));
    }

    /**
     * Set month
     * 
     * @param month
     *            integer month
     */
    public void setMonth(int month) {
        m_month.select(month);
    }

    /**
     * Set year
     * 
     * @param year
     *            integer year
     */
    public void setYear(int year) {
        m_year.setText(Integer.toString(year));
    }

    /**
     * Update date to parent calendar editor.
     */
    public void updateDate() {
        Class param[] = { java.util.Date.class };
        Method method;
        try {
            method = CalendarEditor.class.getDeclaredMethod("setDate", param);
            Object[] obj = { getDate() };
            // Calls CalendarEditor.setDate(Date) on the parent; if this fails, only a message is
            // printed and the parent keeps its old date.
            method.invoke(m_parent, obj);
        } catch (Exception e) {
            System.out.println("Method invocation failed");
        }
    }
}
