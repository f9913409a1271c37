package oracle.adfinternal.view.faces.unified.taglib.data;

import javax.el.ValueExpression;
import javax.servlet.jsp.JspException;

import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adfinternal.view.faces.taglib.util.TagUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidadinternal.taglib.UIXTreeTag;

/**
 * Tag which creates a Tree component.  Tree
 *   takes a TreeModel instance value.
 */
public class UnifiedTreeTag extends UIXTreeTag
{

  /**
   * Must match the component type under which RichTree is registered, or the wrong component class
   * is created.
   */
  public String getComponentType()
  {
    return "oracle.adf.RichTree";
  }

  /**
   * Renderer type paired with the component type above; both identifiers must stay in step with
   * the registered renderer.
   */
  public String getRendererType()
  {
    return "oracle.adf.rich.Tree";
  }

  /**
   * Records whether an explicit id was supplied. A null id counts as not set, so doStartTag may
   * still force one.
   */
  public void setId(String id)
  {
    super.setId(id);
    // track whether super.setId was called
    // (used in doStartTag)
    _idSet = (id != null);
  }

  /**
   * A forced id is only derived when no explicit id was given. It is applied before
   * super.doStartTag, which creates or finds the component by id, so moving it after that call
   * would have no effect on the component.
   */
  public int doStartTag() throws JspException
  {
    if (!_idSet)
    {
      // In order to support testId/customizationId, if neither 'id'
      // nor testId/customizationId is set, explicitly set an id on this component.
      String id = TagUtils.getForcedId(_testId, _customizationId);

      // When neither testId nor customizationId yields an id, the component keeps whatever id
      // super assigns.
      if (id != null)
      {
        super.setId(id);
      }
    }

    return super.doStartTag();
  }

  /**
   * Sets the 'id' by the specified test id.
   *
   * @param testId  the testing id
   *
   * @jsp.attribute description="The identifier for testing the components."
   *                required="false"
   *                rtexprvalue="true"
   */
  public void setTestId(String testId)
  {
    // Stored as a plain String rather than an expression and never pushed to the bean. It only
    // feeds the forced id in doStartTag.
    _testId = testId;
  }

  /**
   * CSS style to use for this component.
   */
  public final void setInlineStyle(ValueExpression inlineStyle)
  {
    _inlineStyle = inlineStyle;
  }

  /**
   * The name of a CSS style class to use when this control is rendered.
   */
  public final void setStyleClass(ValueExpression styleClass)
  {
    _styleClass = styleClass;
  }

  /**
   * The short description used for accessibility.
   */
  public final void setShortDesc(ValueExpression shortDesc)
  {
    _shortDesc = shortDesc;
  }

  /**
   * A set of the secure features that this component uses.
   * Possible values include XSS_FILTER_PROTECTION and
   * AUTOSUBMIT_LINK_PROTECTION.
   */
  public final void setUnsecure(ValueExpression unsecure)
  {
    _unsecure = unsecure;
  }

  /**
   * An EL expression that specifies whether the component is visible (true) or
   * hidden (false).
   */
  public final void setVisible(ValueExpression visible)
  {
    _visible = visible;
  }

  /**
   * @deprecated
   */
  @Deprecated
  public final void setCustomizationId(ValueExpression customizationId)
  {
    // Although deprecated, this value is still used in two places: for the forced id in doStartTag
    // and for CUSTOMIZATION_ID_KEY in setProperties.
    _customizationId = customizationId;
  }

  /**
   * This property is used to enable the component ClientComponent interface
   * which exposes a variety of client side APIs.
   * Possible values include: none (default), all, getter, setter, caller and locator.
   */
  public final void setClientComponent(ValueExpression clientComponent)
  {
    _clientComponent = clientComponent;
  }

  /**
   * Provides the capability for this component to
   * go into partial mode whenever an action
   * from the listed components partially triggers this component.
   * The value should be a space-delimited list of component ids.
   */
  public final void setPartialTriggers(ValueExpression partialTriggers)
  {
    _partialTriggers = partialTriggers;
  }

