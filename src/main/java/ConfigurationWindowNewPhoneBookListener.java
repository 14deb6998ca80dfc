/*
 * Adds a new phone book tab to the address panel, titled from the new pane's name field and
 * selected, then re-lays out the panel and packs its window to fit.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowNewPhoneBookListener implements ActionListener {
   private final ConfigurationWindow.AddressPanel p;

   ConfigurationWindowNewPhoneBookListener(ConfigurationWindow.AddressPanel p) {
      super();
      this.p = p;
   }

   public void actionPerformed(ActionEvent e) {
      ConfigurationWindow.AddressPanel.PhonePane phonePane = p.makeNewPhonePane();
      p.m_phonePane.addTab(phonePane.m_name.getText(), phonePane);
      p.m_phonePane.setSelectedComponent(phonePane);
      p.updateUI();
      p.repaint();
      ((Window)p.getTopLevelAncestor()).pack();
   }
}
