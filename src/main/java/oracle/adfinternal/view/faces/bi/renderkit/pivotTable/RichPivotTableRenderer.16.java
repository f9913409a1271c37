package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.text.MessageFormat;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import oracle.adf.view.faces.bi.component.gauge.UIGauge;
import oracle.adf.view.faces.bi.component.pivotTable.UIHeaderCell;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.dss.gauge.CommonGauge;
import oracle.dss.gauge.GaugeLocalDataSource;
import oracle.javatools.mt.annotation.CodeSharingSafe;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

/**
 * Renders the pivot table; this part holds navigation bar markup, skin style class and icon names,
 * client-side ID constants, and skin pixel lookup.
 */
public class RichPivotTableRenderer extends RichRenderer
  implements LifecycleRenderer
{
  /**
   * Renders the three cells of the current-position part of a navigation bar: the rows/columns
   * label, an editable position input, and the range text. isFirst chooses between the IDs of the
   * first and second bar.
   */
  @SuppressWarnings("unchecked")
  private void _renderNavigationBarCurrentItem(
    FacesContext        context,
    RenderingContext    rc,
    UIPivotTable        _pivotTable,
    int                 currentItem,
    boolean             isVertical,
    boolean             isFirst) throws
    IOException
  {
    // Render the td.
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("td", null);
    // nowrap keeps the label on one line next to the input cell.
    writer.writeAttribute("nowrap", Boolean.TRUE, null);
    writer.writeAttribute("style", "padding-left:8px;", null);
    // The style class has to be written while the td start tag is still open, which means before
    // writeText. After text is written, attributes can no longer be added.
    renderStyleClass(context, rc, getNavBarRangeTextStyleClass());
    writer.writeText(isVertical
                     ? rc.getTranslatedString("af_dvt_pivotTable.LABEL_NAVBAR_ROWS")
                     : rc.getTranslatedString("af_dvt_pivotTable.LABEL_NAVBAR_COLUMNS"), null);
    writer.endElement("td");

    // The second column with page input.
    writer.startElement("td", null);
    writer.writeAttribute("nowrap", Boolean.TRUE, null);


    // The input element for current item.
    RichInputText _currentItem = new RichInputText();
    if(isFirst) {
      _currentItem.setId(isVertical ? VERTICAL_PAGING_INPUT_ID : HORIZONTAL_PAGING_INPUT_ID);
    } else {
      // The second navigation bar gets the same ID with "1" appended, so two bars can be on one
      // page without a clash; for example a vertical bar that is not first gets "vPIc1".
      _currentItem.setId(isVertical ? VERTICAL_PAGING_INPUT_ID + 1 : HORIZONTAL_PAGING_INPUT_ID + 1);
    }
    _pivotTable.getChildren().add(_currentItem);
    // A transient component is left out of the saved view state, so this per-render input is not
    // restored on the next request. The ID must be set before the component is added to the
    // children and encoded.
    _currentItem.setTransient(true);
    // currentItem is zero-based but the field shows a one-based position, so item 0 is displayed
    // as 1.
    _currentItem.setValue(currentItem + 1);
    // Input width in em is the digit count of the total row or column count, plus one; for example
    // 1234 rows give 4 digits and "width:5em;", so the largest index fits.
    _currentItem.setContentStyle("width:"+ (isVertical ? Integer.toString(_pivotTable.getRowCount()).length() + 1 : Integer.toString(_pivotTable.getColumnCount()).length() + 1) + "em;");
    _currentItem.setClientComponent(true);
    //Set up the client listener
    ClientListenerSet clientListenerSet = new ClientListenerSet();
    // A change in the input is handled on the client by this function. setClientComponent(true)
    // above makes sure the input exists on the client for the listener.
    clientListenerSet.addListener("valueChange", "AdfPivotTableUtils.handlePagingValueChange");
    ((RichInputText)_currentItem).setClientListeners(clientListenerSet);
    // Render the input.
    encodeChildInContext(context, rc, _pivotTable, _currentItem);

    writer.endElement("td");

    //Now render the last part of the text.

    writer.startElement("td", null);
    writer.writeAttribute("nowrap", Boolean.TRUE, null);
    writer.writeAttribute("style", "padding-right:8px;", null);
    // As in the first cell, the class is written before the text so that it lands on this td.
    renderStyleClass(context, rc, getNavBarRangeTextStyleClass());
    // The range pattern is filled with the literal strings "_" and "-" rather than numbers, so the
    // output is the translated text with those two characters in its placeholders.
    writer.writeText(MessageFormat.format(rc.getTranslatedString("af_dvt_pivotTable.LABEL_NAVBAR_RANGE_TEXT"),
        new String[]{"_", "-"}), null);
    writer.endElement("td");
  }

  /**
   * Renders the next-page and last-page icons, each in its own td. The client sub-ID encodes both
   * orientation and which bar the icon belongs to.
   */
  private void _renderNavigationBarNextLastIcons(
        FacesContext        context,
        RenderingContext    rc,
        UIComponent         component,
        String              clientId,
        boolean             isVertical,
        boolean             isFirst) throws
        IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("td", null);
    String altText = rc.getTranslatedString("af_dvt_pivotTable.TIP_NEXT_PAGE");

    // Render the next icon.
    renderClickableIcon(context, rc,
                        component, 
                        true, null, 
                        isVertical
                        ? getNavBarNextVerticalIconStyleClasses()
                        : getNavBarNextHorizontalIconStyleClasses(),
                        isVertical ? createClientSubId(clientId, isFirst ? "nb_nx_11" : "nb_nx_10")
                                   : createClientSubId(clientId, isFirst ? "nb_nx_01" : "nb_nx_00"),
                        altText,
                        isVertical
                        ? getNavBarNextVerticalIconName()
                        : getNavBarNextHorizontalIconName());
    writer.endElement("td");

    writer.startElement("td", null);
    altText = rc.getTranslatedString("af_dvt_pivotTable.TIP_LAST_PAGE");

    // Render the last icon.
    renderClickableIcon(context, rc,
                        component,
                        true, null,
                        isVertical
                        ? getNavBarLastVerticalIconStyleClasses()
                        : getNavBarLastHorizontalIconStyleClasses(),
                        isVertical ? createClientSubId(clientId, isFirst ? "nb_ls_11" : "nb_ls_10")
                                   : createClientSubId(clientId, isFirst ? "nb_ls_01" : "nb_ls_00"),
                        altText,
                        isVertical
                        ? getNavBarLastVerticalIconName()
                        : getNavBarLastHorizontalIconName());
    writer.endElement("td");

  }

  private String getNavBarHorizontalStyleClass() { return "af|dvt-pivotTable::navbar-horizontal"; }

  private String getNavBarVerticalStyleClass() { return "af|dvt-pivotTable::navbar-vertical"; }

  private String getNavBarVerticalSplitStyleClass() { return "af|dvt-pivotTable::navbar-split-vertical"; }

  private String getNavBarInnerHorizontalStyleClass() { return "af|dvt-pivotTable::navbar-inner-horizontal"; }

  private String getNavBarRangeTextStyleClass() { return "af|dvt-pivotTable::navbar-row-range-text"; }

  private String getNavBarSeparatorStyleClass() { return "af|dvt-pivotTable::navbar-separator";}

  private String[] getNavBarPreviousHorizontalIconStyleClasses() { return _NAVBAR_PREVIOUS_HORIZONTAL_CLASSES; }

  private String[] getNavBarPreviousVerticalIconStyleClasses() { return _NAVBAR_PREVIOUS_VERTICAL_CLASSES; }

  private String getNavBarPreviousHorizontalIconName() { return "af|dvt-pivotTable::navbar-previous-horizontal-page-icon"; }

  private String getNavBarPreviousVerticalIconName() { return "af|dvt-pivotTable::navbar-previous-vertical-page-icon"; }

  private String[] getNavBarFirstHorizontalIconStyleClasses() { return _NAVBAR_FIRST_HORIZONTAL_CLASSES; }

  private String[] getNavBarFirstVerticalIconStyleClasses() { return _NAVBAR_FIRST_VERTICAL_CLASSES; }

  private String getNavBarFirstHorizontalIconName() { return "af|dvt-pivotTable::navbar-first-horizontal-page-icon"; }

  private String getNavBarFirstVerticalIconName() { return "af|dvt-pivotTable::navbar-first-vertical-page-icon"; }

  private String[] getNavBarNextHorizontalIconStyleClasses() { return _NAVBAR_NEXT_HORIZONTAL_CLASSES; }

  private String[] getNavBarNextVerticalIconStyleClasses() { return _NAVBAR_NEXT_VERTICAL_CLASSES; }

  private String getNavBarNextHorizontalIconName() { return "af|dvt-pivotTable::navbar-next-horizontal-page-icon"; }

  private String getNavBarNextVerticalIconName() { return "af|dvt-pivotTable::navbar-next-vertical-page-icon"; }

  private String[] getNavBarLastHorizontalIconStyleClasses() { return _NAVBAR_LAST_HORIZONTAL_CLASSES; }

  private String[] getNavBarLastVerticalIconStyleClasses() { return _NAVBAR_LAST_VERTICAL_CLASSES; }

  private String getNavBarLastHorizontalIconName() { return "af|dvt-pivotTable::navbar-last-horizontal-page-icon"; }

  private String getNavBarLastVerticalIconName() { return "af|dvt-pivotTable::navbar-last-vertical-page-icon"; }

  /**
   * Writes cellpadding and cellspacing on the table element that is currently open; summary is
   * written conditionally.
   */
  private static void encodeLayoutTableAttributes(
    ResponseWriter _writer,
    String         cellPadding,
    String         cellSpacing,
    String         summary) throws
    IOException
  {
    _writer.writeAttribute("cellpadding", cellPadding, null);
    _writer.writeAttribute("cellspacing", cellSpacing, null);
    if (summary != "")
      _writer.writeAttribute("summary", summary, null);
  }

  //---------------------------Navigation bar static icon classes---------------------------
  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_FIRST_HORIZONTAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-first-horizontal-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_FIRST_VERTICAL_CLASSES = new String[]
                                                                      {"af|dvt-pivotTable::navbar-first-vertical-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_PREVIOUS_HORIZONTAL_CLASSES = new String[]
                                                                         {"af|dvt-pivotTable::navbar-previous-horizontal-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_PREVIOUS_VERTICAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-previous-vertical-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_NEXT_HORIZONTAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-next-horizontal-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_NEXT_VERTICAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-next-vertical-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_LAST_HORIZONTAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-last-horizontal-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_LAST_VERTICAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-last-vertical-page-icon-style"};
  public static final String AUTOMATION_ACCESSIBILITY_MODE = "ptAutoAdaMode";

  private static final String ADA_PIVOT_ICON_DISABLED_CLASS = "ada_icon_disabled";

  /**
   * Rows and columns per block; accessibility mode uses smaller defaults.
   */
  private static final int    DEFAULT_ROWS_PER_BLOCK = 25;
  private static final int    DEFAULT_COLS_PER_BLOCK = 10;
  private static final int    DEFAULT_ADA_ROWS_PER_BLOCK = 20;
  private static final int    DEFAULT_ADA_COLS_PER_BLOCK = 8;

  private static final int ENCODE_TYPE_FULL = 0;
  private static final int ENCODE_TYPE_INITIAL_BLOCK = 2;
  private static final int ENCODE_TYPE_SHORT_SCROLL = 3;
  private static final int ENCODE_TYPE_LONG_SCROLL = 4;
  private static final int ENCODE_TYPE_INITIAL_FILL_VIEWPORT = 5;
  private static final int ENCODE_TYPE_ADA_FULL = 6;
  private static final int ENCODE_TYPE_DRILL = 8;
  private static final int ENCODE_TYPE_PIVOT = 9;
  private static final int ENCODE_TYPE_PPRTARGETS = 10;
  private static final int ENCODE_TYPE_CLICK_TO_EDIT = 11;
  private static final int ENCODE_TYPE_SORT = 12;
  private static final int ENCODE_TYPE_ADA_PPR_POPUP = 13;
  private static final int ENCODE_TYPE_DT = 14;
  private static final int ENCODE_TYPE_SPLIT = 15;
  private static final int ENCODE_TYPE_PRINTABLE_PAGE = 16;
  private static final int ENCODE_TYPE_ATTACHMENT_MODE = 17;

  private static final int ROW_HEADER_COMPONENT = 0;
  private static final int COLUMN_HEADER_COMPONENT = 1;
  private static final int DATABODY_COMPONENT = 2;

  /**
   * Fallback sizes for an empty column edge and an empty row edge.
   */
  private static final int DEFAULT_EMPTY_COLUMN_EDGE_SIZE = 15;
  private static final int DEFAULT_EMPTY_ROW_EDGE_SIZE = 44;

  private static final int RENDER_TYPE_RT = 0;
  private static final int RENDER_TYPE_RT_ADA = 1;
  private static final int RENDER_TYPE_DT = 2;
  private static final int RENDER_TYPE_DT_FOCUSED = 3;
  private static final int RENDER_TYPE_DT_SELECTED = 4;
  private static final int RENDER_TYPE_DT_HIDDEN = 5;
  private static final int RENDER_TYPE_DT_HIDDEN_FOCUSED = 6;
  private static final int RENDER_TYPE_DT_HIDDEN_SELECTED = 7;

  // Extra space added around data cells and headers
  protected final static int DATACELL_EXTRA_WIDTH = 9;
  protected final static int HEADERCELL_EXTRA_HEIGHT = 3; 
  protected final static int DATACELL_EXTRA_HEIGHT = 3;
  /**
   * Defaults for the drill and sort icon sizes, presumably passed as the defaultValue of
   * getPixelsFromSkinProperty when the skin has no usable "px" value.
   */
  private static final int DRILL_IMAGE_WIDTH_DEFAULT=9;

  private static final int DRILL_IMAGE_MARGIN_DEFAULT=5;

  private static final int SORT_ICON_HEIGHT_DEFAULT=14;

  private static final int SORT_ICON_WIDTH_DEFAULT=24;

  /*++++++++++++++++++++++++++++++++++++++++++
    Property keys
   */
  protected PropertyKey _sizeOverrides;
  protected PropertyKey _clientBlocks;
  protected PropertyKey _bodyContextMenuIdKey;
  protected PropertyKey _contextMenuIdKey;
  protected PropertyKey _modelNameKey;
  protected PropertyKey _activeCellKeyKey;
  protected PropertyKey _databodySizes;
  protected PropertyKey _rowHeaderWidths;
  protected PropertyKey _columnHeaderHeights;
  protected PropertyKey _scrollPolicyKey;
  protected PropertyKey _pendingCellEdits;

  // the different values for the editing behavior
  private static final String EDITING_BEHAVIOR_NEW = "true";
  private static final String EDITING_BHEAVIOR_OLD = "false";
  private static final String EDITING_BEHAVIOR_AUTO = "auto";
  //---------------------------The main IDs used for the pivot table HTML elements-------------------------
  private static final String CELL_HEIGHT_INITIAL = "initial";
  private static final String CELL_HEIGHT_DYNAMIC = "dynamic";
  private static final String INNER_CONTAINER_ID = "Inner";

  private static final String CORNER_ID = "Corner";
  private static final String ROW_HEADER_ID = "RowHeader";
  private static final String COL_HEADER_ID = "ColHeader";


  private static final String DATABODY_ID = "Databody";
  private static final String DATABODY_CANVAS_ID = "DatabodyCanvas";
  private static final String DATABODY_SCROLLER_ID = "DatabodyScroller";
  private static final String DATABODY_SCROLLER_CANVAS_ID = "DatabodyScrollerCanvas";
  private static final String ROW_HEADER_SCROLLBAR_SPACER_ID = "RowHeaderScrollbarSpacer";
  private static final String COL_HEADER_SCROLLBAR_SPACER_ID = "ColHeaderScrollbarSpacer";

  private static final String CORNER_SCROLLBAR_SPACER_ID = "CornerScrollbarSpacer";
  private static final String STATUS_BAR_ID = "StatusBar";

  private static final String RESIZE_INDICATOR_ID = "ri";
  private static final String FETCH_STATUS_ID = "FetchStatus";

  private static final String PPRTARGET_ID = "PPRTarget";
  private static final String SELECTION_DIV_ID = "SelectionDiv";
  private static final String PIVOT_HANDLE_ID = "ph";
  private static final String PIVOT_DROP_TARGET_ID = "pdt";
  private static final String SCROLLBAR_TESTER_PARENT_ID = "ScrollbarTesterParent";
  private static final String SCROLLBAR_TESTER_CHILD_ID = "ScrollbarTesterChild";
  private static final String SUMMARY_ID = "Summary";
  private static final String PIVOT_STATUS_ID = "PivotStatus";
  private static final String EMPTY_TEXT_ID="et";

  //----------------------------Pivot Table Navigation Button IDs---------------------------
  private static final String ADA_CLEAR_SELECTION_LINK_ID = "ClearSelectionLink";
  private static final String ADA_TOGGLE_SELECTION_CHECKBOXES_LINK_ID = "ToggleCheckboxesLink";
  /**
   * Suffixes used to build client IDs of the paging controls; the input IDs may also carry a
   * trailing "1" for the second bar.
   */
  private static final String VERTICAL_PAGING_ID = "vPc";
  private static final String HORIZONTAL_PAGING_ID = "hPc";
  private static final String VERTICAL_PAGING_INPUT_ID = "vPIc";
  private static final String HORIZONTAL_PAGING_INPUT_ID = "hPIc";

  //--------------------Menu IDs used for the context menu (and submenus)---------------------------
  private static final String CONTEXT_MENU_POPUP_ID = "MainContextMenuPopup";
  private static final String BODY_CONTEXT_MENU_POPUP_ID = "BodyContextMenuPopup";

  private static final String SORT_MENU_GROUP_ID="SortMenuGroup";
  private static final String HEADER_SORT_MENU_GROUP_ID="HeaderSortMenuGroup";
  private static final String DATA_SORT_MENU_GROUP_ID="DataSortMenuGroup";
  private static final String RESIZE_MENU_GROUP_ID="ResizeMenuGroup";
  private static final String SPLIT_PANES_MENU_GROUP_ID="SplitPanesMenuGroup";
  private static final String HEADER_SORT_ASCENDING_MENU_ITEM_ID="HeaderSortAscendingMenuItem";
  private static final String HEADER_SORT_DESCENDING_MENU_ITEM_ID="HeaderSortDescendingMenuItem";
  private static final String DATA_SORT_ASCENDING_MENU_ITEM_ID="DataSortAscendingMenuItem";
  private static final String DATA_SORT_DESCENDING_MENU_ITEM_ID="DataSortDescendingMenuItem";
  private static final String RESIZE_HEIGHT_MENU_ITEM_ID="ResizeHeightMenuItem";
  private static final String RESIZE_WIDTH_MENU_ITEM_ID="ResizeWidthMenuItem";
  private static final String SPLIT_PANES_MENU_ITEM_ID="SplitPanesMenuItem";

  //--------------------Resize dialog IDs------------------------------------
  private static final String RESIZE_DIALOG_POPUP_ID="ResizeDialogPopup";
  private static final String RESIZE_DIALOG_ID = "ResizeDialog";
  private static final String RESIZE_DIALOG_FORM_ID = "ResizeDialogForm";
  private static final String RESIZE_DIALOG_PLM_ID = "ResizeDialogPlm";
  private static final String RESIZE_DIALOG_PANEL_GROUP_ID = "ResizeDialogPanelGroup";
  private static final String RESIZE_DIALOG_SPINNER_ID = "ResizeDialogSpin";
  private static final String RESIZE_DIALOG_SPACER_ID = "ResizeDialogSpacer";
  private static final String RESIZE_DIALOG_PIXELS_TEXT_ID = "ResizeDialogPixelsText";


  //---------------------Prefixes used for block (and block component) IDs-------------------------
  private static final String LAYER_LABEL_BLOCK_ID = "LayerLabelBlock";
  private static final String ROW_HEADER_BLOCK_ID = "RowHeaderBlock";
  private static final String COL_HEADER_BLOCK_ID = "ColHeaderBlock";

  private static final String DATABODY_BLOCK_ID = "DatabodyBlock";
  private static final String CELL_ID = "Cell";
  private static final String ADA_SELECTION_CHECKBOX_ID = "SelectionCheckbox";

  //--------------------------Pivot table IDs used client side-------------------------------
  private static final String SORT_INDICATOR_ID = "si";


  /**
   * Decides whether header text may wrap for the cell in cellContext.
   */
  private boolean isHeaderWrappingEnabled(FacesContext context, RenderingContext arc, CurrentCellContext cellContext)
  {
    // No headerWrapping for ADA
    if(isADA(context, arc))
      return false;

    UIComponent _cellComponent = cellContext.getCellComponent();
    if (_cellComponent != null && _cellComponent instanceof UIHeaderCell)
    {
      UIHeaderCell _headerCell = (UIHeaderCell)_cellComponent;
      // Wrapping is on only when a header cell's whiteSpace is exactly "normal". A null
      // whiteSpace, a missing cell component or a component of any other type gives false.
      return ("normal".equals(_headerCell.getWhiteSpace()));
    }
    return false;
  }

  /**
   * Renders memberLabel as the top label of a gauge, encoded in place of plain header text.
   */
  protected void renderVerticalTextAsGauge(FacesContext context,
                                        RenderingContext   arc,
                                        String memberLabel,
                                        UIPivotTable pivotTable) throws IOException
  {
    //Render a gauge with text and no labels
    UIGauge gauge = new UIGauge();
    gauge.setImmediate(true);
    gauge.setImageFormat(4);
    //set the gauge type
    CommonGauge cg = (CommonGauge)(Object)gauge.getImageView();
    cg.setGaugeType(5);
    // With hasalpha true, alpha comes from bits 24-31 of 0xFFFFFF, which are 0, so both
    // backgrounds are fully transparent white rather than opaque.
    cg.getGaugeBackground().setFillColor(new Color(0xFFFFFF,true));
    cg.getGaugeSetBackground().setFillColor(new Color(0xFFFFFF,true));

    cg.getTopLabel().setText(memberLabel);

    cg.setDataAccess(new GaugeLocalDataSource());

    // The optimal size is bounded by 300x300. The values are cut to whole pixels below, so a width
    // of 42.7 becomes "width:42px;".
    Dimension dim = cg.getOptimalGaugeSize(new Dimension(300,300));
    Double _gaugeWidth = dim.getWidth();
    Double _gaugeHeight = dim.getHeight();

    //set inline style
    String _gaugeStyle =
          ";color:none;"
          + "width:" + _gaugeWidth.intValue() + "px;"
          + "height:" + _gaugeHeight.intValue() + "px;";

    // The style is built from the measured gauge size, so the gauge box matches the label text.
    gauge.setInlineStyle(_gaugeStyle);
    // Encoding through the pivot table gives the gauge the table's context; the gauge is not added
    // to the table's children here.
    encodeChildInContext(context, arc, pivotTable, gauge);
  }

  /**
   * Gets the pixel value from the skin property
   * @param arc The rendering context
   * @param propName The name of the skin property
   * @param defaultValue The default value to be used if the skin property has no value
   * @return The pixel value of the skin property
   */
  private int getPixelsFromSkinProperty(RenderingContext arc, String propName, int defaultValue)
  {
    Object pixelObj = arc.getSkin().getProperty(propName);
    if (pixelObj instanceof String)
    {
      String pixelString = (String)pixelObj;
      pixelString = pixelString.trim();
      if (pixelString.endsWith("px"))
      {
        pixelString = pixelString.substring(0, pixelString.length() - 2);
        pixelString = pixelString.trim();
        try
        {
          // A number too large for an int, or an empty number such as "px", throws here and falls
          // through to the default. A negative value such as "-3px" is returned as -3.
          return Integer.parseInt(pixelString);
        } catch (NumberFormatException nfe)
        {
          //fall through to return the default
        }
      }
    }
    return defaultValue;
  }

}
