package oracle.adfinternal.view.faces.export;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.el.ELContext;
import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitHint;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.model.SelectItem;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.fragment.UIXDeclarativeComponent;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.export.CollectionContentProvider;
import oracle.adf.view.rich.export.ExportContext;
import oracle.adf.view.rich.export.ExportFormatInfo;
import oracle.adf.view.rich.export.ExportedRowsType;
import oracle.adf.view.rich.export.FormatHandler;
import oracle.adf.view.rich.model.SelectItemSeparator;
import oracle.adfinternal.view.faces.renderkit.rich.SelectItemUtils;
import oracle.adfinternal.view.faces.renderkit.rich.TableRendererUtils;
import oracle.adfinternal.view.faces.renderkit.rich.table.ColumnHeaderData;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.FlattenedComponent;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXColumn;
import org.apache.myfaces.trinidad.component.UIXCommand;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXGo;
import org.apache.myfaces.trinidad.component.UIXObject;
import org.apache.myfaces.trinidad.component.UIXSelectMany;
import org.apache.myfaces.trinidad.component.UIXSelectOne;
import org.apache.myfaces.trinidad.convert.MsoFormatter;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowLimitMutator;
import org.apache.myfaces.trinidad.util.ClassLoaderUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

/**
 * Director class that controls the export process for a single 
 * CollectionComponent. This container content provider will format the 
 * collection in a desired format based on the formatHandler.
 */
public class CollectionExportDirector
{
  /**
   * Construct a new instance of a CollectionExportDirector with the content
   * provider, format handler and export context.
   * @param contentProvider Provider of CollectionComponent
   * @param formatHandler   Format-specific handling
   * @param context         ExportContext holding overall export state
   */
  public CollectionExportDirector(
    CollectionContentProvider contentProvider,
    FormatHandler             formatHandler,
    ExportContext             context
    )
  {
    // Validate objects
    if ((contentProvider == null) || (formatHandler == null) || (context == null))
    {
      // All three collaborators are required. Rejecting null here lets every later call use them
      // without checks.
      throw new NullPointerException();
    }
    
    _contentProvider = contentProvider;
    _formatHandler   = formatHandler;
    _exportContext   = context;
  }
  
  /**
   * Export the provided CollectionComponent as formatted content.
   * @param context Export request settings holder
   * @throws IOException If writing the CollectionComponent to the stream fails
   */
  public Object export(
    ExportContext   context) 
    throws IOException
  {
    // Ensure that a charset exists in the context. Initialize the charset, which
    // may be specified in the format handler
    String charset = context.getCharset();
    if ((charset == null) || charset.isEmpty())
    {
      // A missing or empty charset falls back to the handler's default and is stored back before
      // the content type, which may depend on it, is computed.
      charset = _formatHandler.getDefaultCharset();
      context.setCharset(charset);
    }
    
    // Initialize the content type with the format handler's content type, which
    // may depend on the configured charset
    String contentType = _formatHandler.getContentType(context);
    context.setContentType(contentType);
    
    // Initialize the response and set the content type, coming from the format
    // handler
    ServletResponse response = context.getServletResponse();
    if (response != null)
    {
      response.setContentType(context.getContentType());
      
      // Set the name of the attachment to the file name
      String fileName = context.getFileName();
      if (fileName != null)
      {
        // Only servlet is supported now
        if (response instanceof HttpServletResponse)
        {
          ((HttpServletResponse) response).setHeader("Content-Disposition", 

                                                     "attachment;filename=" +fileName);
        }
      }
    }
    
    // Setup the default parent target
    Object parentNode = _formatHandler.setupExportTarget(context);
    
    // Start the content
    _formatHandler.preContent(context);
    
    // Render the content
    _renderContent(context);
    
    // End the content
    _formatHandler.postContent(context);
    
    return parentNode;
  }

  /**
   * Render the table structure: column headers and data rows.
   */
  private void _renderContent(
    ExportContext   context) 
    throws IOException
  {
    // Compute column structure
    ColumnHeaderData colData = new ColumnHeaderData();
    
    // Lay out the flattened columns of the exported table
    _layoutColumns(context, colData);

    UIComponent comp = _contentProvider.getCollectionComponent();
    // While exporting a RichTable, enable caching of the rendered flag
    boolean isRichTable = false;
    if(comp instanceof RichTable)
    {
      // This attribute lets column rendered flags be cached during export. It is removed and the
      // per-column "_is_rendered" values cleared in finally, so stale flags do not outlive the
      // export.
      comp.getAttributes().put("_render_flag_cache", Boolean.TRUE);
      isRichTable = true;
    }    
    try
    {
      // Write out all formatting information
      _writeFormattingInformation(context);      
      // Render TABLE element
      _formatHandler.startTableElement(context);
      
      // Render the column header
      _renderColumnHeader(context, colData);
      
      // Render all data rows.
      _renderDataRows(context, colData);
      
      _formatHandler.endTableElement(context);
    }
    // Handle RuntimeExceptions raised by Table rendering
    catch (RuntimeException re)
    {
      // Compute colspan
      int numColumns = colData.getLeafColumnCount();
      
      UIComponent detailStamp = _contentProvider.getDetailStamp();
      ExportedRowsType includeType = context.getExportedRowsType();
      boolean includeDetails = includeType.includesDetails();
      
      if (includeDetails && (detailStamp != null))
      {
        // If detailStamp exists and we're including details, we have
        // 2 more columns
        numColumns += 2;
      }
      
      _renderMessage(context, _getIncompleteExportMessage(context, re), numColumns);
    }
    finally
    {
      if (isRichTable)
      {
        comp.getAttributes().remove("_render_flag_cache");
        _clearRenderCache(comp);
      }
    }
  }

  private void _clearRenderCache(UIComponent component)
  {
    Iterable<UIComponent>children = component.getChildren();
    
    for(UIComponent currChild : children)
    {
      // Only UIXColumn children, including nested column groups, are cleared. Other children are
      // not descended into.
      if(currChild instanceof UIXColumn)
      {
        ((UIXColumn)currChild).getAttributes().
          remove("_is_rendered");
          _clearRenderCache(currChild);        
      }
    }

  }
  /**
   * State used while walking the flattened columns of a table, tracking the
   * current cell info of a header row or of the leaf columns.
   */
  private static class ExportColumnsState
  {
    private int _currentFlattenedIndex;
    private boolean _doneProcessing = false;
    private Iterator<ColumnHeaderData.CellInfo> _cellInfoIter;    
    private ColumnHeaderData.CellInfo _currentCellInfo;    
    private int hdrRowIdx;
    private int _currentColInfoIdx;
    
    ExportColumnsState(List<ColumnHeaderData.CellInfo> cellInfoList)
    {
      // Indexes start at -1 so the first move or increment yields 0.
      _cellInfoIter = cellInfoList.iterator();
      _currentColInfoIdx = -1;
      _currentFlattenedIndex = -1;
    }
    
    // Move to the next CellInfo in this row and return true if one exists
    private boolean moveToNextColInfo()
    {
      boolean isNextCol = _cellInfoIter.hasNext();
      if (isNextCol)
      {
        _currentCellInfo = _cellInfoIter.next();
        _currentColInfoIdx++;
      }
      else
      {
        // Once the cell infos run out, _doneProcessing makes the recursive processors ignore all
        // remaining components.
        _doneProcessing = true;
      }
      return isNextCol;
    }
    
    // Move to the next leaf column and return true if one exists
    private boolean moveToNextLeafCol()
    {
      return moveToNextColInfo();
    }
    
    private boolean moveToNextHdrCol()
    {
      return moveToNextColInfo();
    }

    // True if the iterator has a next column
    private boolean hasNextLeafCol()
    {
      return hasNextCellInfo();
    }

    private boolean hasNextHdrCol()
    {
      return hasNextCellInfo();
    }

