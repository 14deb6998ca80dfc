public class SortArray {

	/**
	 * Sorts a in place, ascending when up is true, using only less(). An empty or one-element
	 * array counts as already sorted and is left untouched.
	 */
	public static void quickSort(final ISortable[] a, boolean up) {

		// Let's first check if the array is already sorted.
		boolean sorted = true;
		int i = 1;
		// The scan stops at the first pair out of order, so only unsorted input pays for the full
		// sort.
		while (sorted && i < a.length) {
			if (up)
				sorted = !(a[i].less(a[i - 1]));
			else
				sorted = !(a[i - 1].less(a[i]));
			i++;
		}

		// Only sort if the array isn't sorted already.
		if (sorted == false)
			quickSortInternal(0, a.length - 1, a, up);
	}

	// Partition a segment of the array, calling recursively
	// on both parts.
	//
	// The pivot element for the partitioning is taken to be
	// the element closest to the middle of the segment.
	static void quickSortInternal(int lo, int hi, final ISortable a[],
			boolean up) {

		if (hi > lo) {
			int x = lo, y = hi;
			final ISortable p = a[(lo + hi) / 2];

			// Move in from both sides towards the pivot element.
			for (;;) {
				// x stops at hi and y at lo, so neither scan leaves the segment even when nothing
				// compares past the pivot p.
				while (x < hi && up && (a[x].less(p)) || (x < hi && up == false
						&& (p.less(a[x])))) {
					++x;
				}
				while (y > lo && up && (p.less(a[y])) || (y > lo && up == false
						&& (a[y].less(p)))) {
					--y;
				}

				// We found two elements in the wrong order, swap them.
				if (x <= y) {
					final ISortable t = a[x];
					a[x] = a[y];
					a[y] = t;

					++x;
					--y;
				}

				if (y <= x)
					break;
			}

			// Sort the two partitions.
			quickSortInternal(lo, y, a, up);
			// After the loop y < x, so the two recursive ranges never overlap.
			quickSortInternal(x, hi, a, up);
		}
	}
}
