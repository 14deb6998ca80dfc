/*
 * Removes the selected directory tab from the address panel, then re-lays out the panel and packs
 * the window; with no tab selected it does nothing.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationWindowDeleteDirectoryListener implements ActionListener {
   private final ConfigurationWindow.AddressPanel p;

   ConfigurationWindowDeleteDirectoryListener(ConfigurationWindow.AddressPanel p) {
      super();
      this.p = p;
   }

   public void actionPerformed(ActionEvent e) {
      int index = p.m_dirPane.getSelectedIndex();
      if(index == -1) {
         return;
      }
      p.m_dirPane.removeTabAt(index);
      // always keep at least one directory tab
      if(p.m_dirPane.getTabCount() == 0) {
          // The replacement pane comes from makeNewDirPane and is titled with its own name field,
          // as in the new-directory action.
          ConfigurationWindow.AddressPanel.DirPane dirPane = p.makeNewDirPane();
          p.m_dirPane.addTab(dirPane.m_name.getText(), dirPane);
          p.m_dirPane.setSelectedComponent(dirPane);
      }
      p.updateUI();
      p.repaint();
      ((Window)p.getTopLevelAncestor()).pack();
   }
}