  /**
   * Amount of delay (in milliseconds) to wait after a row selection event to implement a server-side jump.
   * The default is to not wait (0), for the effect of shuttling back to the last submitted
   * row selection, and to ignore latent selections.  Set the value higher if there's an interim submit
   * to a queuing event; or set the value to -1 and the delay will not be server enforced and all
   * delayed selection events will be processed.
   */
  public final void setSelectionEventDelay(ValueExpression selectionEventDelay)
  {
    _selectionEventDelay = selectionEventDelay;
  }

  /**
   * Sets the non-scrollable rows count. This property is only available when
   * autoHeightRows is set. Then, non-scrollable rows or 0 are retained in the
   * table while the rest of the rows are fetched.
   */
  public final void setNonScrollableRows(ValueExpression nonScrollableRows)
  {
    _nonScrollableRows = nonScrollableRows;
  }

  /**
   * The identifier of a contextMenu component to use when a context menu event
   * occurs.
   * @deprecated
   */
  @Deprecated
  public final void setContextMenuId(ValueExpression contextMenuId)
  {
    // Although deprecated, this value is still copied to CONTEXT_MENU_ID_KEY in setProperties.
    _contextMenuId = contextMenuId;
  }

  /**
   * Enumerated attribute that controls how the component supports selection.
   * The valid values are none, single, multiple and deferredMultiple. The default value of rowSelection attribute
   * is "none", which disables selection.
   */
  public final void setRowSelection(ValueExpression rowSelection)
  {
    _rowSelection = rowSelection;
  }

  /**
   * The fetch size for this collection.. Once the collection component renders,
   * the topology of both  the ui component tree and the data model are set. These can then be used
   * during validation and the apply request phase. Desc: the number of rows that were fetched in preparation
   * of rendering this collection component.
   */
  public final void setFetchSize(ValueExpression fetchSize)
  {
    _fetchSize = fetchSize;
  }

  /**
   * Determines whether the collection should fetch all the available data immediately when the
   * collection is rendered. If set to "immediate", the current behavior of fetching all the available
   * data immediately will be used. If set to "delayed", the fetching of the data will be deferred until
   * the iterator is actually iterated upon by the collection rendering logic. By default,
   * contentDelivery is set to "delayed". This property is ignored for EditableValueHolder collections and for header facets.
   */
  public final void setContentDelivery(ValueExpression contentDelivery)
  {
    _contentDelivery = contentDelivery;
  }

  /**
   * When contentDelivery is set to "immediate", the collection fetches its entire set of data at once. You can
   * optionally have the fetched data "pre-rendered" at the end of the HTTP response by setting this property
   * to an integer greater than 0. The value of this property specifies the number of rows to pre-render at the end of the response.
   * If unspecified, we pre-render five rows. Setting the value to 0 disables pre-rendering. Note that pre-rendering
   * data at the end of the response may result in longer client-side load times, but also improves performance by avoiding the need for a subsequent XMLHttpRequest
   * round-trip for cases where expansion is expected, that is, tables, trees, and treeTables.
   */
  public final void setDisplayRow(ValueExpression displayRow)
  {
    _displayRow = displayRow;
  }

  /**
   * A rowKey to a row displayed by the component. Sets this row as the "displayed row" on the
   * collection. The various attributes that give access to the displayed row will behave as while
   * this row is displayed.
   */
  public final void setDisplayRowKey(ValueExpression displayRowKey)
  {
    _displayRowKey = displayRowKey;
  }

  /**
   * A rowKey to the active row of the component. This is similar to
   * the currency attribute of Column, but "active" means the current row
   * where typing/deleting etc.. takes place.
   */
  public final void setActiveRowKey(ValueExpression activeRowKey)
  {
    _activeRowKey = activeRowKey;
  }

  /**
   * The text to display when the data does not contain any rows.
   */
  public final void setEmptyText(ValueExpression emptyText)
  {
    _emptyText = emptyText;
  }

  /**
   * Screen-reader description of this component.
   */
  public final void setSummary(ValueExpression summary)
  {
    _summary = summary;
  }

