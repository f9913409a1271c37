package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellSelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderFormatManager;
import oracle.adf.view.faces.bi.component.pivotTable.SelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.CellKey;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.faces.bi.model.HeaderCellIndex;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.input.RichInputNumberSpinbox;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.component.rich.output.RichSpacer;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.QDR;
import oracle.dss.util.QDRMember;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

/**
 * Rich faces renderer for pivot tables. This is used in the ADF Faces environment.
 */
public class RichPivotTableRenderer extends RichRenderer implements LifecycleRenderer
{
  /**
   * Method used for populating the context menu items which are used for sorting, resizing
   * and splitting panes
   */
  protected void populateBuiltInContextMenuItems(FacesContext context,
    RenderingContext arc,
    UIPivotTable pivotTable,
    PivotTableEncodeContext encodeContext,
    RichMenu topMenu,
    String popupId)
  {
    // Built-in items are added only to the pivot table's own context menu popup; any other popup
    // is left untouched.
    if (popupId.equals(getContextMenuId(pivotTable)))
    {
      boolean headerSortMenuItemsRendered = false; //whether to render the sort menu items
      boolean headerSortedAscending = false;
      boolean headerSortedDescending = false;
      boolean dataSortMenuItemsRendered = false; //whether to render the sort menu items
      boolean dataSortedAscending = false;
      boolean dataSortedDescending = false;
      boolean resizeMenuItemsRendered = false; //whether to render the resize menu items
      boolean heightDisabled = true;
      boolean widthDisabled = true;
      boolean splitMenuItemRendered = false; // whether to render the split menu item.
      boolean splitDisabled = false;
      boolean alreadySplit = false;

      //The edge which the selection was over - 0=column, 1=row, -1=data or -2=no selection
      int selectionEdge = 0;
      // Only one selection set is used, in this order of precedence: column headers, then row
      // headers, then data cells. The edge values 0 and 1 double as the DataAccess edge indexes
      // used below.
      SelectionSet set = pivotTable.getSelection().getColumnHeaderCells();
      if (set.size() == 0)
      {
        selectionEdge = 1;
        set = pivotTable.getSelection().getRowHeaderCells();
      }
      if (set.size() == 0)
      {
        selectionEdge = -1;
        set = pivotTable.getSelection().getDataCells();
      }
      if (set.size() == 0)
      {
        selectionEdge = -2;
      }

      //Work out which menu items apply to the selection
      try
      {
        // Only header selections (edge 0 or 1) reach this block, which is what makes the cast to
        // HeaderCellSelectionSet valid. Data cell selections get neither sort nor resize items.
        if (selectionEdge >=0)
        {
          HeaderCellSelectionSet hcss = (HeaderCellSelectionSet)set;

          //Resize menu items are not offered in accessibility mode
          resizeMenuItemsRendered = !isADA(context, arc);
          
          DataModel model = getDataModel(pivotTable);
          DataAccess da = getDataAccess(pivotTable, model);
          //Header Sort
          if (shouldShowHeaderSortUI(pivotTable, model))
          {
            headerSortMenuItemsRendered = true;
            int layerIndex = hcss.getLayer();
            String layer = da.getLayerMetadata(selectionEdge, layerIndex, "layerName").toString();
            QDR layerQdr = new QDR();
            // The QDR holds only the layer name with a null member, so the sort direction is read
            // for the layer itself rather than for one of its members.
            layerQdr.addDimMemberPair(layer,(QDRMember)null);
            String headerSortDirection = getSortDirection(model.getDataDirector(), da, selectionEdge, layerQdr);
            headerSortedAscending = headerSortDirection == "1";     
            headerSortedDescending = headerSortDirection == "2";     
          }
          

          //This code is slightly messy code because we do not handle discontiguous selections, so the 'for'
          //loop is used to get the start cell only

          //resizing can only happen for a single cell
          if (set.size() == 1)
          {
            for (Iterator i = set.iterator(); 
                 (i.hasNext());)
            {
              HeaderCellRange range = (HeaderCellRange)i.next();
              //if the selection contains more than one cell then skip out of the loop.
              if (!range.isSingleCell())
                break;
              HeaderCellIndex cellIndex = range.getStartIndex(model);
              int layer = cellIndex.getLayer();
              int slice = cellIndex.getSlice();
              int extent = da.getMemberExtent(selectionEdge, layer, slice);
              int depth = da.getMemberDepth(selectionEdge, layer, slice);
              // On the row edge the extent runs down the rows and the depth runs across header
              // layers; on the column edge it is the reverse. For example, a row header cell with
              // extent 3 and depth 1 has rowSpan 3 and colSpan 1, so width can be resized but
              // height cannot.
              int rowSpan = (selectionEdge == 1 ? extent:depth);
              int colSpan = (selectionEdge == 1 ? depth:extent);
              // Height and width resize items stay disabled unless the cell spans exactly one row
              // or column, respectively.
              if (rowSpan == 1)
                heightDisabled = false;
              if (colSpan == 1)
                widthDisabled = false;

              //Data sort is only offered for a column header cell
              if (selectionEdge == 0 && shouldShowDataSortUI(pivotTable, model))
              {
                // Worked example: with 3 column layers, a cell at layer 1 with depth 2 reaches the
                // innermost layer (1 + 2 = 3) and can sort data, but a cell at layer 0 with depth
                // 1 cannot (0 + 1 = 1).
                if ((layer + depth) == da.getLayerCount(selectionEdge)) //sortable only if it is the last layer
                {
                  dataSortMenuItemsRendered = true;
                  QDR qdr = range.getStartKey().getQdr();
                  // With selectionEdge fixed at 0 here, this is always 1, so the data sort
                  // direction is looked up on the row edge using the selected column cell's QDR.
                  int oppositeEdge = 1 - selectionEdge;
                  String sortDirection = getSortDirection(model.getDataDirector(), da, oppositeEdge, qdr);
                  dataSortedAscending = sortDirection == "1";
                  dataSortedDescending = sortDirection == "2";  
                }
              }
              break; //only the first range is used since we don't handle discontiguous selections
            }
          }
        }
        //Split Panes
        if(selectionEdge >= -1 && "enabled".equals(pivotTable.getSplitMode()))
        {
          splitMenuItemRendered = true; 
          // A split slice of -1 means that edge is not split; a split on either edge makes the
          // item show its remove-split text.
          alreadySplit = (encodeContext.getSplitSlice(0) != -1)
            ||
            (encodeContext.getSplitSlice(1) != -1); 
        }           
      }  
      catch (DataException e)
      {
        // Flags set before the exception keep their values, so the items they control are still
        // built. For example, the header sort items can appear with neither radio item selected.
        log("populateBuiltInContextMenuItems", ADFLogger.ERROR, "6000", null, e );
      }

      //Each built-in set of menu items is placed in its own group in the top menu.
      int index = 0;
      List<UIComponent> topMenuChildren = topMenu.getChildren();

      // index places the built-in groups at the front of the top menu in the order sort, resize,
      // split, ahead of any children already there. It only advances when a group is actually
      // inserted, so the groups stay contiguous.
      if(headerSortMenuItemsRendered || dataSortMenuItemsRendered)
      {
        List<UIComponent> sortGroupChildren = createGroupInParent(topMenuChildren, index, "SortMenuGroup");
        List<UIComponent> sortMenuChildren = createMenuInParent(sortGroupChildren,
                                        arc.getTranslatedString("af_dvt_pivotTable.SORT"));
        //add row or column sort
        if( headerSortMenuItemsRendered)
        {
          // -1 appends the group after any children already in the sort menu.
          List<UIComponent> headerSortGroupChildren = createGroupInParent(sortMenuChildren,-1,"HeaderSortMenuGroup");
          String headerAscendingKey;
          String headerDescendingKey;
          if (selectionEdge == 0)
          {
            headerAscendingKey = "af_dvt_pivotTable.SORT_COLUMN_HEADER_ASCENDING";
            headerDescendingKey = "af_dvt_pivotTable.SORT_COLUMN_HEADER_DESCENDING";
          }
          else
          { //row headers selected
            headerAscendingKey = "af_dvt_pivotTable.SORT_ROW_HEADER_ASCENDING";
            headerDescendingKey = "af_dvt_pivotTable.SORT_ROW_HEADER_DESCENDING";
          }          
          // Radio items show the current header sort direction; they are never disabled and their
          // disabled flag stays secured.
          createMenuItemInParent(headerSortGroupChildren,
                                 arc.getTranslatedString(headerAscendingKey),
                                 null,
                                 "HeaderSortAscendingMenuItem",
                                 "radio",
                                 headerSortedAscending,
                                 false, 
                                 false
                                 );
          createMenuItemInParent(headerSortGroupChildren,
                                 arc.getTranslatedString(headerDescendingKey),
                                 null,
                                 "HeaderSortDescendingMenuItem",
                                 "radio",
                                 headerSortedDescending,
                                 false, 
                                 false
                                 );

        }
        if (dataSortMenuItemsRendered)
        {
          List<UIComponent> dataSortGroupChildren = createGroupInParent(sortMenuChildren,-1,"DataSortMenuGroup");
          createMenuItemInParent(dataSortGroupChildren,
                                 arc.getTranslatedString("af_dvt_pivotTable.ASCENDING"),
                                 null,
                                 "DataSortAscendingMenuItem",
                                 "radio",
                                 dataSortedAscending,
                                 false, 
                                 false
                                 );
          createMenuItemInParent(dataSortGroupChildren,
                                 arc.getTranslatedString("af_dvt_pivotTable.DESCENDING"),
                                 null,
                                 "DataSortDescendingMenuItem",
                                 "radio",
                                 dataSortedDescending,
                                 false, 
                                 false);
        }
        // This runs after the sort group was inserted at the current index, so the next group goes
        // after it.
        index++;
      }
      

      // This is false for data cell selections and in accessibility mode, so no resize group is
      // inserted then.
      if (resizeMenuItemsRendered)
      {
        List<UIComponent> resizeGroupChildren = createGroupInParent(topMenuChildren, index, "ResizeMenuGroup");
        createMenuItemInParent(resizeGroupChildren,
                               arc.getTranslatedString("af_dvt_pivotTable.HEIGHT") + "...",
                               null,
                               "ResizeHeightMenuItem",
                               null, false, 
                               heightDisabled, 
                               false);

        createMenuItemInParent(resizeGroupChildren,
                               arc.getTranslatedString("af_dvt_pivotTable.WIDTH") + "...",
                               null,
                               "ResizeWidthMenuItem",
                               null, false, 
                               widthDisabled, 
                               false);
        index++;
      }
      
      if (splitMenuItemRendered)
      {
        List<UIComponent> splitGroupChildren = createGroupInParent(topMenuChildren, index, "SplitPanesMenuGroup");
        // With the "antonym" type the item shows SPLIT while unsplit and REMOVE_SPLIT when
        // selected (alreadySplit). The last argument lets the client change its disabled state.
        createMenuItemInParent(splitGroupChildren,
                               arc.getTranslatedString("af_dvt_pivotTable.SPLIT"),
                               arc.getTranslatedString("af_dvt_pivotTable.REMOVE_SPLIT"),
                               "SplitPanesMenuItem",
                               "antonym",
                               alreadySplit,
                               splitDisabled, 
                               true);
        index++;
      }
    }
    
  }
  /**
   * Encodes the populated context menu popup in the context of the pivot table.
   * No cell key is expected to be set on the pivot table at this point.
   */
  protected void encodePopulatedContextMenu(FacesContext context,
                                   RenderingContext arc,
                                   RichPopup popup,
                                   RichMenu menu,
                                   UIPivotTable pivotTable) throws IOException
  {
    // This check only runs when assertions are enabled.
    assert(pivotTable.getCellKey() == null):"encodeContextMenu found that the cellKey is non-null";
    encodeChildInContext(context, arc, pivotTable, popup);
  }

