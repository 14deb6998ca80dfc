/*
 * Adds a new directory tab to the address panel, titled from the new pane's name field and
 * selected, then re-lays out the panel and packs its window to fit.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowNewDirectoryListener implements ActionListener {
   private final ConfigurationWindow.AddressPanel p;

   ConfigurationWindowNewDirectoryListener(ConfigurationWindow.AddressPanel p) {
      super();
      this.p = p;
   }

   public void actionPerformed(ActionEvent e) {
      ConfigurationWindow.AddressPanel.DirPane dirPane = p.makeNewDirPane();
      p.m_dirPane.addTab(dirPane.m_name.getText(), dirPane);
      p.m_dirPane.setSelectedComponent(dirPane);
      p.updateUI();
      p.repaint();
      ((Window)p.getTopLevelAncestor()).pack();
   }
}
