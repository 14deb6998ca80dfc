/*
 * Wraps address records so they can be sorted in place by one chosen property, ascending or
 * descending, and keeps them in an array that can be grown, shrunk and read by index. The outer
 * list owns the sort settings; sort() stores them and then runs SortArray.quickSort, which calls
 * each wrapper's less() and so reads those settings back. A property missing from an address
 * always ends up after present values, whichever direction is chosen.
 */
import java.text.Collator;

////////////////////////////////////////////////////
//
//  Class SortableAddressList

public class SortableAddressList {
	class SortableAddress implements ISortable {
		public CAddress m_adr;

		public SortableAddress(CAddress adr) {
			m_adr = adr;
		}

		/**
		 * Returns whether p1 should come before p2. The null checks are direction-aware, so
		 * missing values land last in both directions; values of different types are never
		 * ordered.
		 */
		boolean compare(IProperty p1, IProperty p2) {
			if (p1 == null && p2 == null)
				return false;
			if (p1 == null)
				return !(m_sortOrderUp);

			if (p2 == null)
				return (m_sortOrderUp);

			short t = p1.getType();
			if (t != p2.getType()) {
				return false;
			}

			switch (t) {
			case IProperty.INT:
				return ((IntProperty) p1).getValue() < ((IntProperty) p2)
						.getValue();

			case IProperty.STRING:
				// Strings are ordered with a default-locale Collator rather than String.compareTo.
				return Collator.getInstance().compare(
						((StringProperty) p1).getValue(),
						((StringProperty) p2).getValue()) == -1;
			}
			return false;
		}

		public boolean equals(SortableAddress adr) {
			return m_adr.equals(adr.m_adr);
		}

		/**
		 * Chooses which property key to compare from the outer list's m_sortType, so sort() must
		 * set that field first.
		 */
		public boolean less(Object obj) {
			switch (m_sortType) {
			case SORT_FORENAME:
				return compare(
						IProperty.find(m_adr.getProperties(), "givenname"),
						IProperty.find(((SortableAddress) obj).m_adr
								.getProperties(), "givenname"));

			case SORT_LASTNAME:
				return compare(IProperty.find(m_adr.getProperties(), "sn"),
						IProperty.find(((SortableAddress) obj).m_adr
								.getProperties(), "sn"));

			case SORT_LOCATION:
				return compare(IProperty.find(m_adr.getProperties(), "l"),
						IProperty.find(((SortableAddress) obj).m_adr
								.getProperties(), "l"));

			case SORT_COUNTRY:
				return compare(IProperty.find(m_adr.getProperties(), "c"),
						IProperty.find(((SortableAddress) obj).m_adr
								.getProperties(), "c"));

			case SORT_STATE:
				return compare(IProperty.find(m_adr.getProperties(), "st"),
						IProperty.find(((SortableAddress) obj).m_adr
								.getProperties(), "st"));

			case SORT_EMAIL:
				return compare(IProperty.find(m_adr.getProperties(), "mail"),
						IProperty.find(((SortableAddress) obj).m_adr
								.getProperties(), "mail"));

			case SORT_ORGANIZATION:
				return compare(IProperty.find(m_adr.getProperties(), "o"),
						IProperty.find(((SortableAddress) obj).m_adr
								.getProperties(), "o"));

			case SORT_LASTCALLED:
				return compare(
						IProperty.find(m_adr.getProperties(), "lastCalled"),
						IProperty.find(((SortableAddress) obj).m_adr
								.getProperties(), "lastCalled"));

			default:
				return false;
			}
		}
	}

	public static final int SORT_FORENAME = 0;
	public static final int SORT_LASTNAME = 1;
	public static final int SORT_EMAIL = 2;
	public static final int SORT_LOCATION = 3;
	public static final int SORT_COUNTRY = 4;
	public static final int SORT_STATE = 5;
	public static final int SORT_ORGANIZATION = 6;
	public static final int SORT_LASTCALLED = 7;

	SortableAddress[] m_adrList;
	int m_sortType;
	boolean m_sortOrderUp;

	/**
	 * A null input gives an empty array, so the other methods can always use m_adrList.length.
	 */
	public SortableAddressList(CAddress[] adrList) {
		if (adrList != null) {
			m_adrList = new SortableAddress[adrList.length];
			for (int i = 0; i < adrList.length; i++) {
				m_adrList[i] = new SortableAddress(adrList[i]);
			}
		} else
			m_adrList = new SortableAddress[0];
	}

	/**
	 * Builds a new array holding the old wrappers in order, followed by new wrappers for each
	 * added address.
	 */
	public void addElements(CAddress adrList[]) {
		if (adrList == null || adrList.length <= 0)
			return;
		SortableAddress[] newList = new SortableAddress[adrList.length
				+ m_adrList.length];
		int i;
		for (i = 0; i < m_adrList.length; i++) {
			newList[i] = m_adrList[i];
		}
		for (i = 0; i < adrList.length; i++) {
			newList[i + m_adrList.length] = new SortableAddress(adrList[i]);
		}
		m_adrList = newList;
	}

	/**
	 * Removes the inclusive range first..last and keeps the rest in order; an invalid range is
	 * ignored. Example: length 10, first 2, last 4 gives 10-4+2-1 = 7 elements.
	 */
	public void delElements(int first, int last) {
		if (first > last || last >= m_adrList.length || first < 0)
			return;
		SortableAddress[] newList = new SortableAddress[m_adrList.length
				- last + first - 1];
		int pos = 0;
		for (int i = 0; i < m_adrList.length; i++) {
			if (i < first || i > last)
				newList[pos++] = m_adrList[i];
		}
		m_adrList = newList;
	}

	public CAddress elementAt(int inx) {
		// An index at or past the end returns null.
		if (inx < m_adrList.length)
			return m_adrList[inx].m_adr;
		return null;
	}

	public int size() {
		return m_adrList.length;
	}

	public void sort(int t, boolean up) {
		m_sortType = t;
		m_sortOrderUp = up;

		// Lists of zero or one element are already in order.
		if (m_adrList.length > 1)
			SortArray.quickSort(m_adrList, up);
	}
}
