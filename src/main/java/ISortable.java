/**
 * Single-method contract that compares this object with another item for ordering.
 */
public
interface ISortable {
	boolean less (Object item);
}
