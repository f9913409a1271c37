package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.DataBlock;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.javatools.annotations.Concealed;
import org.apache.myfaces.trinidad.context.LocaleContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

/**
 * Pivot table renderer. Also holds helpers for locale, summary text, value formatting and slice
 * and pane positions.
 */
public class RichPivotTableRenderer extends RichRenderer implements LifecycleRenderer
{
  // Lazily built lookup of upper-case colour names to hex colour values
  private transient Map<String, String> namedColorMap;

  /**
   * Maps upper-case colour names to "#RRGGBB" strings, for example "RED" to "#FF0000".
   */
  protected Map<String, String> getNamedColorMap()
  {
    if (namedColorMap == null)
    {
      // The map is filled only on first use. Keys are upper case, so callers must upper-case a
      // name before the lookup. Because the field is transient, the map is rebuilt lazily after
      // deserialization.
      namedColorMap = new HashMap<>(140);
      namedColorMap.put("ALICEBLUE", "#F0F8FF");
      namedColorMap.put("ANTIQUEWHITE", "#FAEBD7");
      namedColorMap.put("AQUA", "#00FFFF");
      namedColorMap.put("AQUAMARINE", "#7FFFD4");
      namedColorMap.put("AZURE", "#F0FFFF");
      namedColorMap.put("BEIGE", "#F5F5DC");
      namedColorMap.put("BISQUE", "#FFE4C4");
      namedColorMap.put("BLACK", "#000000");
      namedColorMap.put("BLANCHEDALMOND", "#FFEBCD");
      namedColorMap.put("BLUE", "#0000FF");
      namedColorMap.put("BLUEVIOLET", "#8A2BE2");
      namedColorMap.put("BROWN", "#A52A2A");
      namedColorMap.put("BURLYWOOD", "#DEB887");
      namedColorMap.put("CADETBLUE", "#5F9EA0");
      namedColorMap.put("CHARTREUSE", "#7FFF00");
      namedColorMap.put("CHOCOLATE", "#D2691E");
      namedColorMap.put("CORAL", "#FF7F50");
      namedColorMap.put("CORNFLOWERBLUE", "#6495ED");
      namedColorMap.put("CORNSILK", "#FFF8DC");
      namedColorMap.put("CRIMSON", "#DC143C");
      namedColorMap.put("CYAN", "#00FFFF");
      namedColorMap.put("DARKBLUE", "#00008B");
      namedColorMap.put("DARKCYAN", "#008B8B");
      namedColorMap.put("DARKGOLDENROD", "#B8860B");
      namedColorMap.put("DARKGRAY", "#A9A9A9");
      namedColorMap.put("DARKGREEN", "#006400");
      namedColorMap.put("DARKKHAKI", "#BDB76B");
      namedColorMap.put("DARKMAGENTA", "#8B008B");
      namedColorMap.put("DARKOLIVEGREEN", "#556B2F");
      namedColorMap.put("DARKORANGE", "#FF8C00");
      namedColorMap.put("DARKORCHID", "#9932CC");
      namedColorMap.put("DARKRED", "#8B0000");
      namedColorMap.put("DARKSALMON", "#E9967A");
      namedColorMap.put("DARKSEAGREEN", "#8FBC8F");
      namedColorMap.put("DARKSLATEBLUE", "#483D8B");
      namedColorMap.put("DARKSLATEGRAY", "#2F4F4F");
      namedColorMap.put("DARKTURQUOISE", "#00CED1");
      namedColorMap.put("DARKVIOLET", "#9400D3");
      namedColorMap.put("DEEPPINK", "#FF1493");
      namedColorMap.put("DEEPSKYBLUE", "#00BFFF");
      namedColorMap.put("DIMGRAY", "#696969");
      namedColorMap.put("DODGERBLUE", "#1E90FF");
      namedColorMap.put("FIREBRICK", "#B22222");
      namedColorMap.put("FLORALWHITE", "#FFFAF0");
      namedColorMap.put("FORESTGREEN", "#228B22");
      namedColorMap.put("FUCHSIA", "#FF00FF");
      namedColorMap.put("GAINSBORO", "#DCDCDC");
      namedColorMap.put("GHOSTWHITE", "#F8F8FF");
      namedColorMap.put("GOLD", "#FFD700");
      namedColorMap.put("GOLDENROD", "#DAA520");
      namedColorMap.put("GRAY", "#808080");
      namedColorMap.put("GREEN", "#008000");
      namedColorMap.put("GREENYELLOW", "#ADFF2F");
      namedColorMap.put("HONEYDEW", "#F0FFF0");
      namedColorMap.put("HOTPINK", "#FF69B4");
      namedColorMap.put("INDIANRED", "#CD5C5C");
      namedColorMap.put("INDIGO", "#4B0082");
      namedColorMap.put("IVORY", "#FFFFF0");
      namedColorMap.put("KHAKI", "#F0E68C");
      namedColorMap.put("LAVENDER", "#E6E6FA");
      namedColorMap.put("LAVENDERBLUSH", "#FFF0F5");
      namedColorMap.put("LAWNGREEN", "#7CFC00");
      namedColorMap.put("LEMONCHIFFON", "#FFFACD");
      namedColorMap.put("LIGHTBLUE", "#ADD8E6");
      namedColorMap.put("LIGHTCORAL", "#F08080");
      namedColorMap.put("LIGHTCYAN", "#E0FFFF");
      namedColorMap.put("LIGHTGOLDENRODYELLOW", "#FAFAD2");
      namedColorMap.put("LIGHTGREY", "#D3D3D3");
      namedColorMap.put("LIGHTGREEN", "#90EE90");
      namedColorMap.put("LIGHTPINK", "#FFB6C1");
      namedColorMap.put("LIGHTSALMON", "#FFA07A");
      namedColorMap.put("LIGHTSEAGREEN", "#20B2AA");
      namedColorMap.put("LIGHTSKYBLUE", "#87CEFA");
      namedColorMap.put("LIGHTSLATEGRAY", "#778899");
      namedColorMap.put("LIGHTSTEELBLUE", "#B0C4DE");
      namedColorMap.put("LIGHTYELLOW", "#FFFFE0");
      namedColorMap.put("LIME", "#00FF00");
      namedColorMap.put("LIMEGREEN", "#32CD32");
      namedColorMap.put("LINEN", "#FAF0E6");
      namedColorMap.put("MAGENTA", "#FF00FF");
      namedColorMap.put("MAROON", "#800000");
      namedColorMap.put("MEDIUMAQUAMARINE", "#66CDAA");
      namedColorMap.put("MEDIUMBLUE", "#0000CD");
      namedColorMap.put("MEDIUMORCHID", "#BA55D3");
      namedColorMap.put("MEDIUMPURPLE", "#9370D8");
      namedColorMap.put("MEDIUMSEAGREEN", "#3CB371");
      namedColorMap.put("MEDIUMSLATEBLUE", "#7B68EE");
      namedColorMap.put("MEDIUMSPRINGGREEN", "#00FA9A");
      namedColorMap.put("MEDIUMTURQUOISE", "#48D1CC");
      namedColorMap.put("MEDIUMVIOLETRED", "#C71585");
      namedColorMap.put("MIDNIGHTBLUE", "#191970");
      namedColorMap.put("MINTCREAM", "#F5FFFA");
      namedColorMap.put("MISTYROSE", "#FFE4E1");
      namedColorMap.put("MOCCASIN", "#FFE4B5");
      namedColorMap.put("NAVAJOWHITE", "#FFDEAD");
      namedColorMap.put("NAVY", "#000080");
      namedColorMap.put("OLDLACE", "#FDF5E6");
      namedColorMap.put("OLIVE", "#808000");
      namedColorMap.put("OLIVEDRAB", "#6B8E23");
      namedColorMap.put("ORANGE", "#FFA500");
      namedColorMap.put("ORANGERED", "#FF4500");
      namedColorMap.put("ORCHID", "#DA70D6");
      namedColorMap.put("PALEGOLDENROD", "#EEE8AA");
      namedColorMap.put("PALEGREEN", "#98FB98");
      namedColorMap.put("PALETURQUOISE", "#AFEEEE");
      namedColorMap.put("PALEVIOLETRED", "#D87093");
      namedColorMap.put("PAPAYAWHIP", "#FFEFD5");
      namedColorMap.put("PEACHPUFF", "#FFDAB9");
      namedColorMap.put("PERU", "#CD853F");
      namedColorMap.put("PINK", "#FFC0CB");
      namedColorMap.put("PLUM", "#DDA0DD");
      namedColorMap.put("POWDERBLUE", "#B0E0E6");
      namedColorMap.put("PURPLE", "#800080");
      namedColorMap.put("RED", "#FF0000");
      namedColorMap.put("ROSYBROWN", "#BC8F8F");
      namedColorMap.put("ROYALBLUE", "#4169E1");
      namedColorMap.put("SADDLEBROWN", "#8B4513");
      namedColorMap.put("SALMON", "#FA8072");
      namedColorMap.put("SANDYBROWN", "#F4A460");
      namedColorMap.put("SEAGREEN", "#2E8B57");
      namedColorMap.put("SEASHELL", "#FFF5EE");
      namedColorMap.put("SIENNA", "#A0522D");
      namedColorMap.put("SILVER", "#C0C0C0");
      namedColorMap.put("SKYBLUE", "#87CEEB");
      namedColorMap.put("SLATEBLUE", "#6A5ACD");
      namedColorMap.put("SLATEGRAY", "#708090");
      namedColorMap.put("SNOW", "#FFFAFA");
      namedColorMap.put("SPRINGGREEN", "#00FF7F");
      namedColorMap.put("STEELBLUE", "#4682B4");
      namedColorMap.put("TAN", "#D2B48C");
      namedColorMap.put("TEAL", "#008080");
      namedColorMap.put("THISTLE", "#D8BFD8");
      namedColorMap.put("TOMATO", "#FF6347");
      namedColorMap.put("TURQUOISE", "#40E0D0");
      namedColorMap.put("VIOLET", "#EE82EE");
      namedColorMap.put("WHEAT", "#F5DEB3");
      namedColorMap.put("WHITE", "#FFFFFF");
      namedColorMap.put("WHITESMOKE", "#F5F5F5");
      namedColorMap.put("YELLOW", "#FFFF00");
      namedColorMap.put("YELLOWGREEN", "#9ACD32");
    }
    return namedColorMap;
  }