  /**
   * Removes the built-in sort, resize and split pane groups from the context menu.
   */
  private void removeBuiltInContextMenuItems(RichMenu topMenu)
  {
    List<UIComponent> topMenuChildren = topMenu.getChildren();
    // These IDs must match the group IDs used when populating the menu, or a stale group would be
    // left behind.
    UIComponent group = topMenu.findComponent("SortMenuGroup");
    if (group != null)
      topMenuChildren.remove(group);
    group = topMenu.findComponent("ResizeMenuGroup");
    if (group != null)
      topMenuChildren.remove(group);
    group = topMenu.findComponent("SplitPanesMenuGroup");
    if (group != null)
      topMenuChildren.remove(group);
  }

  /**
   * Helper method used to create a UIComponent group as a child
   * of an existing list of child components.
   * @param parentsChildren the parent's children
   * @param index location of the child to add, or -1 to add it at the end
   * @param id the group ID
   * @return the child group's child list
   */
  private List<UIComponent> createGroupInParent(final List<UIComponent> parentsChildren,
                                   int index,
                                   String id)
  {
    UIXGroup group = new UIXGroup();
    group.setId(id);
    // Any other index inserts the group at that position and shifts later children down by one.
    if(index == -1)
      parentsChildren.add(group);
    else
      parentsChildren.add(index, group);

    return group.getChildren();
  }

