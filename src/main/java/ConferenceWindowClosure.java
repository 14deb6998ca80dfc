import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConferenceWindowClosure implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        new PhoneWizard();
    }
}