  /**
   * An encoding context for this Renderer that holds the block and sizing
   * data used while encoding the pivot table.
   */
  private static class PivotTableEncodeContext {

    /**
     * Construct a PivotTableEncodeContext.
     * @param pt - The UIPivotTable component
     * @param renderer - The renderer using this context
     * @param encodeType - The type of rendering
     * @param blocks - The data blocks
     * @param rowBlockSize - The row block size
     * @param colBlockSize - The column block size
     * @param databodySizes - sizing blocks for the data body
     * @param rowHeaderWidths - array of column widths for row headers
     * @param colHeaderHeights - array of row heights for column headers
     */
    PivotTableEncodeContext(
      UIPivotTable pt,
      RichPivotTableRenderer renderer,
      int encodeType,
      List<Map<String, Object>> blocks,
      int rowBlockSize,
      int colBlockSize,
      List<Map<String, Object>> databodySizes,
      String rowHeaderWidths,
      String colHeaderHeights
      )
    {
      // The lists and strings are stored as passed, not copied.
      this.pt = pt;
      this.renderer = renderer;
      this.encodeType = encodeType;
      this.blocks = blocks;
      this.rowBlockSize = rowBlockSize;
      this.colBlockSize = colBlockSize;
      this.databodySizes = databodySizes;
      this.rowHeaderWidths = rowHeaderWidths;
      this.colHeaderHeights = colHeaderHeights;
    }

