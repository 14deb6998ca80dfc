/*
 * Counts elapsed minutes on its own thread, writing the count into the given text field as hh:mm
 * after each minute until the thread is interrupted.
 */
import javax.swing.JTextField;

public class Timer extends Thread {
    int m_time;
    JTextField m_tf;

    public void run() {
        while (true) {
            try {
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
                return;
            }
            ++this.m_time;
            this.setText();
        }
    }

    // shows the elapsed minutes as hh:mm
    void setText() {
        // Hours are not capped: 125 minutes gives "02:05" and 6000 gives "100:00".
        String text = (this.m_time / 60 < 10 ? "0" : "") + this.m_time / 60;
        text += ":";
        if (this.m_time % 60 < 10) {
            text += "0";
        }
        text += this.m_time % 60;
        this.m_tf.setText(text);
    }

    public Timer(JTextField tf) {
        this.m_tf = tf;
        this.m_time = 0;
    }
}
