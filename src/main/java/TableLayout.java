import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * The TableLayout Layout Manager This layout manager lays out components in a grid; similar
 * to the GridLayout with the exception that rows can have varying heights or columns can have
 * varying widths. This arises from the changes to the layoutContainer method. Each component
 * is layed out to be as wide as the widest component in its column and as high as the highest
 * component in its row. Optionally all components in a row or column can be resized to fill
 * the remaining space.
 */
public class TableLayout implements LayoutManager, Serializable
{
    int hgap;

    int vgap;

    int rows;

    int cols;


    /**
     * No-arg constructor.
     * @see #setRows
     * @see #setColumns
     * @see #setHgap
     * @see #setVgap
     */

    public TableLayout ()
    {
        this (1, 0, 0, 0);
    }


    /**
     * Sets the rows and columns but defaults the hgap and vgap to zero (0).
     * @param rows the number of rows (may be zero if cols is greater than zero)
     * @param cols the number of columns (may be zero if rows is greater than zero)
     * @exception IllegalArgumentException thrown if both rows and cols are zero
     * @see #setRows
     * @see #setColumns
     * @see #setHgap
     * @see #setVgap
     */
    public TableLayout (final int rows,
                        final int cols)
    {
        this (rows, cols, 0, 0);
    }


    /**
     * Sets the rows, columns, and the horizontal and vertical padding between cells (hgap and
     * vgap).
     * @param rows the number of rows (may be zero if cols is greater than zero)
     * @param cols the number of columns (may be zero if rows is greater than zero)
     * @param hgap the horizontal padding (in pixels) between adjacent components; must be greater than or equal to zero
     * @param vgap the vertical padding (in pixels) between adjacent components; must be greater than or equal to zero
     * @exception IllegalArgumentException thrown if both rows and cols are zero
     * @see #setRows
     * @see #setColumns
     * @see #setHgap
     * @see #setVgap
     */
    public TableLayout (final int rows,
                        final int cols,
                        final int hgap,
                        final int vgap)
    {
        // At least one dimension must be fixed, because the other is derived from the component
        // count.
        if (rows == 0 && cols == 0)
            throw new IllegalArgumentException ("rows and cols cannot both be zero");

        this.rows  = rows;
        this.cols  = cols;
        this.hgap  = hgap;
        this.vgap  = vgap;

        // Both fill arrays default to false, so no row or column grows until Set marks it.
        this.columnFill = new OpenBooleanArray ();
        this.rowFill    = new OpenBooleanArray ();
    }


    /**
     * Required by the LayoutManager interface.
     * @param name the name of the component (ignored)
     * @param comp the component (ignored)
     */
    @SuppressWarnings("unused")
    public void addLayoutComponent (final String    name,
                                    final Component comp)
    {
    }


    /**
     * Returns the number of columns.
     * @return The number of columns
     * @see #setColumns
     */
    public int getColumns ()
    {
        return (this.cols);
    }


    /**
     * Returns the horizontal padding (in pixels).
     * @return The horizontal padding (in pixels)
     * @see #setHgap
     */
    public int getHgap ()
    {
        return (this.hgap);
    }


    /**
     * Returns the number of rows.
     * @return The number of rows
     * @see #setRows
     */
    public int getRows ()
    {
        return (this.rows);
    }


    /**
     * Returns the vertical padding (in pixels).
     * @return The vertical padding (in pixels)
     * @see #setVgap
     */
    public int getVgap ()
    {
        return (this.vgap);
    }