  /**
   * Helper method used to create a RichMenu inside a parent.
   * @param parentsChildren the parent's children
   * @param text the menu text
   * @return the child menu's child list
   */
  private List<UIComponent> createMenuInParent(List<UIComponent> parentsChildren,
                              String text)
  {
    RichMenu menu = new RichMenu();
    menu.setText(text);
    parentsChildren.add(menu);
    return menu.getChildren();
  }

  /**
   * Helper method used to create a RichCommandMenuItem inside a parent.
   * @param parentsChildren the parent's children
   * @param text value used as the menu item text
   * @param selectedText optional value used as the selected menu item text in the 
   *        antonym-display-mode
   * @param id optional ID of the menu item
   * @param type the type, i.e. "radio", "checkbox", or "antonym"
   * @param isSelected if true, then the menu item is selected
   * @param disabled if true, then the menu item is disabled
   * @param disabledUnsecure if true, then the menu item's disabled flag may
   *        be changed on the client
   */
  protected void createMenuItemInParent(List<UIComponent> parentsChildren,
                                        String text,
                                        String selectedText,
                                        String id,
                                        String type,
                                        boolean isSelected,
                                        boolean disabled,
                                        boolean disabledUnsecure)
  {
    RichCommandMenuItem menuItem = new RichCommandMenuItem();
    menuItem.setText(text);
    // Every built-in menu item submits partially rather than with a full page submit.
    menuItem.setPartialSubmit(true);
    if(id != null)
    {
      menuItem.setId(id);
    }

    parentsChildren.add(menuItem);

    if(type != null)
    {
      menuItem.setType(type);
    }

    if(selectedText != null)
    {
      menuItem.setSelectedText(selectedText);
    }

    if(isSelected)
    {
      menuItem.setSelected(true);
    }

    menuItem.setDisabled(disabled);

    //If not secure, then we must unsecure only its disabled 
    //attribute:
    if(disabledUnsecure)
    {
      // Only "disabled" is made changeable on the client; every other attribute of the item stays
      // secured.
      Set<String> unsecureAttributes = new HashSet<String>(1);
      unsecureAttributes.add("disabled");
      menuItem.setUnsecure(unsecureAttributes);
    }
  }
  