    // True if the iterator has a next CellInfo
    private boolean hasNextCellInfo()
    {
      return _cellInfoIter.hasNext();
    }

    // Get the current leaf column information record.
    private ColumnHeaderData.CellInfo getCurrentLeafCellInfo()
    {
      return _currentCellInfo;
    }
    
    // Get the current header column information record.
    private ColumnHeaderData.CellInfo getCurrentHdrCellInfo()
    {
      return _currentCellInfo;
    }

    // Get the current column information record index.
    private int getCurrentColInfoIdx()
    {
      return _currentColInfoIdx;
    }
    
    /**
     * @param hdrRowIdx the hdrRowIdx to set
     */
    public void setHdrRowIdx(int hdrRowIdx)
    {
      this.hdrRowIdx = hdrRowIdx;
    }

    /**
     * @return the hdrRowIdx
     */
    public int getHdrRowIdx()
    {
      return hdrRowIdx;
    }
  }

  /**
   * Lay out the columns in flattened form as source UIComponent list.
   * @param colData The source of the data
   */
  private void _layoutColumns(
    ExportContext   context,
    ColumnHeaderData colData) throws IOException
  {
    List<UIComponent> children = _contentProvider.getChildren();
    
    // Create an iterator on collection children
    ComponentProcessor processor = null;
    for (int index = 0; index < children.size(); ++index)
    {
      UIComponent child = children.get(index);
      // Hidden or unrendered columns are left out of both the layout and every later pass, since
      // each processor repeats the same rendered and visible test.
      if (child.isRendered() && _isVisible(child))
      {
        colData.setCurrentSrcRootComponent(child);
        // Process the flattened children of flattened components
        if (child instanceof FlattenedComponent)
        {
          if(processor == null)
          {
             processor = 
              new ComponentProcessor<Object>() 
              {
                public void processComponent(FacesContext context, 
                                             ComponentProcessingContext cpContext, 
                                             UIComponent cmp, 
                                             Object objStateNA) throws IOException
                {
                  if ((cmp instanceof UIXColumn) && cmp.isRendered() && _isVisible(cmp))
                  {
                    colData.addDisplayedColumn(_getDisplayIndex(cmp),
                      _isHeaderColumn(cmp), false);
                  }
                }
             };
          }
          UIXComponent.processFlattenedChildren(context.getFacesContext(),
                                                                    processor,
                                                                    child,
                                                                    null);
        }
        // else add it to the ColumnHeaderData directly
        else
        {
          colData.addDisplayedColumn(_getDisplayIndex(child),
            _isHeaderColumn(child), false);
        }      
      }
    }
    
    // Called before getSourceUIComponents, which the second pass relies on being populated.
    colData.getDisplayedRootColumns();
    List<List<UIComponent>> srcComps = colData.getSourceUIComponents();
    
    processor = new ComponentProcessor<Object>()
      {
        public void processComponent(FacesContext context, 
                                     ComponentProcessingContext cpContext, 
                                     UIComponent cmp, 
                                     Object colStateNA) throws IOException
        { 
          if((cmp instanceof UIXColumn) && cmp.isRendered() && _isVisible(cmp))
          {
            // Keep a running index of all columns that have been processed
            colData.setCurrentFlattenedPysicalIndex(colData.getCurrentFlattenedPysicalIndex() + 1);
            _recordColumn(context, cmp, colData);
          }
        }
      };
    
    // Descend into the column hierarchy, recording each column as a cell
    colData.incrementLayerIndex();
    // -1 so the first recorded column gets index 0.
    colData.setCurrentFlattenedPysicalIndex(-1);
    for (int batchIndex = 0; batchIndex < srcComps.size(); batchIndex++)
    {
      List<UIComponent> comps = srcComps.get(batchIndex);
      UIXComponent.processFlattenedChildren(context.getFacesContext(), 
                                                                processor, 
                                                                comps, 
                                                                null);
    }
    colData.decrementLayerIndex();
  }

  /**
   * Add the contents of a UIXColumn to the ColumnHeaderData. Recursively identify
   * each of the child UIXColumn objects. The format handler (and each of the 
   * helper objects configured by the format handler) will use the column 
   * structure information to render the columns.
   * @param context  faces context
   * @param column   UIXColumn to be recorded
   * @param colData  Column header metadata
   */
  @SuppressWarnings("unchecked")
  private static void _recordColumn(
    FacesContext 	  context, 
    UIComponent     column,
    final ColumnHeaderData colData) throws IOException
  {
    // Remember original number of leaf columns
    int oldLeafCount = colData.getLeafColumnCount();

    // Remember original flattened index of this cell
    int cellFlattenedPysicalIndex = colData.getCurrentFlattenedPysicalIndex();

    // Loop through child columns
    colData.incrementLayerIndex();

    UIXComponent.processFlattenedChildren(context, 
      new ComponentProcessor<ColumnHeaderData>() 
      {
        @Override
        public void processComponent(FacesContext context, 
                                ComponentProcessingContext cpContext, 
                                UIComponent child, 
                                ColumnHeaderData colStateNA) throws IOException

        {
          if ((child instanceof UIXColumn) &&
              child.isRendered() &&
              _isVisible(child))
          {
            // Keep a running index of all columns that have been processed
            colData.setCurrentFlattenedPysicalIndex(colData.getCurrentFlattenedPysicalIndex() + 1);
            // Recurse
            _recordColumn(context, child, colData);          
          }
        }
      }, column.getChildren(), colData);
      
    colData.decrementLayerIndex();

    // Add a cell for the current column
    int newLeafCount = colData.getLeafColumnCount();
    
    // Restores this column's own index, overwritten while children were recorded, so the cell gets
    // the correct flattened position.
    colData.setCellFlattenedPysicalIndex(cellFlattenedPysicalIndex);
    colData.addCell(column, newLeafCount - oldLeafCount, -1);

        
    // The table is not headerless if the column has a headerText or
    // a 'header' facet
    if(colData.getHeaderless() && (
      (column.getAttributes().get("headerText")!=null)||
      (column.getFacets().get("header")!=null)))
      colData.setHeaderless(false);          
  }
  
    
  /**
   * Transform the column information from
   * [currentColumnGroupIndex][currentCellIndex] = cellInfo (currentColumnSpan, 
   * numMappedToCols) 
   * to
   * [currentRowIndex][currentColumnIndex] = cellInfo (spans rows & columnsGroupIndex)
   * @param colData Data structure generated as output from layout UI routine or directly supplied.
   * @return colData for an easy layout of columns. This returned col information array 
   * contains one cell info for each column and each displayed row
   */
  private ColumnHeaderData.CellInfo[][] _transformColumnInfo(
    ColumnHeaderData colData)
  {
    List<ColumnHeaderData.CellInfo> leafColumns = colData.getLeafCells();
    int leafColCount = leafColumns.size();
    int layerCount = colData.getLayerCount();
    
    ColumnHeaderData.CellInfo[][] colsInfo = new ColumnHeaderData.CellInfo[layerCount][leafColCount];
    
    for (int r=0; r < layerCount; r++)
    {
      // Each cell is copied into every grid slot it covers. For example, a leaf at layer 1 in a
      // 3-layer table fills rows 1 and 2 of its columns, and a group with colspan 2 fills two
      // adjacent slots in its row.
      List<ColumnHeaderData.CellInfo> originalLayer = colData.getLayer(r);
      int layerColSize = originalLayer.size();
      for (int colIndex = 0; colIndex < layerColSize; colIndex++)
      {
        ColumnHeaderData.CellInfo origCellInfo = originalLayer.get(colIndex);
        // colspan i.e. column count to be mapped from parent
        int colSpan = origCellInfo.getColSpan();
        // rowspan i.e. no of rows across which the parent must be propagated
        int rowSpan = 1;
        // leaf columns must be expanded vertically from and including its own layerIndex:
        if (origCellInfo.getLeaf())
          rowSpan = layerCount - origCellInfo.getLayerIndex();
          
        for (int rowRepeatIndex = 0; rowRepeatIndex < rowSpan; rowRepeatIndex++)
        {
          for (int colRepeatIndex = 0; colRepeatIndex < colSpan; colRepeatIndex++)
          {
            // Uses the cell's display index as the grid column, so display indexes are expected to
            // be within 0 to leafColCount-1.
            colsInfo[r+rowRepeatIndex][origCellInfo.getDisplayIndex() + 
              colRepeatIndex] = origCellInfo;
          }
        }
      }
    }
    return colsInfo;
  }
  
