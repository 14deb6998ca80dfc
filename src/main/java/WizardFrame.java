/*
 * A wizard window in which WizardPanel shows one page at a time, a headline above it shows the
 * current page's description, and Prev, Next and Cancel buttons below move between pages. After
 * each move, checkButtons brings the headline and button states back in line with the panel's
 * position. Registered ActionListeners receive the button events, including Finish and Cancel,
 * through one AWTEventMulticaster chain. On the last page, Next runs validatePanels before
 * closing.
 */
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WizardFrame extends JFrame
{
    WizardPanel wizardPanel = new WizardPanel();
    JPanel buttonPanel = new JPanel();
    /**
     * When true, the Next button becomes Finish on the last page; when false, it is disabled there
     * instead.
     */
    boolean setFinishButton = true;
    JLabel headLine;
    JButton pbprev = new JButton("<< Prev");
    JButton pbnext = new JButton("Next >>");
    JButton pbcancel = new JButton("Cancel");
    /**
     * Head of the listener chain, null while no listener is registered.
     */
    protected ActionListener m_al;

    public void addActionListener(ActionListener l) {
        this.m_al = AWTEventMulticaster.add(this.m_al, l);
    }

    public void addPage(JPanel component, String description) {
        // checkButtons resets the headline to the current page's description. Once a second page
        // exists, the text saved here is put back, so adding pages does not change what the user
        // sees. The first add leaves the first page's description showing.
        String headline = this.headLine.getText();
        this.wizardPanel.addPage(component, description);
        this.checkButtons();
        if (this.wizardPanel.getNumPages() > 1) {
            this.setHeadLine(headline);
        }
    }

    void checkButtons() {
        this.setHeadLine(this.wizardPanel.getDescription());
        if (this.wizardPanel.isLast()) {
            if (this.setFinishButton) {
                this.pbnext.setText("Finish");
            } else {
                this.pbnext.setEnabled(false);
            }
        } else if (this.setFinishButton) {
            this.pbnext.setText("Next >>");
        } else {
            this.pbnext.setEnabled(true);
        }
        if (this.wizardPanel.isFirst()) {
            this.pbprev.setEnabled(false);
        } else {
            this.pbprev.setEnabled(true);
        }
    }

    JPanel composeButtonPanel() {
        this.pbprev.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                WizardFrame.this.wizardPanel.prevPage();
                WizardFrame.this.checkButtons();
                WizardFrame.this.fireEvent(e);
            }
        });
        this.pbnext.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                // On the last page, validatePanels decides the outcome: -1 closes the frame and
                // notifies listeners, while any other value jumps to that page number and sends no
                // event.
                if (WizardFrame.this.wizardPanel.isLast()) {
                    int status;
                    if ((status = WizardFrame.this.validatePanels()) == -1) {
                        WizardFrame.this.dispose();
                        WizardFrame.this.fireEvent(e);
                    } else {
                        WizardFrame.this.wizardPanel.switchToPage(status);
                    }
                } else {
                    WizardFrame.this.wizardPanel.nextPage();
                    WizardFrame.this.fireEvent(e);
                }
                // Runs after either branch so the button labels and the headline match the page
                // now shown.
                WizardFrame.this.checkButtons();
            }
        });
        this.pbcancel.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                WizardFrame.this.checkButtons();
                // Listeners are notified before the frame is disposed.
                WizardFrame.this.fireEvent(e);
                WizardFrame.this.dispose();
            }
        });
        this.buttonPanel.add(this.pbprev);
        this.buttonPanel.add(this.pbnext);
        this.buttonPanel.add(this.pbcancel);
        // Sets the initial states: with no pages yet, Prev is disabled and the headline is blank.
        this.checkButtons();
        return this.buttonPanel;
    }

    protected void fireEvent(ActionEvent e) {
        if (this.m_al != null) {
            this.m_al.actionPerformed(e);
        }
    }

    public void removeActionListener(ActionListener l) {
        this.m_al = AWTEventMulticaster.remove(this.m_al, l);
    }

    public void setHeadLine(String headline) {
        this.headLine.setText(headline);
    }

    // returns the page to go back to, or -1 when all pages are valid
    protected int validatePanels() {
        // The base version accepts every page; a subclass can override it to send the user back to
        // a page.
        return -1;
    }

    public WizardFrame(String title) {
        super(title);
        Container areaPanel = new JPanel(new BorderLayout());
        // Must exist before composeButtonPanel runs, because its checkButtons call writes into
        // this label.
        this.headLine = new JLabel(" ");
        areaPanel.add("Center", this.wizardPanel);
        this.headLine.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 16));
        this.composeButtonPanel();
        areaPanel.add("South", this.buttonPanel);
        areaPanel.add("North", this.headLine);
        this.getContentPane().add("Center", areaPanel);
    }
}