  /**
   * This property controls whether context menu event should be triggered if there are no selected
   * rows and this tree is the target of the context click. If set to false the context menu event
   * should be triggered for any target that can fire the menu event. If set to true the context menu
   * event should not be triggered if there are no selected rows. For example if the table is set
   * up with multi row select and contextMenuSelect is set to true a context menu right click on a
   * row without pre-existing selection should not trigger a context menu event. The default value
   * is dependant on the rowSelection property. If rowSelection is multi or single then the
   * contextMenuSelect defaults to true otherwise contextMenuSelect defaults to false.
   */
  public final void setContextMenuSelect(ValueExpression contextMenuSelect)
  {
    _contextMenuSelect = contextMenuSelect;
  }

  /**
   * The editingMode is rendered as metadata onto the component.
   * Valid values are clickToEdit and clickToActivateThenEdit. This metadata
   * is expected to be interpreted by components in row
   * containers to determine how the editable components in rows
   * respond to click.
   */
  public final void setEditingMode(ValueExpression editingMode)
  {
    _editingMode = editingMode;
  }

  /**
   * When set to true, the UI for collapse-all/expand-all
   * will show up and "Expand All" will be enabled for this tree.
   */
  public final void setExpandAllEnabled(ValueExpression expandAllEnabled)
  {
    _expandAllEnabled = expandAllEnabled;
  }

  /**
   * Enables auto height rows mode. When set to true, the height
   * of the table locks itself to the dimensions specified by autoHeightRows.
   * If not specified, the components height locks itself to the default number of rows.
   */
  public final void setAutoHeightRows(ValueExpression autoHeightRows)
  {
    _autoHeightRows = autoHeightRows;
  }

  /**
   * Controls whether a user can navigate away from the current record when an error occurs as the result of a triggered
   * event, such as value change, in a child component. When set to false (the default), navigation is not blocked
   * and the event is queued and handled at the new location. When set to true, navigation is blocked until
   * the error has been resolved.
   */
  public final void setBlockRowNavigationOnError(ValueExpression blockRowNavigationOnError)
  {
    _blockRowNavigationOnError = blockRowNavigationOnError;
  }

  /**
    * Tells the client component
    * what is the maximum amount of rows the client is supposed to handle.
    * This is useful for helping to decide the most optimal case in the
    * rendering of a tree
    */
  public final void setMaxClientRows(ValueExpression maxClientRows)
  {
    _maxClientRows = maxClientRows;
  }
  