    /**
     * Return the encoding type.
     * @return the encoding type.
     */
    public int getEncodeType()
    {
      return encodeType;
    }

    /**
     * Return the data blocks.
     * @return the data blocks.
     */
    public List<Map<String, Object>> getBlocks()
    {
      return blocks;
    }

    /**
     * Return the row block size.
     * @return the row block size.
     */
    public int getRowBlockSize()
    {
      return rowBlockSize;
    }

    /**
     * Return the column block size.
     * @return the column block size.
     */
    public int getColBlockSize()
    {
      return colBlockSize;
    }

    /**
     * Return the data body sizes.
     * @return the data body sizes.
     */
    public List<Map<String, Object>> getDatabodySizes()
    {
      return databodySizes;
    }

    /**
     * Return the row header cell widths.
     * @return the row header cell widths.
     */
    public String getRowHeaderWidths()
    {
      return rowHeaderWidths;
    }

    /**
     * Return the column header cell heights.
     * @return the column header cell heights.
     */
    public String getColumnHeaderHeights()
    {
      return colHeaderHeights;
    }

    /**
     * Get the number of slices on the specified Edge of this UIPivotTable.
     * This is a wrapper around the oracle.dss.util.DataAccess method.
     * @param edge the Edge - 0 for columns, 1 for rows
     * @return the number of slices on the specified Edge of this UIPivotTable
     */
    public int getEdgeExtent(int edge)
    {
      // edge must be 0 or 1. Any other value is outside the two-element array.
      init();
      return edgeExtents[edge];
    }

