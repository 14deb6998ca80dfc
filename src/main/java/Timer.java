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
        String hd = new String(new StringBuffer(String.valueOf(this.m_time / 60 < 10 ? "0" : "")).append(this.m_time / 60).toString());
        hd = new StringBuffer(String.valueOf(hd)).append(":").toString();
        if (this.m_time % 60 < 10) {
            hd = new StringBuffer(String.valueOf(hd)).append("0").toString();
        }
        hd = new StringBuffer(String.valueOf(hd)).append(this.m_time % 60).toString();
        this.m_tf.setText(hd);
    }

    public Timer(JTextField tf) {
        this.m_tf = tf;
        this.m_time = 0;
    }
}