  /**
   * Render the client dialog to use for resizing: a form with a required
   * spinbox (1 to 1000) for the size, followed by a spacer and the "pixels" text.
   */
  protected void encodeResizeDialog(FacesContext context,
                                    RenderingContext arc,
                                    RichPopup popup,
                                    UIPivotTable pivotTable) throws IOException
  {
    RichDialog dialog = new RichDialog();
    dialog.setId("ResizeDialog");
    // The dialog is transient, so it is not kept in saved state and is rebuilt on each encode.
    dialog.setTransient(true);
    
    RichPanelFormLayout panelFormLayout = new RichPanelFormLayout();
    panelFormLayout.setId("ResizeDialogForm");
    panelFormLayout.setMaxColumns(1);
    RichPanelLabelAndMessage panelLabelAndMessage = new RichPanelLabelAndMessage();
    panelLabelAndMessage.setId("ResizeDialogPlm");
    panelLabelAndMessage.setFor("ResizeDialogPanelGroup");
    panelLabelAndMessage.setLabelStyle("vertical-align:middle");
    panelLabelAndMessage.setLabel("Size");
    RichPanelGroupLayout panelGroup = new RichPanelGroupLayout();
    panelGroup.setId("ResizeDialogPanelGroup");
    panelGroup.setLayout("horizontal");
    RichInputNumberSpinbox spin = new RichInputNumberSpinbox();
    spin.setSimple(true);
    spin.setId("ResizeDialogSpin");
    spin.setClientComponent(true);
    // The size is required and limited to 1 to 1000 pixels.
    spin.setMinimum(1);
    spin.setMaximum(1000);
    spin.setRequired(true);
    RichSpacer spacer = new RichSpacer();
    spacer.setId("ResizeDialogSpacer");
    spacer.setWidth("5px");
    RichOutputText pixelsOutputText = new RichOutputText();
    pixelsOutputText.setId("ResizeDialogPixelsText");
    pixelsOutputText.setValue(arc.getTranslatedString("af_dvt_pivotTable.PIXELS"));

    // Clearing first keeps repeated encodes from stacking several dialogs in the same popup.
    popup.getChildren().clear();
    popup.getChildren().add(dialog);
    dialog.getChildren().add(panelFormLayout);
    List formChildren = panelFormLayout.getChildren();
    formChildren.add(panelLabelAndMessage);
    panelLabelAndMessage.getChildren().add(panelGroup);
    List panelGroupChildren = panelGroup.getChildren();
    panelGroupChildren.add(spin);
    panelGroupChildren.add(spacer);
    panelGroupChildren.add(pixelsOutputText);

    assert(pivotTable.getCellKey() == null ):"encodeResizeDialog found that the cellKey is non-null";    
    encodeChildInContext(context, arc, pivotTable, popup);

  }