  /**
   * The superclass properties are applied first, then each attribute of this tag is copied onto
   * its RichTree property key. A new attribute needs a field, a setter, a line here and a reset in
   * release.
   */
  protected void setProperties(FacesBean bean)
  {
    super.setProperties(bean);
    setProperty(bean,
                RichTree.INLINE_STYLE_KEY,
                _inlineStyle);
    setProperty(bean,
                RichTree.STYLE_CLASS_KEY,
                _styleClass);
    setProperty(bean,
                RichTree.SHORT_DESC_KEY,
                _shortDesc);
    // "unsecure" is applied as a set of strings, not a single value, which is why it uses a
    // different helper from the plain properties.
    setStringSetProperty(bean,
                RichTree.UNSECURE_KEY,
                _unsecure);
    setProperty(bean,
                RichTree.VISIBLE_KEY,
                _visible);
    setProperty(bean,
                RichTree.CUSTOMIZATION_ID_KEY,
                _customizationId);
    setProperty(bean,
                RichTree.CLIENT_COMPONENT_KEY,
                _clientComponent);
    // partialTriggers is a space-delimited list of ids, so it is applied as a string array rather
    // than a single string.
    setStringArrayProperty(bean,
                RichTree.PARTIAL_TRIGGERS_KEY,
                _partialTriggers);
    setProperty(bean,
                RichTree.SELECTION_EVENT_DELAY_KEY,
                _selectionEventDelay);
    setProperty(bean,
                RichTree.NON_SCROLLABLE_ROWS_KEY,
                _nonScrollableRows);
    setProperty(bean,
                RichTree.CONTEXT_MENU_ID_KEY,
                _contextMenuId);
    setProperty(bean,
                RichTree.ROW_SELECTION_KEY,
                _rowSelection);
    setProperty(bean,
                RichTree.FETCH_SIZE_KEY,
                _fetchSize);
    setProperty(bean,
                RichTree.CONTENT_DELIVERY_KEY,
                _contentDelivery);
    setProperty(bean,
                RichTree.DISPLAY_ROW_KEY,
                _displayRow);
    setProperty(bean,
                RichTree.DISPLAY_ROW_KEY_KEY,
                _displayRowKey);
    setProperty(bean,
                RichTree.ACTIVE_ROW_KEY_KEY,
                _activeRowKey);
    setProperty(bean,
                RichTree.EMPTY_TEXT_KEY,
                _emptyText);
    setProperty(bean,
                RichTree.SUMMARY_KEY,
                _summary);
    setProperty(bean,
                RichTree.CONTEXT_MENU_SELECT_KEY,
                _contextMenuSelect);
    setProperty(bean,
                RichTree.EDITING_MODE_KEY,
                _editingMode);
    setProperty(bean,
                RichTree.EXPAND_ALL_ENABLED_KEY,
                _expandAllEnabled);
    setProperty(bean,
                RichTree.AUTO_HEIGHT_ROWS_KEY,
                _autoHeightRows);
    setProperty(bean,
                RichTree.BLOCK_ROW_NAVIGATION_ON_ERROR_KEY,
                _blockRowNavigationOnError);
    setProperty(bean,
                RichTree.MAX_CLIENT_ROWS_KEY,
                _maxClientRows);
  }

  /**
   * Clears every attribute expression after super.release, so a reused tag handler does not carry
   * values from one use into the next.
   */
  public void release()
  {
    super.release();
    _activeRowKey = null;
    _autoHeightRows = null;
    _blockRowNavigationOnError = null;
    _clientComponent = null;
    _contentDelivery = null;
    _contextMenuId = null;
    _contextMenuSelect = null;
    _customizationId = null;
    _displayRow = null;
    _displayRowKey = null;
    _editingMode = null;
    _emptyText = null;
    _expandAllEnabled = null;
    _fetchSize = null;
    _inlineStyle = null;
    _maxClientRows = null;
    _nonScrollableRows = null;
    _partialTriggers = null;
    _rowSelection = null;
    _selectionEventDelay = null;
    _shortDesc = null;
    _styleClass = null;
    _summary = null;
    _unsecure = null;
    _visible = null;
  }

  // ---------------------------------------------------------- Private data

  // track whether super.setId was called
  private boolean _idSet;

  /**
   * Used only to derive a forced id when no explicit id is set.
   */
  private String _testId;

  private ValueExpression _inlineStyle;
  private ValueExpression _styleClass;
  private ValueExpression _shortDesc;
  private ValueExpression _unsecure;
  private ValueExpression _visible;
  /**
   * Kept because both doStartTag and setProperties still read it.
   */
  @Deprecated
  private ValueExpression _customizationId;
  private ValueExpression _clientComponent;
  private ValueExpression _partialTriggers;
  private ValueExpression _selectionEventDelay;
  private ValueExpression _nonScrollableRows;
  /**
   * Kept because setProperties still applies it.
   */
  @Deprecated
  private ValueExpression _contextMenuId;
  private ValueExpression _rowSelection;
  private ValueExpression _fetchSize;
  private ValueExpression _contentDelivery;
  private ValueExpression _displayRow;
  private ValueExpression _displayRowKey;
  private ValueExpression _activeRowKey;
  private ValueExpression _emptyText;
  private ValueExpression _summary;
  private ValueExpression _contextMenuSelect;
  private ValueExpression _editingMode;
  private ValueExpression _expandAllEnabled;
  private ValueExpression _autoHeightRows;
  private ValueExpression _blockRowNavigationOnError;
  private ValueExpression _maxClientRows;
}
