/*
 * Holds wizard pages in a CardLayout, naming them "Page 1", "Page 2" and so on in the order added.
 * It tracks the 1-based visible page alongside a parallel list of page descriptions.
 */
import java.awt.CardLayout;
import java.util.Vector;

import javax.swing.JPanel;

public class WizardPanel extends JPanel {
    int pages;
    int actpage;
    Vector description = new Vector();

    public void addPage(JPanel panel, String pagedescription) {
        ++this.pages;
        this.add(panel, "Page " + this.pages);
        this.description.addElement(pagedescription);
    }

    public int getActPage() {
        return this.actpage;
    }

    public String getDescription() {
        // With no pages, actpage 1 exceeds pages 0, so a blank string is returned.
        if (this.actpage > this.pages) {
            return " ";
        }
        return (String)this.description.elementAt(this.actpage - 1);
    }

    public int getNumPages() {
        return this.pages;
    }

    public boolean isFirst() {
        return this.actpage == 1;
    }

    public boolean isLast() {
        return this.actpage == this.pages;
    }

    public void nextPage() {
        // A move past the boundary is ignored, which keeps actpage in step with the card shown.
        if (this.actpage != this.pages) {
            ((CardLayout)this.getLayout()).next(this);
            ++this.actpage;
        }
    }

    public void prevPage() {
        if (this.actpage != 1) {
            ((CardLayout)this.getLayout()).previous(this);
            --this.actpage;
        }
    }

    public void switchToPage(int n) {
        // Numbers above the page count are ignored, leaving the current page in place.
        if (n <= this.pages) {
            this.actpage = n;
            ((CardLayout)this.getLayout()).show(this, "Page " + n);
        }
    }

    public WizardPanel() {
        this.setLayout(new CardLayout());
        this.pages = 0;
        this.actpage = 1;
    }
}