    /**
     * Lays out the container. TableLayout lays out its components so that the top left happens
     * at the upper, left-hand corner of the Container plus the insets amount. The components
     * are each laid out in a cell that has the same width as the widest component in the
     * column in which it resides and sufficient height to contain the tallest component in
     * the same row. If there is extra space in the container the rows and columns marked in
     * rowFill and columnFill are expanded to take it up.
     * @param parent  the specified container to lay out
     */
    public void layoutContainer (final Container parent)
    {
        final Insets insets  = parent.getInsets ();
        final int    ncomps  = parent.getComponentCount ();
              int    nrows   = this.rows;
              int    ncols   = this.cols;

        // Nothing to place. This also keeps the later loops from running over an empty grid.
        if (ncomps == 0)
            return;

        // A positive row count takes precedence and the column count is recomputed by ceiling
        // division. Example: 7 components, 3 rows gives (7+2)/3 = 3 columns.
        if (nrows > 0)
            ncols = ((ncomps + nrows - 1) / nrows);
        else
            nrows = ((ncomps + ncols - 1) / ncols);

        final int widths[] = new int [ncols];

        for (int i = 0; i < ncols; ++i)
            widths[i] = 0;

        final int heights[] = new int [nrows];

        for (int j = 0; j < nrows; ++j)
            heights[j] = 0;

        // mw and mh are the space left for cells after insets and gaps. Example: width 300, insets
        // 5+5, 3 columns, hgap 4 gives 300-10-8 = 282.
        final int mw = (parent.getSize ().width - (insets.left + insets.right) - (ncols - 1) * this.hgap);
        final int mh = (parent.getSize ().height - (insets.top + insets.bottom) - (nrows - 1) * this.vgap);

        for (int i = 0; i < ncomps; ++i)
        {
            final Dimension d = parent.getComponent (i).getPreferredSize ();

            // Components fill row by row: component i goes to row i/ncols and column i%ncols.
            final int r = i / ncols;
            final int c = i % ncols;

            if (widths[c] < d.width)
                widths [c] = d.width;

            if (heights[r] < d.height)
                heights[r] = d.height;
        }

        int totalWidth  = 0;
        int totalHeight = 0;

        for (int i = 0; i < ncols; ++i)
            totalWidth += widths[i];

        for (int i = 0; i < nrows; ++i)
            totalHeight += heights[i];

        // When preferred widths do not fit, every column falls back to minimum widths. Heights are
        // handled separately below, and the result may still overflow.
        if (totalWidth > mw)
        {
            totalWidth = 0;

            for (int i = 0; i < ncols; ++i)
                widths[i] = 0;

            for (int i = 0; i < ncomps; ++i)
            {
                final Dimension d = parent.getComponent (i).getMinimumSize ();

                final int c = i % ncols;

                if (widths[c] < d.width)
                    widths [c] = d.width;
            }

            for (int i = 0; i < ncols; ++i)
                totalWidth += widths[i];
        }

        if (totalHeight > mh)
        {
            totalHeight = 0;

            for (int j = 0; j < nrows; ++j)
                heights[j] = 0;

            for (int i = 0; i < ncomps; ++i)
            {
                final Dimension d = parent.getComponent (i).getMinimumSize ();

                final int r = i / ncols;

                if (heights[r] < d.height)
                    heights[r] = d.height;
            }

            for (int i = 0; i < nrows; ++i)
                totalHeight += heights[i];
        }

        int wPadding = (mw - totalWidth);

        // An overflow leaves no padding rather than shrinking cells below the chosen sizes.
        if (wPadding < 0)
            wPadding = 0;

        int hPadding = (mh - totalHeight);

        if (hPadding < 0)
            hPadding = 0;

        // Extra space is split evenly among the marked columns and rows. Integer division drops
        // the remainder, so 10 px over 3 columns adds 3 each. A division only runs for a marked
        // entry, so its count is at least one.
        if (wPadding > 0 || hPadding > 0)
        {
            int fillColumns = 0;
            int fillRows    = 0;

            for (int i = 0; i < ncols; ++i)
                if (this.columnFill.Get (i))
                    ++fillColumns;

            for (int j = 0; j < nrows; ++j)
                if (this.rowFill.Get (j))
                    ++fillRows;

            for (int i = 0; i < ncols; ++i)
                if (this.columnFill.Get (i))
                    widths[i] += (wPadding / fillColumns);

            for (int j = 0; j < nrows; ++j)
                if (this.rowFill.Get (j))
                    heights[j] += (hPadding / fillRows);
        }

        // Columns form the outer loop. n walks down a column by stepping ncols through the
        // row-major component order.
        for (int i = 0, x = insets.left; i < ncols; ++i)
        {
            int n         = i;
            int y         = insets.top;

            for (int j = 0; j < nrows; ++j)
            {
                // The last row may be short, so cells past the final component stay empty.
                if (n < ncomps)
                    parent.getComponent (n).setBounds (x, y, widths[i], heights[j]);

                y += (heights[j] + this.vgap);

                n += ncols;
            }

            x += (widths[i] + this.hgap);
        }
    }