    /**
     * Get the split slice for the specified edge.
     * @param edge the Edge - 0 for columns, 1 for rows
     * @return the split slice for the specified edge
     */
    public int getSplitSlice(int edge)
    {
      init();
      // init runs first, so the returned split is already normalized to -1 or an in-range slice.
      return (edge == 1) ? pt.getSplitRow() : pt.getSplitColumn();
    }

    /**
     * Return the start pane for the specified edge.
     *
     * @return 1 when the edge has no split, otherwise 0
     */
    public int getStartPane(int edge)
    {
      // Pane 0 holds the frozen part of a split edge. With no split, numbering starts at pane 1.
      return (getSplitSlice(edge) == -1) ? 1 : 0;
    }

    /**
     * Loads both edge extents and normalizes the component's split row and column against them.
     */
    private void init()
    {
      if (initialized)
        return;

      edgeExtents = new int[2];
      try
      {
        edgeExtents[0] =
          getDataAccess().getEdgeExtent(0);
        edgeExtents[1] =
          getDataAccess().getEdgeExtent(1);
      }
      catch (EdgeOutOfRangeException e)
      {
        throwException("init", ADFLogger.ERROR, "6000", null, e);
      }

      // If either edge is empty, both extents become 0. A row-only or column-only table then
      // renders as having no slices on either edge.
      if (edgeExtents[0] == 0 ||
          edgeExtents[1] == 0)
      {
        // Setting extents to 0 here will enable the column/row display to
        // work properly when either the rows or columns are missing in the
        // Pivot table.
        edgeExtents[0] = 0;
        edgeExtents[1] = 0;
      }

      // Reset split positions that fall outside the data.
      int splitColumn = pt.getSplitColumn();
      // A split must be -1 (no split) or 1 to extent - 1. Any other value is written back to the
      // component as -1. With 10 columns, splits of 10, 0 and -2 are reset and 3 is kept. When
      // both extents were forced to 0, every non-negative split is reset.
      if (splitColumn >= edgeExtents[0] ||
          splitColumn == 0 || splitColumn < -1)
        pt.setSplitColumn(-1);

      int splitRow = pt.getSplitRow();
      if (splitRow >= edgeExtents[1] ||
          splitRow == 0 || splitRow < -1)
        pt.setSplitRow(-1);

      // init changes the component's split values. It runs only once per context, so later changes
      // to the component are not checked again.
      initialized = true;
    }

    protected DataAccess getDataAccess()
    {
      // The DataAccess is looked up once and then cached for the life of this context.
      if (dataAccess == null)
      {
        DataModel model = getDataModel(pt);
        dataAccess = renderer.getDataAccess(pt, model);
      }

      return dataAccess;
    }

    // Get the row height or column width for the specified slice, using the
    // the existing sizing information and the related start slice
    protected int getExistingSliceSize(
      int[] existingSliceSizes, int edge, int slice, int startSlice)
    {
      int size = -1;
      if (existingSliceSizes != null)
      {
        // If we don't have an entry for the specified slice, the size
        // stays -1 and falls back to the data body sizing below.
        int index = slice - startSlice;
        // Only entries before the last one are read. With an array of length 4 and startSlice 10,
        // slices 10 to 12 use entries 0 to 2, and slice 13 falls back to the data body size. The
        // same last-entry rule applies to block sizes.
        if (index < existingSliceSizes.length - 1)
          size = existingSliceSizes[index];
      }

      if (size == -1)
      {
        // We didn't have a height/width defined for this cell in the data
        // from client. Get the height/width we've calculated from the
        // related model item
        size = getDatabodySize(edge, slice);
      }

      return size;
    }

