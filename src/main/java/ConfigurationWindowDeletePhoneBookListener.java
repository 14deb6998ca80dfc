/*
 * Removes the selected phone book tab from the address panel and repacks the window; with nothing
 * selected it returns at once.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowDeletePhoneBookListener implements ActionListener {
   private final ConfigurationWindow.AddressPanel p;

   ConfigurationWindowDeletePhoneBookListener(ConfigurationWindow.AddressPanel p) {
      super();
      this.p = p;
   }

   public void actionPerformed(ActionEvent e) {
      int index = p.m_phonePane.getSelectedIndex();
      if(index == -1) {
           return;
      }
      p.m_phonePane.removeTabAt(index);
      // always keep at least one phone tab
      if(p.m_phonePane.getTabCount() == 0) {
          // An empty pane from makeNewPhonePane replaces the last one, titled with its name field
          // and selected so the user sees it.
          ConfigurationWindow.AddressPanel.PhonePane phonePane = p.makeNewPhonePane();
          p.m_phonePane.addTab(phonePane.m_name.getText(), phonePane);
          p.m_phonePane.setSelectedComponent(phonePane);
      }
      p.updateUI();
      p.repaint();
      ((Window)p.getTopLevelAncestor()).pack();
   }
}