    /**
     * Painstankingly determine the minimum amount of space necessary to layout the container.
     * @param parent  the specified container to lay out
     * @return Dimension of space necessary
     */
    public Dimension minimumLayoutSize (final Container parent)
    {
        // Same grid derivation as layoutContainer, but built from minimum sizes only, with gaps
        // counted between cells.
        final Insets insets = parent.getInsets ();
        final int    ncomps = parent.getComponentCount ();
        int            cols  = this.cols;
        int            rows  = this.rows;

        if (rows > 0)
            cols = ((ncomps + rows - 1) / rows);
        else
            rows = ((ncomps + cols - 1) / cols);

        final int widths[] = new int [cols];
        final int heights[] = new int [rows];

        for (int i = 0; i < cols; ++i)
            widths[i] = 0;

        for (int j = 0; j < rows; ++j)
            heights[j] = 0;

        for (int i = 0; i < ncomps; ++i)
        {
            final Dimension d = parent.getComponent (i).getMinimumSize ();

            final int r = i / cols;
            final int c = i % cols;

            if (widths[c] < d.width)
                widths[c] = d.width;

            if (heights[r] < d.height)
                heights[r] = d.height;
        }

        int totalWidth  = 0;
        int totalHeight = 0;

        for (int i = 0; i < cols; ++i)
            totalWidth += widths[i];

        for (int i = 0; i < rows; ++i)
            totalHeight += heights[i];

        return new Dimension (insets.left + insets.right + totalWidth + (cols - 1) * this.hgap,
                              insets.top + insets.bottom + totalHeight + (rows - 1) * this.vgap);
    }


    /**
     * Computes space necessary to layout the container with its components at their
     * prefferred sizes.
     * @param parent  the specified container to lay out
     * @return Dimension of space necessary
     */
    public Dimension preferredLayoutSize (final Container parent)
    {
        // Uses the same preferred-size figures as layoutContainer's first pass, so a container
        // given this size needs no minimum-size fallback.
        final Insets insets = parent.getInsets ();
        final int    ncomps = parent.getComponentCount ();
        int            cols  = this.cols;
        int            rows  = this.rows;

        if (rows > 0)
            cols = ((ncomps + rows - 1) / rows);
        else
            rows = ((ncomps + cols - 1) / cols);

        final int widths[] = new int [cols];

        for (int i = 0; i < cols; ++i)
            widths[i] = 0;

        final int heights[] = new int [rows];

        for (int j = 0; j < rows; ++j)
            heights[j] = 0;

        for (int i = 0; i < ncomps; ++i)
        {
            final Dimension d = parent.getComponent (i).getPreferredSize ();

            final int r = i / cols;
            final int c = i % cols;

            if (widths[c] < d.width)
                widths[c] = d.width;

            if (heights[r] < d.height)
                heights[r] = d.height;
        }

        int totalWidth  = 0;
        int totalHeight = 0;

        for (int i = 0; i < cols; ++i)
            totalWidth += widths[i];

        for (int i = 0; i < rows; ++i)
            totalHeight += heights[i];

        return new Dimension (insets.left + insets.right + totalWidth + (cols - 1) * this.hgap,
                              insets.top + insets.bottom + totalHeight + (rows - 1) * this.vgap);
    }


