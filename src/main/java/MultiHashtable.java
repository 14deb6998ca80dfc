import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is based upon Hashtable, but uses a Vector as element
 * and allows multibe occurences of the same key. An additional method
 * getArray returns the Vector as Array.
 */
public class MultiHashtable
	extends	Hashtable
{
	private static final String RCS_ID = "$Id: MultiHashtable.java,v 1.1.2.1 1999/02/12 01:46:55 devuser Exp $";

	/**
	 * Returns the requested Values of the Key as an array.
	 * If Key is unused, an empty Array is returned.
	 *
	 * @param	key		Searchkey
	 */
	synchronized public Object[] getArray(Object key)
	{
		Vector	arraytmp;
		
		/* Get Vector with Objects for the key */
		arraytmp = (Vector)get(key);

		/* return empty Array if key is unused */
		if (arraytmp == null)
			arraytmp = new Vector();

		/* create suitable Array and pu Objects form Vector */
		Object	outarray[] = new Object[arraytmp.size()];
		// The array is a copy, so callers cannot change the stored Vector through it.
		arraytmp.copyInto(outarray);

		return outarray;
	}


	/**
	 * store additional values for the same key.
	 *
	 * @param	key	key for the object.
	 * @param	value	a value for key.
	 */
	synchronized public Object put(Object key, Object value)
	{
		// Unlike Hashtable.put, a second value for a key is appended to the key's Vector rather
		// than replacing it; the return is that Vector, or null for a new key.
		if (containsKey(key))
		{
			Vector vectmp;

			vectmp = (Vector)get(key);
			vectmp.addElement(value);

			return get(key);
		} else
		{
			Vector vectmp = new Vector();
			vectmp.addElement(value);
			super.put(key, vectmp);

			return null;
		}
	}
}

/*
 * vim:cindent:ts=4:sw=4
*/