    // Get the existing row header column width for the specified column,
    // relative to the startColumn
    protected int getExistingRowHeaderColumnWidth(
      int[] existingRowHeaderColumnWidths, int column, int startColumn)
    {
      int size = -1;
      // There is no bounds check, so column - startColumn must index into the array.
      if (existingRowHeaderColumnWidths != null)
        size = existingRowHeaderColumnWidths[column - startColumn];
      return size;
    }

    // Get the column width for the given column
    protected int getExistingColumnWidth(
      int[] existingColumnWidths, int column, int startColumn)
    {
      return getExistingSliceSize(
        existingColumnWidths, 0, column, startColumn);
    }

    // Get the row height for the given row
    protected int getExistingRowHeight(
      int[] existingRowHeights, int row, int startRow)
    {
      return getExistingSliceSize(
        existingRowHeights, 1, row, startRow);
    }

    // Get the size (height for rows, width for columns) for the specified
    // slice on the specified edge
    protected int getDatabodySize(int edge, int slice)
    {
      // Find the sizing block that includes this slice
      if (blockStartSlices != null)
      {
        for (int i = 0; i < blockStartSlices.length; i++)
        {
          // We should only be checking blocks in the specified edge
          if ((edge == 1 && blockIsRowHeader[i]) ||
               (edge == 0 && !blockIsRowHeader[i]))
          {
            int startSlice = blockStartSlices[i];
            // The last element of a sizing array is not counted as a slice. A block starting at 5
            // with an array of length 4 covers slices 5, 6 and 7 only.
            int numSlices = blockSizes[i].length - 1;
            if (slice >= startSlice && slice < (startSlice + numSlices))
            {
              return blockSizes[i][slice - startSlice];
            }
          }
        }
      }
      return -1;
    }

    // Init databody sizes for the specified edge
    protected void initDatabodySizes(boolean bHeights)
    {
      List<Map<String, Object>> databodySizing = getDatabodySizes();
      if (databodySizing != null)
      {
        // Only set this up once, since the slice size blocks are scrollable
        // with the pivot table, so all sizing information needs to be available
        // at any time
        int numSizingBlocks = databodySizing.size();
        // The arrays are sized from the list on the first call. Later calls assume the list still
        // has the same number of entries.
        if (blockStartSlices == null)
        {
          blockStartSlices = new int[numSizingBlocks];
          blockIsRowHeader = new boolean[numSizingBlocks];
          blockSizes = new int[numSizingBlocks][];
          for (int b = 0; b < numSizingBlocks; b++)
          {
            blockSizes[b] = null;
          }
        }

        for (int i = 0; i < numSizingBlocks; i++)
        {
          // A block whose edge does not match keeps null sizes and start slice -1, so the next
          // call for the other edge fills it in. This lets heights and widths be loaded by
          // separate calls into the same arrays.
          if (blockSizes[i] == null)
          {
            // Get the sizes for this block
            Map<String, Object> _sizes = databodySizing.get(i);
            // Unboxing needs "isRowHeader" to be present. A missing key throws
            // NullPointerException.
            blockIsRowHeader[i] = (Boolean)_sizes.get("isRowHeader");

            // We should only be checking blocks in the specified edge
            blockStartSlices[i] = -1;
            if ((bHeights && blockIsRowHeader[i]) ||
                 (!bHeights && !blockIsRowHeader[i]))
            {
              // "startSlice" is stored as a String and must parse as an integer.
              blockStartSlices[i] = Integer.valueOf( (String)_sizes.get("startSlice"));

              String sizes = (String)_sizes.get("sizes");
              // A matching block without "sizes" keeps null sizes and is read again on every later
              // call.
              if (sizes != null)
              {
                blockSizes[i] = string2IntArray(sizes);
              }
            }
          }
        }
      }
    }


    // Return the data body column widths for the block starting at startSlice
    protected int[] getDatabodyColumnWidths(int startSlice)
    {
      return getDatabodySizes(false, startSlice);
    }