  /**
   * return true if the request is a skin editor preview.
   */
  private boolean isSkinningEditor()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    // Only the exact string "true" counts as a skin editor preview; a missing entry or any other
    // value does not.
    String strSkinPreviewUsed = (String)context.getExternalContext().getRequestMap().get("oracle.adf.view.rich.editor.skin.preview");
    return "true".equals(strSkinPreviewUsed);
  }

  protected void encodeDesignTimeRender(
    FacesContext         context,
    RenderingContext     arc,
    UIPivotTable  pivotTable,
    PivotTableEncodeContext encodeContext,
    ClientComponent      client,
    DataModel model,
    DataAccess da) throws IOException
  {
    // In the skin editor the style class selects which cell state is previewed.
    boolean databodyCellSelected = false;
    boolean databodyCellFocused = false;
    boolean colHeaderCellSelected = false;
    boolean colHeaderCellFocused = false;
    boolean rowHeaderCellSelected = false;
    boolean rowHeaderCellFocused = false;
    String styleClass = pivotTable.getStyleClass();
    if (isSkinningEditor() && styleClass != null)
    {
      // An indexOf of 0 is a prefix test on the style class. Only the first matching prefix sets a
      // flag, so exactly one preview state is chosen.
      if (styleClass.indexOf("data-cell-focused")==0)
      {
        databodyCellFocused = true;
      }
      else if (styleClass.indexOf("data-cell-selected")==0)
      {
        databodyCellSelected = true;
      }
      else if (styleClass.indexOf("column-header-cell-focused")==0)
      {
        colHeaderCellFocused = true;
      }
      else if (styleClass.indexOf("column-header-cell-selected")==0)
      {
        colHeaderCellSelected = true;
      }
      else if (styleClass.indexOf("row-header-cell-focused")==0)
      {
        rowHeaderCellFocused = true;
      }
      else if (styleClass.indexOf("row-header-cell-selected")==0)
      {
        rowHeaderCellSelected = true;
      }
    }

    ResponseWriter rw = context.getResponseWriter();

    int colEdgeExtent = encodeContext.getEdgeExtent(0);
    int rowEdgeExtent = encodeContext.getEdgeExtent(1);


    int colLayerCount = 0;
    int rowLayerCount = 0;
    try
    {
      colLayerCount = da.getLayerCount(0);
      rowLayerCount = da.getLayerCount(1);
    }
    catch (EdgeOutOfRangeException e)
    {
      throwException("encodeDesignTimeRender", ADFLogger.ERROR, "6000", null, e);
    }

    //column width in pixels for both cases
    int columnWidth = isSkinningEditor()?100:96;

    //Width of the row header when there are no row layers
    int emptyRowLayerWidth = 16;
    
    //Row header width is fixed and there are no scroll bars
    int rowHeaderWidth = (rowLayerCount == 0 ? emptyRowLayerWidth:columnWidth * rowLayerCount);
    
    // pane boundaries, start indexes inclusive/ end indexes exclusive
    int startRow = 0;
    int endRow = rowEdgeExtent;
    int startCol = 0;
    int endCol = colEdgeExtent;
    // when splitting we need to access some arrays
    int[] paneStartRow,paneStartCol,paneEndRow,paneEndCol;
    boolean rowsSplit,colsSplit;
    
    //Split mode splits both edges
    boolean splitMode = "enabled".equals(pivotTable.getSplitMode());
    if(splitMode)
    {
      rowsSplit = true;
      colsSplit = true;
    }
    else
    {
      rowsSplit = false;
      colsSplit = false;
    }
    
    // calculate the split point
    if(rowsSplit)
    {
      // Integer division puts the extra row in the second pane. For example, 7 rows give panes
      // [0,3) and [3,7). One row gives an empty first pane [0,0), and zero rows give two empty
      // panes.
      int partition = (endRow - startRow) / 2;
      paneStartRow = new int[]{startRow,partition};
      paneEndRow = new int[]{partition,endRow};
    } 
    else
    {
      paneStartRow = new int[]{startRow};
      paneEndRow = new int[]{endRow};
    }
    if (colsSplit)
    {
      int partition = (endCol - startCol) / 2;
      // this partitioning is used to calculate the data column width too
      // column and data partition is same
      paneStartCol = new int[]{startRow, partition};
      paneEndCol = new int[]{partition,endCol};
    } 
    else
    {
      paneStartCol = new int[]{startCol};
      paneEndCol = new int[]{endCol};
    }

    
    String clientId = pivotTable.getClientId(context);
    MethodExpression headerFormat = pivotTable.getHeaderFormat();
    HeaderFormatManager headerFormatManager = pivotTable.getHeaderFormatManager();
    // Remember the cell key
    CellKey oldCellKey = pivotTable.getCellKey();

    boolean isRightToLeft = arc.isRightToLeft();
    // The start and end sides depend on the reading direction
    String start = "left";
    String end = "right";
    // In right-to-left mode every "left" offset below becomes "right" and the reverse, which
    // mirrors the whole layout.
    if(isRightToLeft)
    {
      start = "right";
      end = "left";
    }

    try
    {

      // START PIVOTTABLE:
      rw.startElement("div", pivotTable);
      renderId(context, pivotTable);
      renderRootStyleAttributes(context, arc, pivotTable, client, pivotTable.getFacesBean());

      //START FRAME 
      //Create the pivot table container with styleClass (af|dvt-pivotTable::frame) as in-lining style  
      rw.startElement("div", pivotTable);
      renderStyleClass(context, arc, "af|dvt-pivotTable::frame");
      // The frame fills the root div on all four sides; the wrappers inside are positioned against
      // it.
      rw.writeAttribute("style", "position:absolute;top:0px;left:0px;bottom:0px;right:0px;", null);

      //START ROW HEADERS WRAPPER
      //Create the row headers wrapper holding the corner and the row header panes
      rw.startElement("div", pivotTable);
      // The row header wrapper sits on the start side at a fixed width, while the column header
      // and data wrappers are offset from it by rowHeaderWidth.
      rw.writeAttribute("style", "position:absolute;top:0px;"+start+":0px;"
          + "bottom:0px;width:" + rowHeaderWidth + "px;"
          + "overflow:hidden;", null);

      // RENDER THE CORNER
      renderDesignTimeCorner(context, arc,
                             pivotTable, 
                             model,
                             da,
                             rw,
                             clientId,
                             isRightToLeft, 
                             colHeaderCellSelected,
                             colHeaderCellFocused,
                             startCol,
                             endCol,
                             colLayerCount,
                             rowHeaderWidth,
                             columnWidth,
                             headerFormat,
                             headerFormatManager);

      // RENDER THE ROW HEADERS
      // Render row headers in one or two panes depending on the split layout
      for (int row = 0; row < paneStartRow.length; row++)
      {
        // row == 1 marks the second pane, which only exists when rows are split.
        renderDesignTimeRowHeader(context, arc,
                  pivotTable, 
                  model,
                  da,
                  rw,
                  clientId, 
                  isRightToLeft,
                  end,
                  databodyCellSelected, 
                  databodyCellFocused,
                  colHeaderCellSelected,
                  colHeaderCellFocused,
                  rowHeaderCellSelected,
                  rowHeaderCellFocused,
                  rowsSplit,
                  row == 1,
                  paneStartRow[row],
                  startCol,
                  paneEndRow[row],
                  endCol,
                  rowLayerCount,
                  emptyRowLayerWidth,
                  columnWidth,
                  headerFormat,
                  headerFormatManager);
      }
      // END ROW HEADER WRAPPER
      rw.endElement("div");
      
      // RENDER COLUMN HEADER AND DATA DIVS
      // in each div first render the column headers and then the databody
      String[] cHdBWrapperStyle;
      if(colsSplit)
      {
        // The first column pane is sized exactly to its columns, and the second pane starts right
        // after it. For example, 5 columns at 96px with a 192px row header give a first pane at
        // 192px, 480px wide, and a second pane from 672px to the end side.
        int width = columnWidth * (paneEndCol[0] - paneStartCol[0]);
        cHdBWrapperStyle = new String[] {
          start+":"+rowHeaderWidth+"px;width:"+width+"px;",
          start+":"+(rowHeaderWidth+width)+"px;"+end+":0px;"};
      }
      else
        cHdBWrapperStyle = new String[] {start+":"+rowHeaderWidth+"px;"+end+":0px;"};
      
      // Each column pane gets one wrapper holding its column header followed by one data body per
      // row pane, so with a split there are four data bodies.
      for (int pane = 0; pane < paneStartCol.length; pane++)
      {
        rw.startElement("div", pivotTable);
        // cHdBWrapperStyle has one entry per column pane, which matches the length of
        // paneStartCol.
        rw.writeAttribute("style", "position:absolute;top:0px;bottom:0px;overflow:hidden;" + cHdBWrapperStyle[pane], null);

        renderDesignTimeColumnHeader(context, arc,
                   pivotTable, 
                   model,
                   da,
                   rw,
                   clientId,
                   isRightToLeft, 
                   colHeaderCellSelected,
                   colHeaderCellFocused,
                   pane,
                   paneStartCol,
                   paneEndCol,
                   colLayerCount,
                   columnWidth,
                   headerFormat,
                   headerFormatManager);

        for (int row = 0; row < paneStartRow.length; row++)
        {

          renderDesignTimeDatabody(context, arc,
                   pivotTable, 
                   model,
                   da,
                   rw,
                   clientId, 
                   isRightToLeft,
                   databodyCellSelected,
                   databodyCellFocused,
                   colHeaderCellSelected,
                   colHeaderCellFocused,
                   rowHeaderCellSelected,
                   rowHeaderCellFocused,                            
                   row,
                   pane,
                   paneStartRow,
                   paneStartCol,
                   paneEndRow,
                   paneEndCol,
                   rowLayerCount,
                   columnWidth,
                   headerFormat,
                   headerFormatManager);
        }
        rw.endElement("div");
      }

      // END FRAME
      rw.endElement("div");

      // END PIVOTTABLE
      rw.endElement("div");
    }
    catch (DataException e)
    {
      throwException("encodeDesignTimeRender", ADFLogger.ERROR, "6000", null, e);
    }
    finally
    {
      pivotTable.setCellKey(oldCellKey);
    }
  }

}