  /**
   * Method to determine if a cell is spanned by a previous cell.
   * @param cellsInfo the cell info array to determine spanning from
   * @param rowIndex the row index of the cell
   * @param colIndex the column index of the cell
   * @return true if the cell to the left or above holds the same cell info.
   */
  @SuppressWarnings("unchecked")
  private boolean _isSpanned(
    ColumnHeaderData.CellInfo[][] cellsInfo, 
    int rowIndex, 
    int colIndex
    )
  {
    ColumnHeaderData.CellInfo cellInfo = cellsInfo[rowIndex][colIndex];
    
    if(colIndex > 0)
    {
      ColumnHeaderData.CellInfo previousColumnInfo = cellsInfo[rowIndex][colIndex - 1];
    
      // Identity comparison works because spanned slots hold the same CellInfo object.
      if(previousColumnInfo == cellInfo)
      {
        return true;
      }
    }
    
    if(rowIndex > 0)
    {
      ColumnHeaderData.CellInfo previousRowCell = cellsInfo[rowIndex - 1][colIndex];
      
      if(previousRowCell == cellInfo)
      {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * Helps start a header element for the export director.
   * @param context exportContext
   * @param colsInfo column information matrix
   * @param rowCount the current number of rows
   * @param expColState the state holding the current header cell
   * @throws IOException on error.
   */
  private void _startTableHeaderElement(
    ExportContext                                     context,
    ColumnHeaderData.CellInfo[][]                     colsInfo,
    int                                               rowCount,
    ExportColumnsState                                expColState) throws IOException
  {
    ColumnHeaderData.CellInfo info = expColState.getCurrentHdrCellInfo();
    
    // The column index here is the grid slot within the row, not the flattened component index.
    context.setFirstInRow(expColState.getCurrentColInfoIdx() == 0);
    
    UIComponent column = info.getComponent();
    
    assert(column != null);
    
    context.setSpanned(_isSpanned(colsInfo, expColState.getHdrRowIdx(), expColState.getCurrentColInfoIdx()));
    
    _formatHandler.startTableHeaderElement(context);

    // column spanning
    int colSpan = info.getColSpan();
    
    _formatHandler.writeColSpan(context, colSpan);
  
    // Row spanning valid only for leaf column causing content to be moved 
    // downward
    if (info.getLeaf())
    {
      // rowspan = row count - current layer
      int rowSpan = rowCount - info.getLayerIndex();
      
      _formatHandler.writeRowSpan(context, rowSpan);
    }
  }
  
  @SuppressWarnings("unchecked")
  private void _renderColumnHeader(ExportContext     context,
                                   ColumnHeaderData  colData) throws IOException
  {
    // nothing to do for a headerless table
    if(colData.getHeaderless())
      return;
    
    // Get count of leaf columns; nothing to render if there are none
    colData.getLeafCells();
    int colCount = colData.getLeafColumnCount();
    if (colCount == 0)
      return;
      
    ColumnHeaderData.CellInfo[][] colsInfo = _transformColumnInfo(colData);
    UIComponent detailStamp = _contentProvider.getDetailStamp();
    List<List<UIComponent>> srcComps = colData.getSourceUIComponents();
    int rowCount = colData.getLayerCount();
    
    // Recurse over all layers and column groups to the cells and then apply 
    // automatic rowspan values for cells in the specific layers.
    for (int r = 0; r < rowCount; r++)
    {
      // Render STARTROW element
      _formatHandler.startRowElement(context);
 
      ExportColumnsState colState = 
        new ExportColumnsState(Arrays.asList(colsInfo[r]));
      
      colState.setHdrRowIdx(r);
      
      // Root-level column header to be displayed
      if(colState.hasNextHdrCol())
      {
        colState.moveToNextHdrCol();

        _startTableHeaderElement(context, colsInfo, rowCount, colState);

        for (int batchIndex = 0; batchIndex < srcComps.size(); batchIndex++)
        {
          final List<UIComponent> children = srcComps.get(batchIndex); 
          
          UIXComponent.processFlattenedChildren(context.getFacesContext(), 
                          new ComponentProcessor<ExportColumnsState>()
            {
              @Override
              public void processComponent(FacesContext facesContext, 
                                           ComponentProcessingContext cpContext, 
                                           UIComponent column, 
                                           ExportColumnsState colStateForComp) throws IOException
              {
                if (colStateForComp._doneProcessing)
                  return;

                if (column instanceof UIXColumn &&
                    column.isRendered() &&
                    CollectionExportDirector._isVisible(column))
                {
                  // Column exists to display
                  colStateForComp._currentFlattenedIndex++;
                  int curFlattenedIndexBeforeChild = colStateForComp._currentFlattenedIndex;
                  
                  // Content is written only for the component whose flattened index matches the
                  // current slot. Other visited columns just advance the index.
                  if (colStateForComp.getCurrentHdrCellInfo().
                      getFlattenedIndex() == colStateForComp._currentFlattenedIndex)
                  {
                    EncodingState hdrEncodingState;
                    if (_formatHandler.isFormattingInfoRequired())
                    {
                      hdrEncodingState = (EncodingState)_formatHandler.
                                          getCurrentFormattingState(); 
                    }
                    else
                    {
                      hdrEncodingState = new EncodingState(_formatHandler, 
                                                           context);
                    }
                    
                    UIComponent headerFacet = (UIComponent)column.getFacets().
                                              get("header");
                    if (headerFacet != null)
                    {
                      UIXComponent.encodeFlattenedChild(context.
                        getFacesContext(), _tableCellRenderer, 
                        headerFacet, hdrEncodingState);
                    }
                    else
                    {
                      _formatHandler.writeText(context, (Object)
                        column.getAttributes().get(
                         "headerText"), null);
                    }
                  }
                  // Process all flattened child UIXColumns
                  UIXComponent.processFlattenedChildren(facesContext, this, column.
                    getChildren(), colStateForComp);

                  // The current header cell is closed and the next one opened only after a column
                  // with no visible child columns (the index did not advance). Group columns
                  // therefore stay open while their children are visited.
                  if(colState.hasNextHdrCol() && 
                     curFlattenedIndexBeforeChild == 
                       colStateForComp._currentFlattenedIndex)
                  {
                    _formatHandler.endTableHeaderElement(context);
                    colState.moveToNextHdrCol();
                    _startTableHeaderElement(context, colsInfo, rowCount, colState);                    
                  }
                }
              }
            }, 
            children, 
            colState);
        }
        // Closes the last header cell opened by the loop above.
        _formatHandler.endTableHeaderElement(context);
      }
      // Handle detailStamp by adding two columns
      ExportedRowsType includeType = context.getExportedRowsType();
      if (detailStamp != null && includeType.includesDetails())
      {
        for (int repeatIndex = 0; repeatIndex < 2; repeatIndex++)
        {
          // Start the Header element, marked spanned except for the first one
          context.setSpanned((r != 0) || (repeatIndex > 0));
          _formatHandler.startTableHeaderElement(context);
          
          // Write rowspan = number of rows
          _formatHandler.writeRowSpan(context, rowCount);
          
          // Write text
          _formatHandler.writeText(context, 
                                   _getLabelForDetailStamp(context), 
                                   null);
          
          _formatHandler.endTableHeaderElement(context);
        }
      }

      // Render ENDROW element
      _formatHandler.endRowElement(context);
    }
  }

  /**
   * Writes out a formatting template if format requires.
   * @param context Export request settings holder
   */ 
  @SuppressWarnings("unchecked")
  private void _writeFormattingInformation(
    ExportContext   context) throws IOException
  {
    // Return if formatting is not needed
    if (!_formatHandler.isFormattingInfoRequired()) 
      return;

    UIXCollection component = _contentProvider.getCollectionComponent();
    FacesContext facesContext = context.getFacesContext();
    VisitContext visitContext = 
      VisitContext.createVisitContext(facesContext, null, 
                                      EnumSet.of(VisitHint.
                                       SKIP_ITERATION));
    component.visitTree(visitContext, 
      new ExportFormatterVisitCallback(context)            
    );

    // Once all style information is in place, complete formatting data.
    _formatHandler.writeFormattingInfo(context);
  }

  
 /**
  * VisitCallback that walks through the component tree and caches the
  * style info of all MsoFormatter converters.
  */ 
  private static class ExportFormatterVisitCallback
    implements VisitCallback
  {
    ExportFormatterVisitCallback(ExportContext exportContext)
    {
      _expContext = exportContext;
      // Creating the callback replaces any previous format info on the context. This must happen
      // before data rows look up style class names.
      _expContext.setFormatInfo(new ExportFormatInfo());
    }
    
    @Override
    public VisitResult visit(VisitContext visitContext,
      UIComponent target)
    {
        if(target instanceof ValueHolder)
        {
          Converter converter = 
            ((ValueHolder)target).getConverter();
           
          if(converter != null && 
             converter instanceof MsoFormatter )            
          {
            _cacheStyleInfo((MsoFormatter)converter);
          }
        }
        return VisitResult.ACCEPT;
    }
    
    /**
     * Retrieves the formatting information from an Mso Converter and 
     * caches it in the ExportFormatInfo class specific to the current 
     * export context. 
     * @param converter The MSO converter. 
     */    
    private void _cacheStyleInfo(MsoFormatter converter)
    {
      ExportFormatInfo formatInfo = 
        _expContext.getFormatInfo();
      try
      {      
        String msoFormat = 
          converter.getMsoFormat(_expContext.getFacesContext());
        // Empty formats are not cached, so the lookup in renderValueHolder finds no style class
        // for them.
        if(msoFormat !=null && !msoFormat.equals(""))
        {
          formatInfo.cacheStyle(msoFormat);      
        }
      }
      catch(NullPointerException ex){
        _LOG.info("NullPointerException while evaluating getMsoFormat of converter "
                                                        + ex.toString());
      }
    }    
    ExportContext _expContext;
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  // Utility methods
  //
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * Gets the label for the Master Detail column.
   * @param context Export request settings holder
   * @return The label for the Master Detail column.
   */ 
  private String _getLabelForDetailStamp(
    ExportContext   context)
  {
    String detailStampLabel = null;
    ResourceBundle bundle = _getResourceBundle(context);
    if (bundle != null)
      detailStampLabel = bundle.getString(_DETAIL_LABEL_STAMP_KEY);
    return detailStampLabel;
  }
  
  /**
   * Gets the overflow message for the Table.
   * @param context Export request settings holder
   * @return The overflow message for the Table.
   */ 
  private String _getOverflowMessage(
    ExportContext   context)
  {
    String message = null;
    ResourceBundle bundle = _getResourceBundle(context);
    if (bundle != null)
      message = bundle.getString(_OVERFLOW_MSG_KEY);
    return message;
  }

  /**
   * Gets the incomplete export message for the Table.
   * @param context Export request settings holder
   * @param re      The exception that interrupted the export
   * @return The incomplete export message for the Table.
   */ 
  private String _getIncompleteExportMessage(
    ExportContext   context, RuntimeException re)
  {
    String pattern = null;
    String[] params = null;
    ResourceBundle bundle = _getResourceBundle(context);
    if (bundle != null)
    {
      pattern = bundle.getString(_INCOMPLETE_EXPORT_MSG_KEY);

      // Use the exception message
      params = new String[] { re.getLocalizedMessage() };
    }
    else 
    {
      return null;
    }

    return XhtmlUtils.getFormattedString(pattern, params);
  }
   
  /**
   * Returns resource bundle.
   * @param context Export request settings holder
   * @return resource bundle.
   */
  private ResourceBundle _getResourceBundle(
    ExportContext   context)
  {
    FacesContext facesContext = context.getFacesContext();
    String BUNDLE_NAME = 
      "oracle.adfinternal.view.faces.renderkit.rich.resource.RichBundle";
    ClassLoader loader =  ClassLoaderUtils.getContextClassLoader();
    ResourceBundle bundle=null;
    if(loader == null)
    {
      bundle = ResourceBundle.getBundle(BUNDLE_NAME, facesContext.
                                        getViewRoot().getLocale());
    }   
    else
    {
      bundle = ResourceBundle.getBundle(BUNDLE_NAME,
                                  facesContext.
                                        getViewRoot().getLocale(),loader);
    }       
    return bundle;
  }
     
  
  /**
   * Render all rows.
   * @param context         Export request settings holder
   * @param colData         Column header metadata
   */ 
  private void _renderDataRows(
    ExportContext     context,
    ColumnHeaderData  colData) 
    throws IOException
  {
    // Get all columns
    List<ColumnHeaderData.CellInfo> columns = colData.getLeafCells();
    
    // If no columns, exit
    int colCount = columns.size();
    
    if (colCount == 0)
      return;

    RowKeyIndex collectionObject = _contentProvider.getCollectionObject();
    assert(collectionObject != null);
    UIComponent detailStamp = _contentProvider.getDetailStamp();
        
    // Save the current row key so it can be restored after the export
    Object oldRowKey = collectionObject.getRowKey();
          
    FacesContext context2 = FacesContext.getCurrentInstance();
    
    // Set up before any row is visited and paired with the teardown in the finally below.
    _contentProvider.setupVisitingContextWrapped(context2);
    
    // Determine row set type - all, selected, disclosed
    ExportedRowsType includeType = context.getExportedRowsType();
    
    try
    {
      switch (includeType)
      {
        case ALL:
        case ALLWITHOUTDETAILS:
        _renderAllDataRows(context, 
                           colData, 
                           columns, 
                           collectionObject, 
                           detailStamp,
                           includeType.includesDetails());
        break;

        case SELECTED:
        case SELECTEDWITHOUTDETAILS:
        _renderSelectedDataRows(context, 
                                colData, 
                                columns, 
                                collectionObject, 
                                detailStamp,
                                includeType.includesDetails());
        break;

        case DISCLOSED:
        case DISCLOSEDWITHOUTDETAILS:
        _renderExpandedDataRows(context, 
                                colData, 
                                columns, 
                                collectionObject, 
                                detailStamp,
                                includeType.includesDetails());
        break;

        default:
        break;
      }
    }
    finally
    {
      // Must restore the old row
      collectionObject.setRowKey(oldRowKey);
      _contentProvider.tearDownVisitingContextWrapped(context2);
    }
  }


  /**
   * Render all rows.
   * @param context          Export request settings holder
   * @param columns          Columns
   * @param collectionObject Collection model
   * @param detailStamp      Table detail stamp facet
   */ 
  private void _renderAllDataRows(
    ExportContext            context,
    ColumnHeaderData         colData,
    List<ColumnHeaderData.CellInfo> columns,
    RowKeyIndex              collectionObject,
    UIComponent              detailStamp,
    boolean                  includesDetails) 
    throws IOException
  {
    int oldLimit = -1;
    CollectionModel collectionModel = _contentProvider.getCollectionModel();
    if ( collectionModel instanceof RowLimitMutator )
    {
      // Temporarily change the model's row limit so that all rows can be
      // exported
      oldLimit = ((RowLimitMutator)collectionModel).setRowLimit( -2 );
    }
    try
    {
      _doExportAll(context, colData, columns, collectionObject, detailStamp, includesDetails);
    }
    finally
    {
      if ( collectionModel instanceof RowLimitMutator )
      {
        // Restore the previous row limit
        ((RowLimitMutator)collectionModel).setRowLimit( oldLimit );
      }
    }
  }
  
  /**
   * Render all rows.
   * @param context          Export request settings holder
   * @param columns          Columns
   * @param collectionObject Collection model
   * @param detailStamp      Table detail stamp facet
   */ 
  private void _doExportAll(
    ExportContext            context,
    ColumnHeaderData         colData,
    List<ColumnHeaderData.CellInfo> columns,
    RowKeyIndex              collectionObject,
    UIComponent              detailStamp,
    boolean                  includesDetails) 
    throws IOException
  {
    // Reserve space for the column header rows (if the table has a header)
    int maxCountByFormat = 
      _formatHandler.getMaximumRecords(context) - 
      (colData.getHeaderless()?0:colData.getLayerCount());
    
    // Reserve space for the overflow message
    maxCountByFormat--;
    
    int maxcountByConfig = context.getRowLimit();
    int maxCount = 0;
    
    // Two positive limits give their minimum, and two negative limits give no limit. Otherwise the
    // max picks whichever limit is positive. If either value is exactly 0, the max can be 0 or the
    // other value, so 0 may export no rows.
    if ( maxCountByFormat > 0 && maxcountByConfig > 0 )
    {
      // Both real export limits are defined: pick the lesser of the two
      maxCount = Math.min(maxCountByFormat, maxcountByConfig);
    }
    else if ( maxCountByFormat < 0 && maxcountByConfig < 0 ) 
    {
      // Neither real export limit is defined
      maxCount = Integer.MAX_VALUE;
    }
    else
    {
      // One real export limit is defined: pick the larger of the two
      maxCount = Math.max(maxCountByFormat, maxcountByConfig);
    }
    
    int rowIndex = 0;
    // The loop stops early at the first unavailable row, so rowIndex equals maxCount only when the
    // limit, not the data, ended it.
    for (rowIndex = 0; rowIndex < maxCount; rowIndex++)
    {
      collectionObject.setRowIndex(rowIndex);
      if (!collectionObject.isRowAvailable())
        break;
      
      _renderDataRow(context, colData, columns, collectionObject, 
        detailStamp,includesDetails);
    }
    
    // If the limit was reached, check whether more rows remain
    if (rowIndex == maxCount)
    {
      // Probing one row past the limit is how an overflow is detected. Only then is the overflow
      // message row appended.
      collectionObject.setRowIndex(rowIndex);
      if (collectionObject.isRowAvailable())
      {
        // More rows remain, so we got an overflow
        // Compute columns needed for the message
        int numColumns = columns.size();
        
        if (includesDetails && (detailStamp != null))
        {
          // If detailStamp exists and we're including details, we have
          // 2 more columns
          numColumns += 2;
        }
        
        _renderMessage(context, _getOverflowMessage(context), numColumns);
      }
    }
  }



  /**
   * Render selected rows.
   * @param context          Export request settings holder
   * @param columns          Columns
   * @param collectionObject Collection model
   * @param detailStamp      Table detail stamp facet
   */ 
  private void _renderSelectedDataRows(
    ExportContext            context,
    ColumnHeaderData         colData,
    List<ColumnHeaderData.CellInfo> columns,
    RowKeyIndex              collectionObject,
    UIComponent              detailStamp,
    boolean                  includesDetails) 
    throws IOException
  {
    // Get the row data from the content provider
    RowKeySet selectedRowKeySet = _contentProvider.getSelectedRowKeySet();
   
    int selectedRowCount = selectedRowKeySet.size();
    
    if (selectedRowCount == 0)
    {
      // No rows were selected
    }
    else if (selectedRowCount == collectionObject.getRowCount())
    {
      // All rows are selected
      _renderAllDataRows(context, colData, columns, collectionObject,
        detailStamp,includesDetails);
    }
    else
    {   
      int [] keyIndexes = new int[selectedRowCount];
      int x = 0;
      Iterator i = ((RowKeySet)selectedRowKeySet).iterator();
      while (i.hasNext())
      {
        // Row keys are mapped to indexes and sorted so that selected rows export in model order,
        // not set iteration order. This moves the current row, which the caller restores in
        // finally.
        collectionObject.setRowKey(i.next());
        keyIndexes[x] = collectionObject.getRowIndex();
        x++;
      }
      Arrays.sort(keyIndexes);
      for (int r=0; r < selectedRowCount; r++)
      {
        collectionObject.setRowIndex(keyIndexes[r]);
        _renderDataRow(context, colData, columns, collectionObject, 
          detailStamp,includesDetails);
      }
    }
  }



  /**
   * Render expanded rows.
   * @param context          Export request settings holder
   * @param columns          Columns
   * @param collectionObject Collection model
   * @param detailStamp      Table detail stamp facet
   */ 
  // Note that the caller is responsible for setting up/tearing down visiting context
  private void _renderExpandedDataRows(
    ExportContext            context,
    ColumnHeaderData         colData,
    List<ColumnHeaderData.CellInfo> columns,
    RowKeyIndex              collectionObject,
    UIComponent              detailStamp,
    boolean                  includeDetails) 
    throws IOException
  {
    _doExportAll(context, colData, columns, collectionObject,
      detailStamp, includeDetails);
  }

  /**
   * Render a data row (all the columns for the row)
   * @param context          Export request settings holder
   * @param columns          Columns
   * @param collectionObject Collection model
   * @param detailStamp      Table detail stamp facet
   */ 
  private void _renderDataRow(
    ExportContext            context,
    ColumnHeaderData         colData,
    List<ColumnHeaderData.CellInfo> columns,
    RowKeyIndex              collectionObject,
    UIComponent              detailStamp,
    boolean                  includeDetails) 
    throws IOException
  {
    // If the current index is not valid, bail
    if (!collectionObject.isRowAvailable())
      return;
    
    List<List<UIComponent>> srcComps = (List<List<UIComponent>>)colData.getSourceUIComponents();

    context.setSpanned(false);
    _formatHandler.startRowElement(context);

    // Render all columns
    int size = columns.size();

    // Leaf columns are the regular columns. Detail-stamp cells, when present, come after them.
    context.setRegularColNumber(size);

    ExportColumnsState colState = new ExportColumnsState(columns);
    boolean isFirstInRow = true;
    
    if (colState.hasNextLeafCol())
    {
      colState.moveToNextLeafCol();
      context.setFirstInRow(isFirstInRow);
      isFirstInRow = false;

      ColumnHeaderData.CellInfo info = colState.getCurrentLeafCellInfo();
      
      UIComponent column = info.getComponent();
      assert(column != null);
      
      // Prevent conflicting clientIds
      UIXComponent.clearCachedClientIds(column);
      
      for (int batchIndex = 0; batchIndex < srcComps.size(); batchIndex++)
      {
        final List<UIComponent> comps = srcComps.get(batchIndex);
        
        UIXComponent.processFlattenedChildren(context.getFacesContext(), 
                        new ComponentProcessor<ExportColumnsState>()
          {
            @Override
            public void processComponent(FacesContext facesContext, 
                                         ComponentProcessingContext cpContext,
                                         UIComponent child, 
                                         ExportColumnsState colStateForComp)
              throws IOException
            {
              if (colStateForComp._doneProcessing)
                return;

              if (child instanceof UIXColumn &&
                  child.isRendered() && 
                  CollectionExportDirector._isVisible(child))
              {
                colStateForComp._currentFlattenedIndex++;
                // Only the column at the current leaf's flattened index is exported. Group columns
                // are descended into until that leaf is reached.
                if (colStateForComp.getCurrentLeafCellInfo().
                    getFlattenedIndex() == colStateForComp.
                        _currentFlattenedIndex)
                {
                  // Render STARTDATA element
                  _formatHandler.startDataElement(context);
                  
                  EncodingState state;
                  if (_formatHandler.isFormattingInfoRequired())
                  {
                    state = (EncodingState)_formatHandler.
                        getCurrentFormattingState(); 
                  }
                  else
                  {
                    state = new EncodingState(_formatHandler, context);
                  }

                  UIXComponent.processFlattenedChildren(context.
                    getFacesContext(), _tableCellRenderer, child.
                    getChildren(), state);

                  // Render ENDDATA element
                  _formatHandler.endDataElement(context);

                  // Advances to the next leaf only after a match, so columns are matched strictly
                  // in order.
                  colStateForComp.moveToNextLeafCol();
                }
                else
                {
                  UIXComponent.processFlattenedChildren(facesContext, this, 
                                                        child.
                                                          getChildren(), 
                                                        colStateForComp);
                }
              }
            }
          }, 
          comps, 
          colState);
      }
    }
                      
    // Render the detail stamp
    if (includeDetails && (detailStamp != null))
    {
      _formatHandler.startDetailStamp(context);
      
      // Created lazily, only when a detail stamp is exported.
      if (_tableDetailRenderer == null)
      {
        _tableDetailRenderer = new FlattenedDetailExporterRenderer();
      }
      
      // The detail stamp always gets a fresh encoding state, unlike data cells, which reuse the
      // handler's formatting state when formatting info is required.
      EncodingState state = new EncodingState(_formatHandler, context);
      
      UIXComponent.encodeFlattenedChild(context.getFacesContext(), 
        _tableDetailRenderer, detailStamp, state);

      // Render ENDDETAILSTAMP element
      _formatHandler.endDetailStamp(context);
    }
    
    // Render ENDROW element
    _formatHandler.endRowElement(context);

  }
  
  /**
   * Render a message.
   * @param context         Export request settings holder
   * @param message         Message to render
   * @param numColumns      Number of columns
   */ 
  private void _renderMessage(
    ExportContext   context,
    String          message, 
    int             numColumns) 
    throws IOException
  {
    context.setSpanned(false);
    _formatHandler.startRowElement(context);
    // Message rows span numColumns and are written outside the column walk.
    context.setFirstInRow(true);
    // Render STARTDATA element
    _formatHandler.startDataElement(context);
    
    // Numbers of columns
    _formatHandler.writeColSpan(context, numColumns);

    _formatHandler.writeText(context, message, null);

    // Render ENDDATA element
    _formatHandler.endDataElement(context);

    _formatHandler.endRowElement(context);
  }
  
  /**
   * Read the visible attribute from the component
   * @param component Component to retrieve property from
   */
  private static boolean _isVisible(
    UIComponent component)
  {
    // Read the "visible" property, defaulting to "true" if it doesn't exist
    return _getBooleanAttribute(component, "visible", true);
  }
  
  /**
   * Determine whether this column is a row header column.
   * @return true if the column is a row header.
   */ 
  private static boolean _isHeaderColumn(
    UIComponent column)
  {
    if (column instanceof RichColumn)
    {
      return TableRendererUtils.isRowHeader((RichColumn)column, false);
    }
    
    // Read rowHeader as a (non-EL) attribute for regular columns
    Object rowHeader = column.getAttributes().get("rowHeader");
    
    // If not set, bail
    if (rowHeader == null)
      return false;
    
    // Return true if the header is set to "true" or "unstyled"
    return ("true".equals(rowHeader) || "unstyled".equals(rowHeader));
  }  
  
  /**
   * Read the specified boolean property, potentially defaulting to the 
   * specified default value if it doesn't exist
   * @param component   Component to retrieve property from
   * @param property    Boolean property to read
   * @param defValue    Default value
   */
  private static boolean _getBooleanAttribute(
    UIComponent   component,
    String        property,
    boolean       defValue)
  {
    boolean value = defValue;
    Object prop = component.getAttributes().get(property);
    if ( prop instanceof Boolean )
    {
      value = ((Boolean)prop).booleanValue();                                   
    }
    return value;
  }
  
  /**
   * Read the display index property from the column
   * @param column   UIXColumn to retrieve property from
   */
  private static int _getDisplayIndex(
    UIComponent   column)
  {
    int index = -1;
    Object indexProp = column.getAttributes().get("displayIndex");
    if (indexProp instanceof Integer)
    {
      index = ((Integer)indexProp).intValue();
    }
    return index;
  }

  /* flattened traversal renderer */
  private class FlattenedExporterRenderer
    implements ComponentProcessor<EncodingState>
  {

    @Override
    public void processComponent(
    FacesContext context,
    ComponentProcessingContext cpContext,
    UIComponent component,
    EncodingState encodingState) throws IOException
    {
  
      
      if (!(component.isRendered() && _isVisible(component)))
        return;
  
      boolean continueProcessing = true;
  
      MethodExpression filterMethod = encodingState._exportContext.getFilterMethod();
      if (filterMethod != null)
      {
        Object retValue = Boolean.TRUE;
        if (!_filterMethodResolved)
        {
          _filterMethodResolved  = true;
          String expr = filterMethod.getExpressionString();
          // Reflection is attempted only for an expression of the form "#{base.method}". The text
          // between "#{" and the last dot is resolved as a value, and the text after it names a
          // public method taking UIComponent, ExportContext and FormatHandler.
          if ((expr != null) && (expr.indexOf("#{") == 0) && (expr.charAt(expr.length()-1) == '}'))
          {
            int index = expr.lastIndexOf(".");         
            if (index > 0)
            {
              ELContext elContext = encodingState._exportContext.getFacesContext().getELContext();
              String base = expr.substring(2, index);
              Object resolvedObj = elContext.getELResolver().getValue(elContext, null, base);
              if (elContext.isPropertyResolved() && (resolvedObj != null))
              {
                _filterMethodObj = resolvedObj;
                Class<?> methodClass = resolvedObj.getClass();
                try
                {
                  String methodName = expr.substring(index + 1, expr.length() - 1);
                  _filterMethodInst =
                    methodClass.getMethod(methodName, UIComponent.class, ExportContext.class, FormatHandler.class);
                }
                catch (Exception e)
                {
                }
              }
            }
          }
        }       
        if (_filterMethodInst != null)
        {
          try
          {
            // A null return from the filter unboxes to a NullPointerException at the assignment to
            // continueProcessing, so the filter must always return a Boolean.
            retValue = (Boolean)_filterMethodInst.invoke(_filterMethodObj, component, encodingState._exportContext, encodingState._formatHandler);
          }
          catch (IllegalAccessException e)
          {
          }
          catch (InvocationTargetException e)
          {
            // Exceptions thrown by the filter itself are rethrown unchecked, which lets
            // _renderContent catch them and write the incomplete-export message.
            throw new RuntimeException(e.getCause());
          }
        }
        else
        {
          retValue = (Boolean)filterMethod.invoke(
            encodingState._exportContext.getFacesContext().getELContext(), 
            new Object[]{component, encodingState._exportContext, encodingState._formatHandler});
        }
        
        // If the reflective invoke raised IllegalAccessException, retValue keeps its TRUE default
        // and the component is exported.
        continueProcessing = (Boolean)retValue;
      }
      
      if (continueProcessing)      
      { 
        String filterName = encodingState._exportContext.getFilterName();
        // The named filter runs only when the filter method did not already reject the component.
        // Any name other than the skip-object one is logged and ignored, so processing continues.
        if (filterName != null)
        {
          if (_SKIP_OBJECT_FILTER_NAME.equalsIgnoreCase(filterName))
          {
            continueProcessing = ExportUtils.skipObjectComponent(component);
          }
          else
          {
            _LOG.warning("FILTER_NAME_NOT_SUPPORTED", filterName);
          }
        }
      }
      
      if (!continueProcessing)
        return;
      
      // Process componentes
      if (!((component instanceof UIXCommand) || (component instanceof UIXGo)))
      {
        // Render SelectOne
        if (component instanceof UIXSelectOne)
          renderSelectOne(context, component,encodingState);
        // Render SelectMany
        else if (component instanceof UIXSelectMany)
          renderSelectMany(context, component,encodingState);
          
        // Render ValueHolder
        else if (component instanceof ValueHolder)
          renderValueHolder(context, component, encodingState);
        
        // Render declarative component
        else if (component instanceof UIXDeclarativeComponent)
          renderDeclarativeComponent(context, cpContext, component, encodingState);

        else
        {
          // Render UIXObject
          if (component instanceof UIXObject)
            renderObject(context, component, encodingState);
          
          // Facets are included only when there is at least one child. A component that has facets
          // but no children exports nothing beyond its shortDesc.
          if(component.getChildCount() > 0)
          {
            // Take both facets & children for export
            
            Iterator<UIComponent> componentFacetsAndChildrenIter = component.getFacetsAndChildren();
            List<UIComponent> componentFacetsAndChildrenList= new ArrayList<UIComponent>();
            
            while(componentFacetsAndChildrenIter.hasNext()){
              componentFacetsAndChildrenList.add(componentFacetsAndChildrenIter.next());
            }
            UIXComponent.processFlattenedChildren(context, this, componentFacetsAndChildrenList, 
                                                  encodingState);
          }
        }
      }
      else
        renderCommandOrGo(context, component,encodingState);
    }
  
    /**
     * Renders the text of a command or go component and its children.
     */
    protected void renderCommandOrGo(
      FacesContext    context, 
      UIComponent     component, 
      EncodingState   state) 
      throws IOException
    {
      Object text = component.getAttributes().get("text");
      if(text != null)
      {
        if(state._formatHandler.isFormattingInfoRequired())
        {
          // prepare data to be stored
          String className = null;
          if(text instanceof String)
          {
            className = "c1";
          }
          CellInfo info = new CellInfo(className, null, null, text.toString());
          state.getCellInfos().add(info);
        }
        else
        {
          state._formatHandler.writeText(
            state._exportContext, 
            text, 
            null);
        }
      }
      if ( component.getChildCount() > 0)
        UIXComponent.encodeFlattenedChildren(context, this, component.getChildren(), state);
    }
    
    protected void renderSelectOne(
    FacesContext context, 
    UIComponent  component, 
    EncodingState state) 
    throws IOException
    {
      UIXSelectOne selectOne = (UIXSelectOne)component;

      Object value = selectOne.getValue();
      if ( value != null )
      {
        Converter converter = _getConverter(selectOne, context, value);
        List<SelectItem> selectItems = SelectItemUtils.
                                         getSelectItems(component, converter, false, false);
        SelectItem item = _getSelectedItem(selectOne, selectItems);
        if ( item != null )
        {
          String label = item.getLabel();
          if ( label != null )
          {
            if(CollectionExportDirector.this._formatHandler.isFormattingInfoRequired())
            {
              CellInfo info = new CellInfo(null, null, null, label);
              state.getCellInfos().add(info);
            }
            else
            {
              state._formatHandler.writeText(state._exportContext, label, null);
            }
          }
        }
      }
    }

    protected void renderSelectMany(
    FacesContext context, 
    UIComponent  component, 
    EncodingState state) 
    throws IOException
    {
      UIXSelectMany selectOne = (UIXSelectMany)component;
      
      Object value = selectOne.getValue();
      if ( value != null )
      {
        Converter converter = _getConverter(selectOne, context, value);
        List<SelectItem> selectItems =SelectItemUtils.
                                        getSelectItems(component, converter, false, false);
        List<SelectItem> selectedItems = _getSelectedItems(selectOne, selectItems);
        int selectCount = selectedItems.size();
        
        StringBuffer selectedVaues = new StringBuffer();
        
        for (int i=0; i < selectCount; i++)
        {
          if (i!=0)
          {
            selectedVaues.append("; ");
          }
          SelectItem item = selectedItems.get(i);
          String label = item.getLabel();
          if ( label != null )
          {
            selectedVaues.append(label);
          }
        }
        if(CollectionExportDirector.this._formatHandler.isFormattingInfoRequired())
        {
          CellInfo info = new CellInfo("c1", null, null, 
                                          selectedVaues.toString());
          state.getCellInfos().add(info);
        }
        else
        {
          state._formatHandler.writeText(state._exportContext, 
                                         selectedVaues.toString(), null);
        }
      }
    }

    protected void renderValueHolder(
    FacesContext context, 
    UIComponent  component, 
    EncodingState state) 
    throws IOException
    {
      ValueHolder holder = (ValueHolder)component;
      Object value = holder.getValue();
      String styleClass = null;
      String style = null;

      if ( value != null )
      {
        boolean isDelayed =state._formatHandler.isFormattingInfoRequired(); 
        String msoCorrectedValue = null;
        Converter converter = _getConverter(holder, context, value);
        String valueStr;
        
        if ( converter != null )
        {
          try 
          {
            valueStr = converter.getAsString(FacesContext.getCurrentInstance(), component, value);
            // Style data is gathered only for delayed (formatting-info) output. In that mode the
            // cell keeps the MSO format, the matching cached style class and the MSO-adjusted
            // value alongside the display string.
            if (isDelayed && ( converter instanceof org.apache.myfaces.trinidad.convert.MsoFormatter) )
            {
              MsoFormatter msoConverter = org.apache.myfaces.trinidad.convert.MsoFormatter.class.cast(converter);
              style = msoConverter.getMsoFormat(context);
              
              if(style!=null&&!"".equals(style) )
              {
                ExportFormatInfo formatInfo = state._exportContext.getFormatInfo();
                styleClass = (formatInfo == null)?null:formatInfo.getStyleClassName(style);

                msoCorrectedValue = msoConverter.getMsoAdjustedValue(value,
                                                                    style, state._exportContext.getFacesContext());
                
                // Use the text format for string values
                if(value instanceof String )
                {
                  // String values get the text-format style, so the spreadsheet keeps them as text
                  // instead of reinterpreting them as numbers or dates.
                  String textFormatStyle = "\\@";
                  style = textFormatStyle;
                }
              }
            }
          }
          catch ( ConverterException ce )
          {
            // If conversion fails, the raw toString of the value is exported instead of dropping
            // the cell.
            valueStr = value.toString();
          }
        }
        else
        {
          if(value instanceof String )
          {
            // "c1" is the class name given to plain string cells here and in the command and
            // object paths.
            styleClass = "c1";
          }
          valueStr = value.toString();
        }

        if ( valueStr != null )
        {
          if(isDelayed)
          {
            CellInfo info= new CellInfo(styleClass, style, msoCorrectedValue, valueStr);
            state.getCellInfos().add(info);
          }
          else
          {
            state._formatHandler.writeText(state._exportContext, valueStr, null);
          }
        }
      }
    }
    
    protected void renderDeclarativeComponent(
    FacesContext context, 
    ComponentProcessingContext cpContext,
    UIComponent component,
    EncodingState    state) 
    throws IOException
    {
      ((UIXDeclarativeComponent)component).processFlattenedChildren(context, cpContext, this, state);
    }

    protected void renderObject(
    FacesContext context, 
    UIComponent  component, 
    EncodingState state)
    throws IOException
    {
      // Export the shortDesc of the component, if any
      Object shortDesc = component.getAttributes().get("shortDesc");
      if(shortDesc != null)
      {
        if(state._formatHandler.isFormattingInfoRequired())
        {
            String className = null;
            if(shortDesc instanceof String)
              className = "c1";
              
            CellInfo info = new CellInfo(className, null, null, shortDesc.toString());
            state.getCellInfos().add(info);          
        }
        else
        {
        state._formatHandler.writeText(state._exportContext, shortDesc.toString(), null);
        }
      }
    }
  }

  private Converter _getConverter(ValueHolder holder, FacesContext context, Object value)
  {
    Converter converter = holder.getConverter();
    if (converter==null && value!=null)
    {                  
      // Falls back to the application's by-type converter. This can still be null, in which case
      // callers use toString.
      converter = context.getApplication().createConverter(value.getClass());
    }
    return converter;
  }
  
  ///////////////////////////////////////////////////////////////////////////
  // SELECTONE Handlers
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * Return the selected SelectItem object, if there is one.
   * @param selectOne Select component
   * @return Selected SelectItem or null if not found
   * @see SelectItem
   * @see UIXSelectOne
   */
  private SelectItem _getSelectedItem(
    UIXSelectOne    selectOne, 
    List<SelectItem> selectItems)
  {
    // Find the selected value
    Object value = selectOne.getValue();
    
    // Loop through and find the index
    int index = _findIndex(selectItems, value);

    // Return a non-null item found at this index
    if (index != -1)
      return selectItems.get(index);

    // No selected item found
    return null;
  }

  /**
   * Find the index for the selected value.
   * @param selectItems List of SelectItem objects
   * @see SelectItem
   */
  private int _findIndex(
    List<SelectItem>     selectItems, 
    Object          value)
  {
    int size = selectItems.size();
    for (int i=0; i<size; i++)
    {
      SelectItem item = selectItems.get(i);
  
      if (item != null)
      {
        // Skip separators
        if (item instanceof SelectItemSeparator)
          continue;
        
        // Since the ValueHolder interface only allows for objects,
        // we must allow for the incoming value to be null
        Object itemValue = item.getValue();
        if (value == null)
        {
          // Empty strings should be treated as if
          // they were null. We must treat them this way because the renderer
          // turns nulls into empty strings, but here we have to be able to
          // handle both difference values in order to mimic HTML behavior
          if ((itemValue == null) || ("".equals(itemValue)))
          {
            return i;
          }
        }
        else if (value.equals(itemValue))
        {
          return i;
        }
      }
    }
    return -1;
  }
  
  private List<SelectItem> _getSelectedItems(UIXSelectMany selectMany, List<SelectItem> selectItems)
  {
    List<SelectItem> selectedItems = new ArrayList<SelectItem>();
    Object value = selectMany.getValue();
    if (value==null)
      return selectedItems;

    List<Object> valueList;
    if (value instanceof List)
    {
      valueList = (List)value;
    }
    else if (value.getClass().isArray())
    {
      // Arrays of primitives cannot be cast to Object[], so each element is boxed through
      // reflection. For example, int[]{3,5} becomes a list of Integer 3 and 5.
      if (value.getClass().getComponentType().isPrimitive())
      {
        int length= Array.getLength(value);
        Object[] newvec= new Object[length];
        for(int i=0; i<length; i++)
          newvec[i]=Array.get(value,i);      
        valueList = Arrays.asList(newvec);
      }
      else
        valueList = Arrays.asList((Object[])value);
    }
    else
    {
      // A single non-collection value is treated as a one-element selection.
      valueList = Arrays.asList(value);
    }

    int size = valueList.size();

    for (int i=0; i<size; i++)
    {
      Object selectedValue = valueList.get(i);
      int index = _findIndex(selectItems,selectedValue);
      // Values with no matching item are skipped silently. Duplicate values yield the same item
      // twice.
      if (index >= 0)
      {
        selectedItems.add(selectItems.get(index));
      }
    }
    return selectedItems;
  }
 
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(CollectionExportDirector.class);

//  PRIVATE VARIABLE SUMMARY
//  ========================
  // Separate FlattenedExporterRenderer instances for the table cells and the detail stamp.
  private FlattenedExporterRenderer _tableCellRenderer = new FlattenedExporterRenderer();     // Renderer for table cell
  private FlattenedDetailExporterRenderer _tableDetailRenderer  = null;   // Renderer for detail stamp
  
  private CollectionContentProvider _contentProvider = null;
  private FormatHandler     _formatHandler   = null;
  private ExportContext    _exportContext   = null;
  private boolean _filterMethodResolved = false;
  private Object _filterMethodObj = null;
  private Method _filterMethodInst = null;

    
//  PRIVATE CONSTANT SUMMARY
//  ========================

  private static final String _DETAIL_LABEL_STAMP_KEY =  "af_table.LABEL_EXPORT_DETAIL_DATA";
  private static final String _OVERFLOW_MSG_KEY =        "af_table.MSG_MORE_ROWS_UNEXPORTED";
  private static final String _INCOMPLETE_EXPORT_MSG_KEY = "af_table.MSG_INCOMPLETE_EXPORT";
  private static final String _SKIP_OBJECT_FILTER_NAME = "skipObjectComponent";
  
  private class FlattenedDetailExporterRenderer 
    extends FlattenedExporterRenderer
  {
           
    protected void renderCommandOrGo(
    FacesContext    context, 
    UIComponent     component, 
    EncodingState   state) 
    throws IOException
    {
      // Each detail-stamp leaf is bracketed by beginWrapDetailItem and endWrapDetailItem. If the
      // inner render throws, the end call is skipped.
      EncodingState wrapedItmEncState = _beginWrapItem(component, state);
      super.renderCommandOrGo(context, component, wrapedItmEncState);
      _endWrapItem(wrapedItmEncState);
    }

    protected void renderSelectOne(
    FacesContext context, 
    UIComponent  component, 
    EncodingState state) 
    throws IOException
    {
      EncodingState wrapedItmEncState = _beginWrapItem(component, state);
      super.renderSelectOne(context, component, wrapedItmEncState);
      _endWrapItem(wrapedItmEncState);
    }

    protected void renderSelectMany(
    FacesContext context, 
    UIComponent  component, 
    EncodingState state) 
    throws IOException
    {
      EncodingState wrapedItmEncState = _beginWrapItem(component, state);
      super.renderSelectMany(context, component, wrapedItmEncState);
      _endWrapItem(wrapedItmEncState);
    }
    
    protected void renderValueHolder(
    FacesContext context, 
    UIComponent  component, 
    EncodingState state) 
    throws IOException
    {
      EncodingState wrapedItmEncState = _beginWrapItem(component, state);
      super.renderValueHolder(context, component, wrapedItmEncState);
      _endWrapItem(wrapedItmEncState);
    }

    protected void renderObject(
    FacesContext context, 
    UIComponent  component, 
    EncodingState state)
    throws IOException
    {
      EncodingState wrapedItmEncState = _beginWrapItem(component, state);
      super.renderObject(context, component, wrapedItmEncState);
      _endWrapItem(wrapedItmEncState);
    }
             
    private EncodingState _beginWrapItem(UIComponent component, EncodingState state)
    throws IOException
    {
      Object label = component.getAttributes().get("label");
      if(label == null)
      {
        UIComponent parent = component.getParent();
        if(parent instanceof RichPanelLabelAndMessage)
        {
          label = parent.getAttributes().get("label");
        }
        if(label == null)
          label = component.getAttributes().get("title");
      }
      
      // A single space stands in for a missing label so the detail item is still wrapped with a
      // non-null label.
      if(label == null)
      {
        label = " ";
      }
      
      state._formatHandler.beginWrapDetailItem(state._exportContext, label);
      // The wrapped item writes into the format handler's current formatting state, not the
      // caller's state, so child cell infos land inside the wrapper just opened.
      EncodingState children = (EncodingState)state._formatHandler.
                               getCurrentFormattingState(); 
      return children;
    }

    private void _endWrapItem(EncodingState state) throws IOException
    {
      state._formatHandler.endWrapDetailItem(state._exportContext);
    }
    
    
  }
}
