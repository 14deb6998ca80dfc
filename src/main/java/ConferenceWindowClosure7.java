import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

final class ConferenceWindowClosure7 extends ConferenceWindow.MediaButtonActionListener {
    private final ConferenceWindow.MediaPanel mediaPanel;

    // the window that owns the media panel
    private final ConferenceWindow conferenceWindow;

    ConferenceWindowClosure7(ConferenceWindow.MediaPanel mediaPanel, ConferenceWindow conferencewindow, JToggleButton jtogglebutton, CMedia cmedia) {
        conferencewindow.super(jtogglebutton, cmedia);
        this.mediaPanel = mediaPanel;
        this.conferenceWindow = conferencewindow;
    }

    public void actionPerformed(ActionEvent actionevent) {
        CMember cmember = new CMember();
        cmember.m_identifier = conferenceWindow.m_mailAddress;
        if (m_button.isSelected()) {
            if (conferenceWindow.m_conference.startMedia(m_media) == 0) {
                conferenceWindow.mediaIndication(m_media, cmember, 0);
            } else {
                JOptionPane.showMessageDialog(conferenceWindow,
                        (new StringBuffer("Nothing known about ")).append(m_media.m_media).append("/").append(m_media.m_protocol).append("/").append(m_media.m_format).append(".\nCheck your media configuration.").toString(), "Media start error", 0);
                conferenceWindow.mediaIndication(m_media, cmember, 1);
            }
        } else {
            conferenceWindow.m_conference.stopMedia(m_media);
            conferenceWindow.mediaIndication(m_media, cmember, 1);
        }
    }
}