    /**
     * Required by the LayoutManager interface.
     * @param comp the component to remove (ignored)
     */
    @SuppressWarnings("unused")
    public void removeLayoutComponent (final Component comp)
    {
    }


    /**
     * Sets the number of columns.  TableLayout must have at least one column or one row;
     * rows and cols may not both be zero (0) at the same time.
     * @param cols     the number of columns (can be zero as long as rows is greater than zero)
     * @exception IllegalArgumentException thrown if both rows and cols are zero
     * @see #TableLayout(int, int)
     * @see #getColumns
     * @see #setRows
     */
    public void setColumns (final int cols)
    {
        // The check uses the current rows, so switching to columns-only means setting cols before
        // setting rows to zero.
        if (cols == 0 && this.rows == 0)
            throw new IllegalArgumentException ("rows and cols cannot both be zero");

        this.cols = cols;
    }


    /**
     * Sets the horizontal padding (in pixels).
     * @param hgap     the horizontal padding; must be greater than or equal to zero
     * @see #getHgap
     * @see #setVgap
     */
    public void setHgap (final int hgap)
    {
        this.hgap = hgap;
    }


    /**
     * Sets the number of rows.  TableLayout must have at least one column or one row;
     * rows and cols may not both be zero (0) at the same time.
     * @param rows     the number of rows (can be zero as long as cols is greater that zero)
     * @exception IllegalArgumentException thrown if both rows and cols are zero
     * @see #TableLayout(int, int)
     * @see #getRows
     * @see #setColumns
     */
    public void setRows (final int rows)
    {
        if (rows == 0 && this.cols == 0)
            throw new IllegalArgumentException ("rows and cols cannot both be zero");

        this.rows = rows;
    }


    /**
     * Sets the vertical padding (in pixels).
     * @param vgap     the vertical padding; must be greater than or equal to zero
     * @see #getVgap
     * @see #setHgap
     */
    public void setVgap (final int vgap)
    {
        this.vgap = vgap;
    }


    /**
     * Returns the String representation of this TableLayout's values.
     * @return a string representation of this TableLayout object.
     */
    public String toString ()
    {
        return (getClass ().getName () + "[" + "hgap=" + this.hgap + ",vgap=" + this.vgap +
                ",rows=" + this.rows + ",cols=" + this.cols + "]");
    }


    public OpenBooleanArray columnFill;

    public OpenBooleanArray rowFill;


    /**
     * A growable flag array. Any index beyond the stored part reads as m_default.
     */
    public class OpenBooleanArray implements Serializable
    {
        boolean m_array[];

        boolean m_default;


        OpenBooleanArray ()
        {
            this (false);
        }


        OpenBooleanArray (final boolean dfl)
        {
            this.m_default = dfl;
        }


        public boolean Get (final int index)
        {
            if (this.m_array != null && this.m_array.length > index)
                return (this.m_array[index]);
            else
                return (this.m_default);
        }


        public void Set (final int     index,
                         final boolean b)
        {
            int len = 0;

            if (this.m_array != null)
                len = this.m_array.length;

            if (len <= index)
            {
                // Grows to the next multiple of ten above index: index 3 gives 10 slots, index 10
                // gives 20. New slots take the current default.
                final boolean nArray[] = new boolean [(index / 10 + 1) * 10];

                int i;

                for (i = 0; i < len; ++i)
                    nArray[i] = this.m_array[i];

                for (; i < nArray.length; ++i)
                    nArray[i] = this.m_default;

                this.m_array = nArray;
            }

            this.m_array[index] = b;
        }


        /**
         * Drops every per-index value, so all indexes read b until Set is called again.
         */
        public void SetAll (final boolean b)
        {
            this.m_array   = null;
            this.m_default = b;
        }
    }
}
