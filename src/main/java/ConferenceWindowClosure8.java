import javax.swing.table.AbstractTableModel;

final class ConferenceWindowClosure8 extends AbstractTableModel {
    private final ConferenceWindow.TablePanel tablePanel;

    private final String[] names;

    ConferenceWindowClosure8(String[] memberNames, ConferenceWindow.TablePanel cw) {
        names = memberNames;
        tablePanel = cw;
    }

    public int getColumnCount() {
        return names.length;
    }

    public String getColumnName(int i) {
        return names[i];
    }

    public int getRowCount() {
        if (tablePanel.m_memberList == null) {
            return 0;
        }
        return tablePanel.m_memberList.m_memberList.size();
    }

    /**
     * @param i  The row.
     * @param j  The column.
     */
    public Object getValueAt(int i, int j) {
        CMember cmember = (CMember) tablePanel.m_memberList.m_memberList.elementAt(i);
        Object obj = null;
        switch (j) {
            case 0:
                obj = cmember.m_firstName;
                break;

            case 1:
                obj = cmember.m_lastName;
                break;

            case 2:
                obj = cmember.m_identifier;
                break;

            case 3:
                obj = cmember.m_toolStateList;
                break;

            case 4:
                obj = new String("00:00");
                break;

            default:
                obj = new String("");
                break;
        }
        return obj;
    }
}