    // Return the data body row heights for the block starting at startSlice
    protected int[] getDatabodyRowHeights(int startSlice)
    {
      return getDatabodySizes(true, startSlice);
    }


    // Return the named size values, parsed into an int array
    protected int[] getDatabodySizes(boolean isHeights, int startSlice)
    {
      List<Map<String, Object>> databodySizing = getDatabodySizes();

      String sizes = null;
      if (databodySizing != null)
      {
        // Search through all the sizing, looking for the relevant set of sizes
        for (int i = 0; i < databodySizing.size(); i++)
        {
          Map<String, Object> _sizes = databodySizing.get(i);
          int _startSlice = Integer.valueOf((String)_sizes.get("startSlice"));
          boolean isRowHeader = (Boolean)_sizes.get("isRowHeader");
          if (((isRowHeader && isHeights) ||
               (!isRowHeader && !isHeights)) &&
               _startSlice == startSlice)
          {
            sizes = (String)_sizes.get("sizes");
            break;
          }
        }
      }

      if (sizes != null)
      {
        return string2IntArray(sizes);
      }
      return null;
    }

    // Parse through the comma separated width values, placing them into an
    // int array and returning that array.
    protected int[] getRowHeaderColumnWidths()
    {
      String sizes = getRowHeaderWidths();

      // An empty string is turned away here because parsing "" would throw rather than return an
      // empty array.
      if (sizes != null && sizes.length() > 0)
      {
        return string2IntArray(sizes);
      }
      return null;
    }


    // Parse through the comma separated height values, placing them into an
    // int array and returning that array.
    protected int[] getColumnHeaderRowHeights()
    {
      String sizes = getColumnHeaderHeights();

      if (sizes != null && sizes.length() > 0)
      {
        return string2IntArray(sizes);
      }
      return null;
    }


    protected int[] string2IntArray(String sArray)
    {
      // Parse through the comma separated sizes, placing them into an
      // int array and returning that array.
      if (sArray != null)
      {
        // split drops trailing empty strings, so "20,35," yields {20, 35}. An empty element inside
        // the list, spaces, or an empty input throws NumberFormatException. "20,35,40" becomes
        // {20, 35, 40}.
        String[] strings = sArray.split(",");
        int[] intHeightArray = new int[strings.length];
        for (int j = 0; j < strings.length; j++)
        {
          String _str = strings[j];
          intHeightArray[j] = Integer.valueOf(_str);
        }
        return intHeightArray;
      }
      return null;
    }


    private boolean initialized = false;
    private UIPivotTable pt;
    private RichPivotTableRenderer renderer;
    private DataAccess dataAccess;
    private int[] edgeExtents;
    private int encodeType;
    private List<Map<String, Object>> blocks;
    private int rowBlockSize;
    private int colBlockSize;
    private List<Map<String, Object>> databodySizes;
    private String rowHeaderWidths;
    private String colHeaderHeights;

    // Specific sizings of columns widths and rows heights. These are parsed from
    // the data body sizing list.
    // We need both the row and column sizings available at all times.
    private int[] blockStartSlices = null;
    private boolean[] blockIsRowHeader = null;
    private int[][] blockSizes = null;
  }

  /**
   * Start slice and slice count of a header block along one edge.
   */
  private static class HeaderBlock
  {
    public HeaderBlock(int startSlice, int sliceCount)
    {
      this.startSlice = startSlice;
      this.sliceCount = sliceCount;
    }

    public int getStartSlice()
    {
      return startSlice;
    }

    public int getSliceCount()
    {
      return sliceCount;
    }

    private int startSlice;
    private int sliceCount;
  }

  /**
   * Returns the java.util.Locale to use on the current FacesContext.
   * @return the java.util.Locale to use, based upon the current LocaleContext
   *         on RenderingContext. If none is defined, then the platform
   *         default locale is returned.
   */
  public static Locale getLocale()
  {
    // Falls back to the JVM default locale when there is no rendering context, no locale context,
    // or no locale.
    if (RenderingContext.getCurrentInstance() != null)
    {
      LocaleContext _context = RenderingContext.getCurrentInstance().getLocaleContext();
      if (_context != null)
      {
        if (_context.getLocale() != null)
          return _context.getLocale();
      }
    }
    return Locale.getDefault();
  }

