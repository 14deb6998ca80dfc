/*
 * Forwards each window-closing event to closeConference on the conference window given at
 * construction; all other window events keep WindowAdapter's empty handlers.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowListener extends WindowAdapter {
    private final ConferenceWindow conferenceWindow;

    CloseWindowListener(ConferenceWindow conferenceWindow) {
        this.conferenceWindow = conferenceWindow;
    }

    public void windowClosing(WindowEvent windowevent) {
        conferenceWindow.closeConference();
    }
}