  /**
   * Obtains the summary text or creates a default summary for identifying the table data.
   * @param arc context
   * @param pivotTable component
   * @param da data access of the pivot table
   * @throws DataException for errors during parsing of the data
   * @return String summary
   */
  public String getSummary(RenderingContext arc, UIPivotTable pivotTable,
                           DataAccess da) throws DataException
  {
    String summary = null;

    if (pivotTable.getSummary() != null)
    {
      summary = pivotTable.getSummary();
    }
    else
    {
      // get name of dimensions on rows
      String rowLayers = getLayerNames(arc, da, 1);
      // getLayerNames must return a non-null string. An empty result means the edge has no layers
      // and is shown with the translated placeholder.
      if (rowLayers.length() == 0)
      {
        rowLayers = arc.getTranslatedString("af_dvt_pivotTable.NO_DATA_ON_EDGE");
      }

      // get name of dimensions on columns
      String colLayers = getLayerNames(arc, da, 0);
      if (colLayers.length() == 0)
      {
        colLayers = arc.getTranslatedString("af_dvt_pivotTable.NO_DATA_ON_EDGE");
      }

      // In the format pattern, column layer names are argument {0} and row layer names are
      // argument {1}.
      summary =
        MessageFormat.format(arc.getTranslatedString("af_dvt_pivotTable.DEFAULT_PIVOTTABLE_SUMMARY_FORMAT"),
                             new String[] { colLayers, rowLayers });
    }

    return summary;
  }

  static public String getMemberLabel(
    FacesContext c,
    UIComponent pivotTable,
    Object source,
    String nullValueString)
  {
    String memberLabel = null;

    // A non-null nullValueString wins, and source is not read at all. Otherwise source must be
    // non-null, because its class picks the converter.
    if (nullValueString != null)
    {
      memberLabel = nullValueString;
    }
    else
    {
      // Format the raw value with a converter for its type, if there is one.
      Converter defaultConverter = createConverter(c, source.getClass());
      if (defaultConverter != null)
      {
        memberLabel =
          defaultConverter.getAsString(c, (UIComponent)pivotTable, source);
      }
      else
      {
        memberLabel = source.toString();
      }
    }
    return memberLabel;
  }

  
  @Concealed
  static public String getStringValue(
    FacesContext c,
    UIComponent pivotTable,
    Object value)
  {
    String s = null;
    
    Class clazz = null;
    // to do: a smarter lookup of the converter
    if (value instanceof Number)
      clazz=Number.class;
    else
      clazz=value.getClass();

    Converter converter = createConverter(c, clazz);
    if (converter != null)
    {
      s = converter.getAsString(c, (UIComponent)pivotTable, value);
    }
    else
    {  // assume it works
      s = value.toString();
    }
    
    return s;
  }


  // Get the start slice for the specified pane; the second start slice is
  // used only for a pane other than 0 on an edge that is split
  private int
  getStartSlice(
    UIPivotTable pivotTable, PivotTableEncodeContext encodeContext,
    int edge, int pane)
  {
    // Pane 0 and any edge without a split use the primary start row or column. Only a later pane
    // of a split edge uses the second start position.
    if (pane == 0 ||
       (encodeContext.getStartPane(edge) == 1))
    {
      return (edge == 1) ?
        pivotTable.getStartRow() :
        pivotTable.getStartColumn();
    }
    return (edge == 1) ?
      pivotTable.getSecondStartRow() :
      pivotTable.getSecondStartColumn();
  }

  // Get the start slice for the specified block on the specified edge
  private int getBlockStartSlice(DataBlock block, int edge)
  {
    int slice = -1;
    // Edge 1 means rows. Any other edge value is treated as columns.
    if (edge == 1)
      slice = block.getStartRow();
    else
      slice = block.getStartColumn();
    return slice;
  }


  private int getBlockSliceCount(DataBlock block, int edge)
  {
    int slices = -1;
    // Returns the block's row count for edge 1 and its column count for any other edge.
    if (edge == 1)
      slices = block.getRows();
    else
      slices = block.getColumns();
    return slices;
  }

}
