/*
 * Renders a table, tree or tree table child wrapped in generated chrome: a top toolbox with menus
 * and toolbars, a bottom status bar, a column context menu, a lazily fetched dialog popup and a
 * hidden detach window. On their normal path, encodeAll and visitChildrenForEncodingImpl build a
 * PanelCollectionHelper for the request. The helper scans the flattened children into a
 * CollectionChildInformation, parses the featuresOff set and creates transient menu and toolbar
 * components. FacetInfo moves application facets such as menus, toolbar and statusbar into those
 * components only for the pass and puts them back in finally blocks. A dialog fetch event is
 * decoded into a partial target on the popup, and PanelCollectionDialogHelper then builds the
 * sort, show/hide, reorder or resize dialog for that fetch.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.awt.AWTKeyStroke;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.input.RichInputNumberSpinbox;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectItem;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.input.RichSelectOneRadio;
import oracle.adf.view.rich.component.rich.input.RichSelectOrderShuttle;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.layout.RichToolbox;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.component.rich.output.RichPanelCollection;
import oracle.adf.view.rich.component.rich.output.RichSpacer;
import oracle.adf.view.rich.datatransfer.ClientEncoder;
import oracle.adf.view.rich.model.FilterableQueryDescriptor;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.FlattenedComponent;
import org.apache.myfaces.trinidad.component.TableUtils;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.component.UIXTree;
import org.apache.myfaces.trinidad.component.core.input.CoreSelectItem;
import org.apache.myfaces.trinidad.component.html.HtmlRowLayout;
import org.apache.myfaces.trinidad.component.html.HtmlTableLayout;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.SortCriterion;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.MessageFactory;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Renderer for panelCollection. A panelCollection is an aggregated three-piece set
 * of components; the top piece being a set of menus and a toolbar, the middle
 * being the aggregating child (table, tree or treeTable), and the bottom being a
 * statusbar. The panelCollection ensures that the menus/toolbar items and the
 * bottom status items reflect the actions of the child collection.
 *
 * @see RichPanelCollection
 */
public class PanelCollectionRenderer
  extends RichRenderer
{

  public PanelCollectionRenderer()
  {
    this(RichPanelCollection.TYPE);
  }

  /**
   * Lets a subclass supply another bean type; findTypeConstants later resolves the featuresOff and
   * defaultToolbarItemDisplay keys from that type.
   */
  protected PanelCollectionRenderer(FacesBean.Type nodeType)
  {
    super(nodeType);
  }

  /**
   * After the superclass handles its own constants for the type, a new PropertyKeys resolves the
   * two feature keys once and creates the shared detach window renderer. getFeaturesOff,
   * getDefaultToolbarItemDisplay and the detach dialog all read it.
   */
  @Override
  protected void findTypeConstants(FacesBean.Type nodeType,
                                   ClientMetadata metadata)
  {
    super.findTypeConstants(nodeType, metadata);
    // _propertyKeys is volatile, so other threads that read the field see the keys object assigned
    // here.
    _propertyKeys = new PropertyKeys(nodeType);
  }

  /**
   * Name of the client-side constructor used for this component's peer.
   */
  protected String getClientConstructor()
  {
    return "AdfRichPanelCollection";
  }

  /**
   * Overriden to skip the type component for content fetch requests of the
   * Dialogs.
   */
  @Override
  protected ClientComponent.Type getClientComponentType(
          FacesContext context,
          UIComponent component,
          FacesBean bean)
  {
    // The fetch test appends the popup id to this component's client id, so it is true only when
    // the request asks for the dialog popup's content.
    if (_isDialogFetchRequest(context,
                              RenderingContext.getCurrentInstance(),
                              getClientId(context, component)))
    {
      // Since we are returning content for the Dialog (via partial page rendering)
      // we do not want to write out the type component instance.
      return ClientComponent.Type.SKIP_ALWAYS;
    }
    else
    {
      return super.getClientComponentType(context, component, bean);
    }
  }

  /**
   * Looks for a panelCollectionDialogFetch client event queued for this component's client id. Any
   * other request decodes nothing here.
   */
  @Override
  public void decodeInternal(FacesContext context, UIComponent component,
                             String clientId)
  {
    ClientEvent event =
      ClientEventUtils.getEvent(context, clientId, "panelCollectionDialogFetch");
    if (event != null)
    {
      // return Popup with Dialog content
      RichPopup popup = _getAdvancedDialogPopup(component);
      // Adding the popup as a partial target is what puts it in the response. The dialog content
      // is built later by PanelCollectionDialogHelper during encoding or visiting. The popup is
      // created on demand if its facet is missing.
      RequestContext.getCurrentInstance().addPartialTarget(popup);
    }
  }

  /**
   * Handles only the detached key and passes every other key to the superclass. The bean either
   * holds Boolean true under the key or has the property cleared, never false.
   */
  @Override
  protected void decodeUnknownKey(
    FacesContext   context,
    UIComponent    component,
    FacesBean      bean,
    String         key,
    Object         value)
  {
    //if key is for detachment, set as property in bean else defer to
    //super method to decode
    if (_DETACHED_KEY.getName().equals(key))
    {
      boolean detached = false;
      if (value != null)
      {
        // Boolean.parseBoolean ignores case, so "TRUE" gives true, while "yes", "1" or any other
        // text gives false.
        detached = Boolean.parseBoolean(value.toString());
      }
      if (detached)
      {
        bean.setProperty(_DETACHED_KEY, detached);
      }
      else
      {
        // Storing null clears the value, so encodeAll, which tests for null, sends no detached
        // property to the client.
        bean.setProperty(_DETACHED_KEY, null);
      }
    }
    else
    {
      super.decodeUnknownKey(context, component, bean, key, value);
    }
  }

  /**
   * Skin selector used as the root style class of the panel.
   */
  @Override
  protected String getDefaultStyleClass(
    FacesContext       context,
    RenderingContext   arc,
    FacesBean          bean)
  {
    return "af|panelCollection";
  }

  /**
   * The root element's inline style starts with whatever getVisualRootStretchingStyles returns for
   * this component.
   */
  @Override
  protected String getPrependedInlineStyle(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean)
  {
    return getVisualRootStretchingStyles(context, rc, component, client, bean);
  }

  /**
   * Determines if this is a fetch request for the content of the Dialog used
   * in the PanelCollection. The Dialog is used to show sort options, resize
   * column options to show/hide options etc.
   */
  private boolean _isDialogFetchRequest(FacesContext context,
                                        RenderingContext rc,
                                        String clientId)
  {
    // check if the popup has been fetched (i.e. subencodable request)
    clientId = clientId + ":" + _POPUP_ID;
    // The popup's client id is the panel's client id plus ':' and the popup id; for example 'pc1'
    // becomes 'pc1:_PCPop'. The utility then reports whether that subtree is the target of a
    // subencodable content fetch.
    return ContentFetchUtils.isSubencodableFetchRequest(
      context,
      rc,
      clientId);
  }

  /**
   * Returns the child Popup facet that houses the dialog.
   */
  private RichPopup _getAdvancedDialogPopup(UIComponent component)
  {
    // Looks up the popup stored in the advanced dialog facet; the final argument passed here is
    // false.
    RichPopup popup =
            (RichPopup)RichRenderUtils.getSingleFacet(component,
                                                      _ADVANCED_DIALOG_POPUP_FACET,
                                                      RichPopup.class,
                                                      false);

    // When the facet is empty, a transient popup with lazyUncached delivery and the fixed id
    // _PCPop is created and stored in the facet. Being transient, it is not saved with the view
    // state, so a later request may create it again.
    if (popup == null)
    {
      popup =
              (RichPopup)FacesContext.getCurrentInstance().getApplication().
                      createComponent("oracle.adf.RichPopup");
      popup.setId(_POPUP_ID);
      popup.setContentDelivery("lazyUncached");
      popup.setTransient(true);
      component.getFacets().put(_ADVANCED_DIALOG_POPUP_FACET, popup);
    }
    return popup;
  }

  /*
   * Calculates the sortable columns information.
   * A rendered column that is sortable and has a sort property is considered
   * sortable.
   */
  private void _getSortableColumnAttributes(
    FacesContext context,
    UIComponent aggregateChild,
    final List<String> columnClientIds,
    final List<String> columnTitles,
    final List<String> columnSortProperties,
    final List<Boolean> columnSelectionState)
    throws IOException
  {
    // Fills the four parallel lists in flattened child order, one entry per rendered, sortable
    // column with a non-null sort property, so index i of every list describes the same column.
    ComponentProcessor<Object> componentProcessor =
      new ComponentProcessor<Object>()
      {
        public void processComponent(FacesContext context,
                                     ComponentProcessingContext cpContext,
                                     UIComponent component,
                                     Object callbackContext) throws IOException
        {
          if (component instanceof RichColumn)
          {
            RichColumn column = (RichColumn)component;
            if (column.isRendered() &&
                column.isSortable() &&
                column.getSortProperty() != null)
            {
              columnClientIds.add(column.getClientId(context));
              columnTitles.add(TableRendererUtils.getColumnHeaderText(column));
              columnSortProperties.add(column.getSortProperty());
              columnSelectionState.add(column.isSelected());
            }
          }
          // Whether or not the component itself qualified, a component with sub-columns is
          // descended into with this same processor, so qualifying columns at any nesting depth
          // are found.
          if (TableRendererUtils.hasSubColumn(component))
          {
            UIXComponent.processFlattenedChildren(context,
                                                  this,
                                                  component.getChildren(),
                                                  callbackContext);
          }
        }
      };
    // The scan starts from the collection's children with no callback context; results flow only
    // through the captured lists.
    UIXComponent.processFlattenedChildren(context,
                                          componentProcessor,
                                          aggregateChild.getChildren(),
                                          null);
  }


  /**
   * Orders display indices ascending and places a negative index after every non-negative one. For
   * example (2, 5) gives -3, (-1, 4) gives 1 so the -1 sorts later, (4, -1) gives -1, and equal
   * values give 0. The subtraction branch sees only non-negative values, so it cannot overflow.
   */
  private static int _CompareColumnIndices(final int index1,
                                           final int index2)
  {
    int ret_val;
    if ( index1 == index2 )
    {
      ret_val = 0;
    }
    else if ( index1 < 0 )
    {
      ret_val = ((index2 >= 0) ? 1 : -1);
    }
    else if( index2 < 0 )
    {
      ret_val = -1;
    }
    else
    {
      ret_val = index1 - index2;
    }
    return ret_val ;
  }

  /**
   * Acts only for a tree or tree table whose featuresOff turns off both showAsTopMenuItem and
   * showAsTopToolbarItem. It then sets the _afrPCFO descendant-effecting property to 1, saves the
   * previous value in slot 0 of the caller's one-element array, and returns true so the caller
   * knows to restore it. For every other case it returns false and changes nothing.
   */
  private boolean _setupTreeFeaturesOffFlag(RenderingContext rc, 
                                            PanelCollectionHelper helper,
                                            Serializable[] oldTreeFeaturesOffFlags)
  {
    CollectionType collectionType =
      helper.getCollectionInformation().collectionType;
    boolean isTree = (collectionType == CollectionType.TREE) || 
      (collectionType == CollectionType.TREE_TABLE);
    if (isTree && helper.isFeatureOff(Features.showAsTopMenuItem) && 
        helper.isFeatureOff(Features.showAsTopToolbarItem))
    {
      // If we are showing a tree and both the show as top menuitem and toolbaritem
      // have been turned off using featuresOff, the descendants are told so through
      // a descendant effecting property. The previous value is saved so that it
      // can be restored once our subtree has been processed.
      RichAdfRenderingContext arc = RichAdfRenderingContext.getRichAdfRenderingContext(rc);
      // Map.put returns the prior value, possibly null, and the caller writes exactly that value
      // back in its finally block.
      oldTreeFeaturesOffFlags[0] = 
        (Serializable)arc.getDescendantEffectingProperties().put("_afrPCFO", 1);
      return true;
    }
    return false;
  }

  /**
   * Overriden to visit the column/panel collection container and the contained
   * collection child for encoding. Children specified in the 'toolbar' and
   * 'menu' facet will already be rendered in the toolbar/menus and therefore
   * need not be visited for encoding.
   */
  @Override
  protected boolean visitChildrenForEncodingImpl(UIXComponent uixComponent,
                                                 VisitContext visitContext,
                                                 VisitCallback visitCallback)
  {
    // IOException from the helpers is rethrown as FacesException because this visit method does
    // not declare it.
    try
    {
      FacesContext facesContext = visitContext.getFacesContext();
      RenderingContext rc = RenderingContext.getCurrentInstance();
      String clientId = uixComponent.getClientId(facesContext);
      // if this is a fetch request (details dialog) for a collection child,
      // only visit the popup holding the dialog
      if (_isDialogFetchRequest(facesContext, rc, clientId))
      {
        // In a dialog fetch, the helper's constructor builds the requested dialog into the popup.
        // Only that popup is then visited, and its children are cleared afterwards.
        PanelCollectionDialogHelper helper =
                new PanelCollectionDialogHelper(facesContext, uixComponent);
        helper._visitDialog(uixComponent, visitContext, visitCallback);

        // prevent further rendering
        return false;
      }
      // isStretched makes the helper force the stretched layout whenever a collection child is
      // found, so a stretched panel always renders through the outer stretch layout.
      FacesBean bean = uixComponent.getFacesBean();
      // See if we have been wrapped in a layout manager; if so,
      // we have a stretched size
      boolean isStretched = isNextElementToBeStretched(facesContext);
      // create all the helper components needed for rendering the table (toolbar
      // menubar, columncontextmenu, statusbar etc)
      PanelCollectionHelper helper =
              new PanelCollectionHelper(facesContext,
                                        rc,
                                        uixComponent,
                                        getFeaturesOff(bean),
                                        getDefaultToolbarItemDisplay(bean),
                                        isStretched);
      // To enable proper data context we place this information
      // in the ADFRenderingContext
      RichAdfRenderingContext arc = RichAdfRenderingContext.getRichAdfRenderingContext(rc);
      // The child's client id stays null when no table, tree or tree table was found, and then no
      // descendant properties are published.
      String aggregateChildID = helper.getCollectionInformation().clientId;
      if (aggregateChildID != null)
      {
        // Descendants find this panel's client id under '_afrPCId' followed by the child id, and
        // the stretch flag under PC_STRETCH_FLAG followed by the same id; for child 'pc1:t1' the
        // first key is '_afrPCIdpc1:t1'.
        arc.getDescendantEffectingProperties().put("_afrPCId" + aggregateChildID, clientId);
        arc.getDescendantEffectingProperties().put(PC_STRETCH_FLAG + aggregateChildID, isStretched);
      }
      // Trees may need the descendant effecting tree features flag; it is
      // restored in the finally block no matter what.
      Serializable[] oldTreeFeaturesOffFlags =  new Serializable[] {null};
      // The flag must be set before the helper visits the subtree so that descendants see it
      // during the visit.
      boolean treeFeaturesOffsetup = _setupTreeFeaturesOffFlag(rc, helper, oldTreeFeaturesOffFlags);
      try
      {
        // delegate to PanelCollectionHelper method for visiting
        if (!helper._visitChildrenForEncodingImpl(facesContext,
                                                 uixComponent,
                                                 visitContext,
                                                 visitCallback))
        {
          // prevent further rendering
          return false;
        }
      }
      finally
      {
        // Restoring in finally, even when the visit throws, keeps this panel's value from staying
        // in place for components visited after this subtree.
        if (treeFeaturesOffsetup)
        {
          arc.getDescendantEffectingProperties().put("_afrPCFO",
                                                     oldTreeFeaturesOffFlags[0]);
        }
      }
    }
    catch (IOException e)
    {
      throw new FacesException(e);
    }
    // mark successful encoding of all children
    return true;
  }


  /**
   * Orchestrates the rendering of the PanelCollection: the top toolbox, the
   * collection child, the statusbar, the dialog popup and the detach dialog.
   */
  @Override
  protected void encodeAll(
    FacesContext      context,
    RenderingContext  rc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean) throws IOException
  {
    // The client id is computed first because both the dialog fetch test and the partial-render
    // test need it.
    String clientId = getClientId(context, component, client);
    // we output a different hierarcy of panels when running
    // through a printable or emailable page
    if (RichRenderUtils.isPrintableOrEmailablePage(rc))
    {
      // render only children in the collection (skip toolbar,menu,etc)
      encodeAllChildrenInContext(context, rc, component);
      return;
    }

    // The dialog and helper methods take a UIXComponent, so the component is cast once here.
    UIXComponent uixComp = (UIXComponent)component;
    // if this is a fetch request (details dialog) for a collection child,
    // encode the popup holding the dialog and return
    if ( _isDialogFetchRequest( context, rc, clientId ) )
    {
      // A dialog fetch writes only a div with the panel's id around the popup. The toolbox, the
      // collection and the status bar are not written.
      PanelCollectionDialogHelper helper =
              new PanelCollectionDialogHelper(context, component);
      helper._encodeDialog(context, rc, uixComp, client);
    }

    // for non-fetchable content - since the component renders differently
    // depending upon what is inside of it (i.e. all of the stamp stuff)
    // we should always render when a partial target is inside us.
    else if (! RichRenderUtils.containsPprTargets(rc, component, clientId))
    {
        // When containsPprTargets reports false, nothing at all is written for this panel in this
        // response.
        return;
    }
    // render the panelCollection hierarchy
    else
    {
      ResponseWriter writer = context.getResponseWriter();
      writer.startElement("div", component);
      // see if we have been wrapped in a layout manager
      boolean isStretched = isNextElementToBeStretched(context);
      // create all the helper components needed for rendering the table (toolbar
      // menubar, columncontextmenu, statusbar etc)
      PanelCollectionHelper helper =
              new PanelCollectionHelper(context,
                                        rc,
                                        component,
                                        getFeaturesOff(bean),
                                        getDefaultToolbarItemDisplay(bean),
                                        isStretched);
      // The id and the root attributes are written right after startElement, before any child
      // content, because attributes must precede nested elements.
      renderId(context, component, client);
      renderAllRootAttributes(context, rc, client, bean, false);
      renderRootStyleAttributes(context, rc, component, client, bean);

      // Output the ID of the aggregated child and, to enable proper data context,
      // place this information in the ADFRenderingContext
      RichAdfRenderingContext arc =
          RichAdfRenderingContext.getRichAdfRenderingContext(rc);
      String aggregateChildID =
          helper.getCollectionInformation().clientId;
      if (aggregateChildID != null)
      {
        // The root div's _afrAC attribute holds the collection child's client id.
        writer.writeAttribute(_AGGREGATED_CHILD_ID, aggregateChildID, null);
        arc.getDescendantEffectingProperties().put("_afrPCId" + aggregateChildID, clientId);
        arc.getDescendantEffectingProperties().put(PC_STRETCH_FLAG + aggregateChildID,  isStretched);
      }
      // Render attribute listing columns that has menuItems attached on client
      StringBuilder sb = new StringBuilder();
      // The ids of the columns that received a Columns menu item are encoded into the _afrClmWMn
      // attribute. _getColumnIdsWithMenus hands the encoder null both when no Columns menu was
      // built and when the list is empty.
      ClientEncoder encoder =
        RichRenderer.getRichRenderingContext(rc).getClientEncoder();
      encoder.appendObject(sb, helper._getColumnIdsWithMenus());
      writer.writeAttribute(_COL_IDS_WITH_MENUS_KEY, sb, null);
      // decodeUnknownKey stores only true or null under this key; a null value adds no client
      // property.
      Object detached = bean.getProperty(_DETACHED_KEY);
      if (detached != null)
      {
        client.addProperty(_DETACHED_KEY, detached);
      }
      // Trees may need the descendant effecting tree features flag; it is
      // restored in the finally block no matter what.
      Serializable[] oldTreeFeaturesOffFlags =  new Serializable[] {null};
      boolean treeFeaturesOffsetup = _setupTreeFeaturesOffFlag(rc, helper, oldTreeFeaturesOffFlags);
      try
      {
        // delegate to PanelCollectionHelper for the rendering of the collection
        helper._encodeAll(context, rc, uixComp, bean);
      }
      finally
      {
        if (treeFeaturesOffsetup)
        {
          arc.getDescendantEffectingProperties().put("_afrPCFO",
                                               oldTreeFeaturesOffFlags[0]);
        }
      }
      // render the popup for viewmenu options
      _renderPopup(context, rc, uixComp);
      // render the dialog for detached collection child window
      helper._renderDetachDialog(context, rc, component, client, bean );
      writer.endElement("div");
    }
  }

  /**
   * Encodes the advanced dialog popup, creating it if its facet is empty, within the panel's child
   * encoding context.
   */
  private void _renderPopup(FacesContext context, RenderingContext rc,
                            UIXComponent uixComp) throws IOException
  {
    RichPopup popup = _getAdvancedDialogPopup(uixComp);
    TableRendererUtils.encodeComponentInContext(context, rc, uixComp, popup);
  }


  /**
   * Converts featuresOff tokens into a map keyed by Features. A token containing 'columnsMenuItem'
   * maps to the column ids after its colon. The legacy tokens freeze, wrap and detach each turn
   * off one menu item and one toolbar item. Any other token must match an enum name exactly, and
   * an unknown token is logged and skipped. For example {"wrap", "statusBar", "bogus"} gives
   * wrapMenuItem, wrapToolbarItem and statusBar mapped to TRUE, plus one warning.
   */
  protected Map<Features, Object> getFeaturesOffMap(Set<String> featuresOff)
  {

    Map<Features, Object> offMap = new HashMap<Features, Object>(featuresOff.size());
    for (String feature:featuresOff)
    {
      // indexOf rather than equals lets both 'columnsMenuItem:c1,c2' and a bare 'columnsMenuItem'
      // match. The bare form yields an empty list, which _isColumnMenuVisible treats as hiding the
      // whole Columns menu.
      if (feature.indexOf(Features.columnsMenuItem.toString()) >= 0)
      {
        offMap.put(Features.columnsMenuItem, _getColumnsMenuItemFeatures(feature));
      }
      else
      {
        try
        {
          if (!_handleLegacyFeature(feature, offMap))
          {
            // valueOf is case-sensitive and throws IllegalArgumentException for an unknown name,
            // which the catch turns into a warning.
            Features f = Features.valueOf(feature);
            offMap.put(f, Boolean.TRUE);
          }
        }
        catch (IllegalArgumentException e)
        {
          _LOG.warning("EXC_UNRECOGNIZED_FEATURESOFF_FEATURE_NAME",
                         new Object[]{feature});
        }
      }
    }
    return offMap;
  }


  /**
   * Returns the comma-separated ids after the first colon, with every space removed; for example
   * 'columnsMenuItem: c1, c2' gives [c1, c2]. No colon, a colon at position 0, a trailing colon,
   * or only spaces after the colon all give an empty list. The non-empty result is the fixed-size
   * list from Arrays.asList.
   */
  private List<String> _getColumnsMenuItemFeatures(String feature)
  {
    int index = -1;
    if (((index = feature.indexOf(":")) > 0) && (index < (feature.length()-1)))
    {
      String colIds = feature.substring(index+1);
      if (colIds.length() > 0)
      {
        colIds = colIds.replaceAll(" ", "");
        if (!colIds.isEmpty())
        {
          String[] ids = colIds.split(",");
          return Arrays.asList(ids);
        }
      }
    }
    return Collections.emptyList();
  }


  /**
   * Maps the three legacy names to their paired menu and toolbar features. It returns true only
   * for those names, so the caller skips the enum lookup for them.
   */
  private boolean _handleLegacyFeature(String feature, Map<Features, Object> featuresOffMap)
  {
    boolean handled = false;
    if (feature.equals("freeze"))
    {
      featuresOffMap.put(Features.freezeMenuItem, Boolean.TRUE);
      featuresOffMap.put(Features.freezeToolbarItem, Boolean.TRUE);
      handled = true;
    }
    else if (feature.equals("wrap"))
    {
      featuresOffMap.put(Features.wrapMenuItem, Boolean.TRUE);
      featuresOffMap.put(Features.wrapToolbarItem, Boolean.TRUE);
      handled = true;
    }
    else if (feature.equals("detach"))
    {
      featuresOffMap.put(Features.detachMenuItem, Boolean.TRUE);
      featuresOffMap.put(Features.detachToolbarItem, Boolean.TRUE);
      handled = true;
    }
    return handled;
  }

  /**
   * This class might conveniently be treated as a container for all logic used in rendering
   * the collection. By turning it into a separate class we can scope the amount of
   * local data passed around to methods.
   */
  final
  class PanelCollectionHelper
  {
    /**
     * Builds all per-request state in a fixed order: collect collection-child info, apply
     * stretching, parse featuresOff, validate the application facets, create the column context
     * menu, then build the outer stretch layout with its toolboxes if the layout is not
     * auto-sized. It returns early without generated components when there are no children, no
     * collection child, or an invalid facet child. Fields such as _outerWrapper and
     * _columnContextMenu then stay null.
     */
    private PanelCollectionHelper(FacesContext context,
                                  RenderingContext arc,
                                  UIComponent component,
                                  Set<String> featuresOff,
                                  String defaultToolbarItemDisplay,
                                  boolean isStretched) throws IOException
    {
      if (component.getChildCount() == 0)
      {
        // With no children, collectionType stays null and heightIsAutoSized false. Later rendering
        // therefore takes the stretched path, which returns at once because _outerWrapper is null.
        _LOG.warning("CHILD_IN_COLLECTION_DECORATOR");
        return;
      }
      // iterate over collection children and build up _collectionInformation object
      UIXComponent.processFlattenedChildren(context,
                                            new FlattenedCollectionChildInformationProcessor(component),
                                            component.getChildren(),
                                            _collectionInformation);
      if (_collectionInformation.collectionType == null)
      {
        // we encountered a non-Collection child so bail out early as no other processing
        // should be performed on this element.
        return;
      }
      // If we are wrapped in a layout component, our size is set
      if (isStretched)
      {
       // This overrides the auto-sizing the child collection reported, so a stretched panel lays
       // out its toolbars through the outer stretch layout.
       _collectionInformation.heightIsAutoSized = false;
      }

      // Flag which determines whether the top level toolbar buttons show text
      // labels next to their images.
      _toolbarTextVisible = "iconAndText".equals(defaultToolbarItemDisplay);

      // Process the featuresoff attribute if it is present
      if (featuresOff != null && !featuresOff.isEmpty())
      {
        // featuresOff must be parsed before validation and before any component is created,
        // because every isFeatureOff call below reads _featuresOffMap. Without this step the map
        // stays empty and every feature is on.
        _processFeaturesOffAttribute(featuresOff);
      }

      // check for valid application defined menus and toolbars
      if (!(_validateAppDefinedItems(component)))
      {
        // we encountered an invalid facet child so bail out early as no other processing
        // should be performed on this element.
        return;
      }

      // At design time the heights become fixed: 4.2em for the top when an afterToolbar facet is
      // present, otherwise 2.0em, and 2.0em for the status bar. Outside design time both stay
      // 'auto'. Skin properties can still override them when rendering.
      if (arc.isDesignTime())
      {
        _toolbarTopHeight = _hasAppDefinedAfterToolbar ? "4.2em" : "2.0em";
        _toolbarBottomHeight = "2.0em";
      }

      // A detailStamp facet turns the freeze items off even when featuresOff left them on.
      if (_collectionInformation.detailStampIsPresent)
      {
        _turnFeatureOff(Features.freezeMenuItem);
        _turnFeatureOff(Features.freezeToolbarItem);
      }

      // set up the component elements used to decorate the
      // collection
      _createColumnContextMenu(context, component);

      // when the collection is not auto-sized, the toolbars and the collection
      // are laid out by an outer RichPanelStretchLayout
      if (!_collectionInformation.heightIsAutoSized)
      {
        // Only the stretched case creates the wrapper and its toolboxes here. The auto-sized path
        // creates its toolboxes at render or visit time instead.
        _createCompositeComponents(context, component);
      }
    }

    protected CollectionChildInformation getCollectionInformation()
    {
      return _collectionInformation;
    }

    ///////////////////////////////////
    // Rendering Helpers
    ///////////////////////////////////

    private void _renderAutoSizedContent(
      FacesContext      context,
      RenderingContext  rc,
      UIXComponent        component) throws IOException
    {
      // Writes up to three divs in order: the top toolbox (id suffix _ahTp, fixed height), the
      // collection child (_ahCt) and the status bar (_ahBt). After them come the panel's other
      // non-collection children. Each generated toolbox is a child of the component only while it
      // is encoded, and merged application facets are put back in the finally block.
      FacetInfo info = new FacetInfo();
      try
      {
        // Skin property values take precedence over the design-time or 'auto' defaults held in the
        // helper fields.
        String topHeight = TableRendererUtils.getSkinPropertyValue(
                                   RenderingContext.getCurrentInstance(),
                                   "af|panelCollection-tr-toolbar-height",
                                   _toolbarTopHeight);
        String bottomHeight = TableRendererUtils.getSkinPropertyValue(
                                   RenderingContext.getCurrentInstance(),
                                   "af|panelCollection-tr-statusbar-height",
                                   _toolbarBottomHeight);

        ResponseWriter writer = context.getResponseWriter();
        String clientId = component.getClientId(context);
        // render the top menu/toolbars if necessary
        if (_isTopBarShown(component))
        {
          // The toolbox must be created before the merge below, because the merge writes into the
          // groups that _createTopFacet assigns.
          _topToolbox = _createTopFacet(context, component);
          // so that we don't have to keep creating temporary lists or
          // use APIs that de-optimize the path, we add the facet to the
          // current hierarchy right before we decide to call encodeAll
          component.getChildren().add(_topToolbox);
          // we have to wrap the panelcollection's menus/ adf toolbar with
          // those appearing in the application
          _mergeAppDefinedMenuToolbar(component, info);
          // we always render a div since the "top"
          // needs the id _ahTp in order to work in the
          // "height:auto" case
          writer.startElement("div", null);
          writer.writeAttribute("style", "height:" + topHeight, null);
          writer.writeAttribute("id", createSubId(clientId,
                                                  _AUTO_HEIGHT_TOP_ID), null);
          TableRendererUtils.encodeComponentInContext(context,
                                                      rc,
                                                      component,
                                                      _topToolbox);

          // Removing the toolbox right after encoding keeps the generated component out of the
          // tree once this render is done.
          component.getChildren().remove(_topToolbox);
          writer.endElement("div");
        }

        // render the containing panelCollection
        writer.startElement("div", null);
        writer.writeAttribute("id", createSubId(clientId,
                                                _AUTO_HEIGHT_CENTER_ID), null);

        // Only the collection's ancestor that is a direct child of this panel is encoded here; the
        // other children are written by _renderNonCollectionChildren.
        encodeChildInContext(context, rc, component,
                _collectionInformation.directChildComponentOfPanelWithCollection);
        writer.endElement("div");

        // render the bottom statusbar if necessary
        if (_isStatusBarShown(component))
        {
          writer.startElement("div", null);
          writer.writeAttribute("style", "height:" + bottomHeight, null);
          writer.writeAttribute("id",  createSubId(clientId,
                                                   _AUTO_HEIGHT_BOTTOM_ID), null);

          // The bottom toolbox must exist before the merge, which sets its id and writes into
          // _statusbarGroup. _createBottomFacet always assigns that group, so the merge below runs
          // whenever the status bar is shown.
          _bottomToolbox = _createBottomFacet();
          component.getChildren().add(_bottomToolbox);
          if (_statusbarGroup != null)
          {
            // We need to wrap the panelcollection's statusbar
            // with the one provided through the facet
            _mergeAppDefinedStatusbar(component, info);
          }
          TableRendererUtils.encodeComponentInContext(context,
                                                      rc,
                                                      component,
                                                      _bottomToolbox);
          // clean up after ourselves
          component.getChildren().remove(_bottomToolbox);
          writer.endElement("div");
        }
        // render all children that aren't stamped within
        // a collection
        _renderNonCollectionChildren(context, rc, component);
      }
      finally
      {
        // Restoring in finally returns the moved application facet children to their facets even
        // when encoding throws.
        if (info != null)
        {
          // we need to clear our children or else they stick
          // around for too long
          _restoreAppDefinedPanels(component, info);
        }
      }
    }

    private void _renderStretchedContent(
      FacesContext      context,
      RenderingContext  rc,
      UIXComponent        component,
      FacesBean         bean) throws IOException
    {
      if (_outerWrapper == null)
      {
        // we encountered a non-Collection child so bail out early as no other processing
        // should be performed on this element.
        return;
      }

      // The outer wrapper is a child only for this render. The finally block removes it after the
      // facets are restored, so the panel's children match their earlier state.
      FacetInfo info = new FacetInfo();
      try
      {
        // add the outer RichPanelStretchLayout created for this collection
        component.getChildren().add(_outerWrapper);
        // merge all the application defined panels into the panels for this
        // panelCollection
        _mergeAppDefinedMenuToolbar(component, info);
        if (_statusbarGroup != null)
        {
          _mergeAppDefinedStatusbar(component, info);
        }
        // The wrapper's client component is made from the panel's bean but keyed by the wrapper's
        // own client id.
        ClientComponent clientComponent =
                PanelStretchLayoutRenderer.createClientComponent(rc, bean,
                                        _outerWrapper.getClientId(context));
        // Setting up and tearing down the children encoding context brackets the delegated render.
        // Teardown runs in finally, so a failure does not leave the context set up.
        component.setupChildrenEncodingContext(context, rc);
        try
        {
          // Render the start document div
          ResponseWriter writer =
                  encodeStretchedChildBegin(context, rc, null);
          // Render the stretched component
          delegateRenderer(context,
                           rc,
                           _outerWrapper,
                           clientComponent,
                           _outerWrapper.getFacesBean(),
                           _panelStretchLayoutRenderer);
          // Render the end divs
          encodeStretchedChildEnd(context, writer);
        }
        finally
        {
          component.tearDownChildrenEncodingContext(context, rc);
        }
        // render all children that aren't stamped within
        // a collection
        _renderNonCollectionChildren(context, rc, component);
      }
      finally
      {
        // always restore the application defined panels
        _restoreAppDefinedPanels(component, info);
        component.getChildren().remove(_outerWrapper);

      }
    }

    private boolean _visitAutoSizedContent(FacesContext facesContext,
                                        UIXComponent component,
                                        VisitContext visitContext,
                                        VisitCallback visitCallback) throws IOException
    {
      // Visits in the same order that _renderAutoSizedContent writes: top toolbox, collection
      // child, status bar, then the other children. A true result from visiting a toolbox means
      // the visit is complete, so the method returns true at once. The result of visiting the
      // collection child is not checked.
      FacetInfo info = new FacetInfo();
      try
      {
        // see if the top component should be visited
        if (_isTopBarShown(component))
        {
          _topToolbox = _createTopFacet(facesContext, component);
          // we add the facet to the current hierarchy right before visiting it
          component.getChildren().add(_topToolbox);
          // we have to wrap the panelcollection's menus/ adf toolbar with
          // those appearing in the application
          _mergeAppDefinedMenuToolbar(component, info);
          // visit the top component
          boolean done = _topToolbox.visitTree(visitContext, visitCallback);
          // The toolbox is detached before the done test, so an early return still leaves the
          // children as they were.
          component.getChildren().remove(_topToolbox);
          if (done)
          {
            return true;
          }
        }
        // visit the collection child
        _collectionInformation.directChildComponentOfPanelWithCollection.visitTree(visitContext, visitCallback);
        // see if the status bar should also be visited
        if (_isStatusBarShown(component))
        {
          // This path never built the status bar components in the constructor, so they are
          // created here for the visit.
          _bottomToolbox = _createBottomFacet();
          // we add the facet to the current hierarchy right before visiting it
          component.getChildren().add(_bottomToolbox);
          // _createBottomFacet has just assigned _statusbarGroup, so this merge runs on every pass
          // through this branch.
          if (_statusbarGroup != null)
            // We need to wrap the panelcollection's statusbar
            // with the one provided through the facet
            _mergeAppDefinedStatusbar(component, info);

          boolean done = _bottomToolbox.visitTree(visitContext, visitCallback);
          component.getChildren().remove(_bottomToolbox);
          if (done)
          {
            return true;
          }

        }

        // visit all children that aren't stamped within
        // a collection
        _visitNonCollectionChildren(facesContext, component, visitContext, visitCallback);
      }
      finally
      {
        // Restores every facet recorded in info, including on the early true returns above.
        _restoreAppDefinedPanels(component, info);
      }
      return false;
    }

    private boolean _visitStretchedContent(FacesContext facesContext,
                                      UIXComponent component,
                                      VisitContext visitContext,
                                      VisitCallback visitCallback) throws IOException
    {
      // The top facet, collection child and bottom facet are visited through the custom
      // _panelStretchLayoutRenderer, then the panel's other children. Last, the wrapper itself is
      // visited with its children and facets briefly emptied, so the wrapper node is reached
      // without its content being visited a second time. The method always returns false.
      if (_outerWrapper != null)
      {
        FacetInfo info = new FacetInfo();
        try
        {
          // add the outer RichPanelStretchLayout created for this collection
          component.getChildren().add(_outerWrapper);
          // merge all the application defined panels into the panels for this
          // panelCollection
          _mergeAppDefinedMenuToolbar(component, info);
          if (_statusbarGroup != null)
          {
            _mergeAppDefinedStatusbar(component, info);
          }

          // visit the children of the containing panelStretchLayout
          _panelStretchLayoutRenderer.visitChildrenForEncoding(_outerWrapper, visitContext, visitCallback);

          // visit all children that aren't stamped within
          // a collection
          _visitNonCollectionChildren(facesContext, component, visitContext, visitCallback);

          // create a copy of our collection's _outerWrapper children and facets
          List<UIComponent> wrapperChildrenList = _outerWrapper.getChildren();
          // A shallow copy lets the wrapper be stripped for its own visit and rebuilt in the same
          // order afterwards.
          List<UIComponent> wrapperChildrenTempList = new ArrayList<UIComponent> ();
          wrapperChildrenTempList.addAll(wrapperChildrenList);
          // do a shallow removal of the wrapper's children and facets
          wrapperChildrenList.clear();
          Map<String, UIComponent> wrapperFacetsMap =
                                _outerWrapper.getFacets();
          Map<String, UIComponent> wrapperFacetsTempMap =
                                new HashMap<String, UIComponent>();
          wrapperFacetsTempMap.putAll(wrapperFacetsMap);
          // Clearing the facets map removes the top and bottom toolboxes, so the wrapper visit
          // below does not reach them again.
          wrapperFacetsMap.clear();
          // now visit our now child-less outer wrapper
          _outerWrapper.visitTree(visitContext, visitCallback);
          //now that we are done w/ visiting, add back the children and facets
          wrapperChildrenList.addAll(wrapperChildrenTempList);
          // Puts the wrapper's original children and facets back after its own visit.
          wrapperFacetsMap.putAll(wrapperFacetsTempMap);


        }
        finally
        {
          // The wrapper is detached first, then the application facets are restored to the panel.
          component.getChildren().remove(_outerWrapper);
          // we need to clear our children or else they stick
          // around for too long
          _restoreAppDefinedPanels(component, info);
        }
      }
      return false;
    }

    /**
     * Undoes the menu/toolbar merge and, once a status bar group exists, the status bar merge. It
     * must receive the same FacetInfo that the merges filled.
     */
    private void _restoreAppDefinedPanels(UIComponent component, FacetInfo info)
    {
      _restoreAppDefinedMenuToolbar(component, info);
      if (_statusbarGroup != null)
      {
        _restoreAppDefinedStatusbar(component, info);
      }
    }

    /**
     * Chooses the auto-sized or stretched layout from the collection info. Then, when column
     * selection is enabled on the child, it encodes the column context menu by briefly adding it
     * as a child and removing it in finally.
     */
    private void _encodeAll(
        FacesContext         context,
        RenderingContext     rc,
        UIXComponent           component,
        FacesBean            bean) throws IOException
    {
      // render the panelcollection and its menus/toolbar and statusbar
      if (_collectionInformation.heightIsAutoSized)
      {
        _renderAutoSizedContent(context, rc, component);
      }
      else
      {
        _renderStretchedContent(context, rc, component, bean);
      }

      // columnSelectionIsEnabled is set only for tables and tree tables whose columnSelection is
      // 'single' or 'multiple', ignoring case.
      if (_collectionInformation.columnSelectionIsEnabled)
      {
        // render the column context menu
        List<UIComponent> children = component.getChildren();
        children.add(_columnContextMenu);

        try
        {
          TableRendererUtils.encodeComponentInContext(context,
                                                      rc,
                                                      component,
                                                      _columnContextMenu);
        }
        finally
        {
          children.remove(_columnContextMenu);
        }
      }
    }

    /**
     * Visits in the same order as rendering: the layout content, the column context menu, then the
     * advanced dialog popup. It always returns false, so the outer method also returns false after
     * a normal visit.
     */
    private boolean _visitChildrenForEncodingImpl(FacesContext      facesContext,
                                                  UIXComponent        component,
                                                  VisitContext      visitContext,
                                                  VisitCallback     visitCallback) throws IOException
    {
      // visit the panelcollection and its menus/toolbar and statusbar
      if (_collectionInformation.heightIsAutoSized)
      {
        _visitAutoSizedContent(facesContext, component, visitContext, visitCallback);
      }
      else
      {
        _visitStretchedContent(facesContext, component, visitContext, visitCallback);
      }

      if (_collectionInformation.columnSelectionIsEnabled)
      {
        // visit the column context menu
        List<UIComponent> children = component.getChildren();
        children.add(_columnContextMenu);

        try
        {
          _columnContextMenu.visitTree(visitContext, visitCallback);
        }
        finally
        {
          children.remove(_columnContextMenu);
        }
      }

      // visit the popup for viewmenu options
      RichPopup popup = PanelCollectionRenderer.this._getAdvancedDialogPopup(component);
      // The popup's children are cleared after visiting, so dialog content built for this request
      // is not carried into later ones.
      try
      {
        popup.visitTree(visitContext, visitCallback);
      }
      finally
      {
        popup.getChildren().clear();
      }

      return false;
    }

    // add items from one list to another on a given index
    private void _addItemsToList(List<UIComponent> destList, List<UIComponent> srcList, int insertStartIndex)
    {
      // Inserts srcList in order starting at insertStartIndex and shifts existing items right;
      // inserting [a, b] at 1 into [x, y] gives [x, a, b, y]. The start index must lie within
      // 0..destList.size().
      int size = srcList.size();
      // do a byindex insert of source items being insert at the given start index
      for (int indx = 0; indx < size; indx++)
      {
        destList.add(indx + insertStartIndex, srcList.get(indx));
      }
    }

    /**
     * Merges the application defined menu/toolbar items
     * with those of the panel collection.
     * <p>
     * This is done during the render phase
     *
     * @param component
     */
    private void _mergeAppDefinedMenuToolbar(UIComponent component, FacetInfo info)
    {
      // This early return also means no facet is recorded in info, so the later restore of
      // viewMenu finds nothing to put back.
      if (!_isTopBarShown(component))
      {
        // we have no menus or toolbar to merge so bail out
        return;
      }

      // By giving the top ToolBox a fixed id we ensure that it can
      // be added to the partial targets list as needed
      _topToolbox.setId("_tbx");
      // This must run while the facet children are still in place, because it reads the rendered
      // toolbar facets to match them against partial targets.
      _handleTopToolboxPartialTarget(component);

      // Do a save/restore approach for the app defined viewmenu
      List<UIComponent> visibleChildren = info.storeFacetInfo(component, "viewMenu");
      // The viewMenu facet is removed from the panel even when the menu bar is hidden, which is
      // why the restore puts it back unconditionally.
      if (_isMenuBarVisible() )
      {
        // add the application defined viewmenu items before the
        // panelcollection specific viewmenu items
        if (!visibleChildren.isEmpty() )
        {
          // The View menu is child 0 of the menu bar, so the application's view items are inserted
          // at the top of that menu.
          _addItemsToList(((UIComponent)_menubar.getChildren().get(0)).getChildren(), visibleChildren, 0);
        }
        // The application menus go in at index 0 only after the view items were inserted, because
        // afterwards the View menu is no longer child 0. The restore reverses this order.
        if (_hasAppDefinedMenus)
        {
          // DO a save/restore approach for the app defined menus
          visibleChildren = info.storeFacetInfo(component, "menus");
          // the application defined menus are added before the
          // panelcollection menus
          _addItemsToList(_menubar.getChildren(), visibleChildren, 0);
        }
      }
      if (_hasAppDefinedToolbar)
      {
        // Index 0 of the group holds the menu bar or the standard toolbar whenever either was
        // created, so application toolbars go after it; an empty group takes them at 0.
        List<UIComponent> children = _menuToolbarGroup.getChildren();
        visibleChildren = info.storeFacetInfo(component, "toolbar");
        // If there are no existing children then add the items at index 0. Otherwise skip
        // index 0 and add at index 1.
        _addItemsToList(children, visibleChildren, (children == null ||children.isEmpty()) ? 0 : 1);
      }

      // Secondary toolbar items are appended at the end of the group, after the standard and
      // application toolbars.
      if (_hasAppDefinedSecondaryToolbar)
      {
        visibleChildren = info.storeFacetInfo(component, "secondaryToolbar");
        List<UIComponent> toolbar = _menuToolbarGroup.getChildren();
        for (UIComponent child : visibleChildren)
        {
          toolbar.add(child);
        }
      }

      if (_hasAppDefinedAfterToolbar)
      {
        // add the application defined rendered buttons into the second toolbar
        visibleChildren = info.storeFacetInfo(component, "afterToolbar");
        // After-toolbar items go into their own group, which _createTopFacet adds as the second
        // child of the top toolbox.
        _addItemsToList(_afterToolbarGroup.getChildren(), visibleChildren, 0);
      }
    }


    private void _restoreAppDefinedMenuToolbar(UIComponent component, FacetInfo info)
    {
      // Removes the merged items by position and by the visible-child counts recorded during the
      // merge, then puts each facet back. The removal points mirror the insertion points: menus
      // and view items from the front, secondary items from the end, toolbar items from index 1 or
      // 0, after-toolbar items from the front. When a list is already too short, a warning is
      // logged instead of removing.
      if (_isMenuBarVisible())
      {
        // remove the top level application defined menus
        if (_hasAppDefinedMenus)
        {
          // Remove only the visible menu components added
          int size = info.getVisibleChildren("menus").size();
          for (int i=0; i<size; i++)
          {
            if (_menubar.getChildren().isEmpty())
            {
              _LOG.warning("Trying to remove when children is empty: _isMenuBarVisible + _hasAppDefinedMenus " + size);
            }
            else
            {
              _menubar.getChildren().remove(0);
            }
          }
          info.restoreFacetInfo(component, "menus");
        }

        // remove the application defined viewmenu items
        List<UIComponent> visibleChildren = info.getVisibleChildren("viewMenu");
        if (!visibleChildren.isEmpty())
        {
          int size = visibleChildren.size();
          // Once the application menus are removed, child 0 of the menu bar is the View menu
          // again.
          List<UIComponent> appMenu =
            ((UIComponent)_menubar.getChildren().get(0)).getChildren(); 
          for (int i=0; i<size; i++)
          {
            if (appMenu.isEmpty())
            {
              _LOG.warning("Trying to remove when children is empty: _isMenuBarVisible + visibleChildren " + size);
            }
            else
            {
              appMenu.remove(0);
            }
          }
        }
      }
      // The viewMenu facet is stored whether or not anything of it was merged
      info.restoreFacetInfo(component, "viewMenu");

      // The null test covers passes where no top toolbox was built, for example when the top bar
      // is not shown.
      if (_hasAppDefinedSecondaryToolbar && _menuToolbarGroup != null)
      {
        List<UIComponent> children = _menuToolbarGroup.getChildren();
        int size = info.getVisibleChildren("secondaryToolbar").size();
        for (int i=0; i<size; i++)
        {
          if (children.isEmpty())
          {
            _LOG.warning("Trying to remove when children is empty: _hasAppDefinedSecondaryToolbar + _menuToolbarGroup " + size);              
          }
          else
          {
            // Removing from the end matches the append in the merge. For example a group [menubar,
            // std, app1, sec1, sec2] with two recorded items becomes [menubar, std, app1].
            children.remove(children.size()-1);
          }
        }
        info.restoreFacetInfo(component, "secondaryToolbar");
      }


      if (_hasAppDefinedToolbar && _menuToolbarGroup != null)
      {
        List<UIComponent> children = _menuToolbarGroup.getChildren();
        int size = info.getVisibleChildren("toolbar").size();
        for (int i=0; i<size; i++)
        {
          // When either the menubar or the standard toolbar is present at index 0,
          // the application defined items start at index 1
          if (_isMenuBarVisible() || _isStandardToolbarVisible())
          {
            // The merge inserted at index 1 whenever the group was non-empty. At that point the
            // group held something only if the menu bar or the standard toolbar had been added.
            if (children.size() < 2)
            {
              _LOG.warning("Trying to remove entry at index of 1 when children size is < 2 " + size);                  
            }
            else
            {
              children.remove(1); // always remove at index 1, never at index 0
            }
          }
          else
          {
            if (children.isEmpty())
            {
              _LOG.warning("Trying to remove when children is empty: _hasAppDefinedToolbar + _menuToolbarGroup " + size);              
            }
            else
            {
              children.remove(0);
            }
          }
        }
        info.restoreFacetInfo(component, "toolbar");
      }

      if (_hasAppDefinedAfterToolbar && _afterToolbarGroup != null)
      {
        List<UIComponent> children = _afterToolbarGroup.getChildren();
        // remove the application defined rendered buttons
        int size = info.getVisibleChildren("afterToolbar").size();
        for (int i=0; i<size; i++)
        {
          if (children.isEmpty())
          {
            _LOG.warning("Trying to remove when children is empty: _hasAppDefinedAfterToolbar + _afterToolbarGroup " + size);              
          }
          else
          {
            children.remove(0);
          }          
        }
        info.restoreFacetInfo(component, "afterToolbar");
      }
    }


    ////////////////////////////////////////
    // initialization helpers
    ////////////////////////////////////////

    // creates the context popup menu used for column based operations
    private void _createColumnContextMenu(FacesContext context, UIComponent component) throws IOException
    {
      // Builds a popup holding one transient menu whose items depend on featuresOff:
      // freeze/unfreeze, the Columns submenu, a sort group, resize and wrap. Item ids carry the
      // popup id as a prefix, so they differ from the View menu items. The popup is created even
      // when column selection is off, but it is only encoded or visited when column selection is
      // enabled.
      _columnContextMenu = new RichPopup();
      _columnContextMenu.setId(_COLUMN_CONTEXT_MENU_ID);
      _columnContextMenu.setContentDelivery("immediate");
      RenderingContext rc = RenderingContext.getCurrentInstance();

      RichMenu panelMenu = new RichMenu();
      panelMenu.setTransient(true);
      // we have to set the menu unsecure such that it renders disabled menu items
      panelMenu.setUnsecure(_SET_WITH_DISABLED);
      _columnContextMenu.getChildren().add(panelMenu);
      List<UIComponent> contextMenuChildren = panelMenu.getChildren();
      // Feature: freeze menuitem support
      if (!isFeatureOff(Features.freezeMenuItem))
      {
        // Passing _COLUMN_CONTEXT_MENU_ID as the prefix gives ids such as '_clmCxt_frzMn',
        // distinct from '_frzMn' in the View menu.
        _createFreezeMenuItems(rc, contextMenuChildren, _COLUMN_CONTEXT_MENU_ID);
      }
      if (_isColumnMenuVisible())
      {
        // This runs before any View menu is created, so when it runs it is the call that fills
        // _columnIdsWithMenus. The later View menu call finds a non-null list and skips recording.
        _createColumnsMenu(context, rc, component, contextMenuChildren, _COLUMN_CONTEXT_MENU_ID);
      }
      if (!isFeatureOff(Features.sortMenuItem))
      {
        UIXGroup group = new UIXGroup();
        group.setTransient(true);
        List<UIComponent> groupChildren = group.getChildren();
        contextMenuChildren.add(group);
        _createSortMenu(rc, groupChildren, _COLUMN_CONTEXT_MENU_ID);
      }
      // Feature: resize menuitem support
      if (!isFeatureOff(Features.resizeColumnsMenuItem))
      {
        _createResizeMenuItem(rc, contextMenuChildren, _COLUMN_CONTEXT_MENU_ID);
      }
      // Feature: wrap menuitem support
      if (!isFeatureOff(Features.wrapMenuItem))
      {
        _createWrapMenuItem(rc, contextMenuChildren, _COLUMN_CONTEXT_MENU_ID);
      }
    }

    // check for valid application defined menus and toolbars
    private boolean _validateAppDefinedItems(UIComponent component)
    {
      // Sets the five _hasAppDefined flags according to whether each facet list is empty, then
      // checks the child types of the facets. The first invalid child of a facet logs a warning,
      // clears that facet's flag and makes the result false, which stops the constructor before
      // any component is created. The viewMenu facet is not type-checked.
      List<UIComponent> menusFacet =
        RichRenderUtils.getFacetList(component, "menus", false);
      List<UIComponent> viewMenuFacet =
        RichRenderUtils.getFacetList(component, "viewMenu", false);
      List<UIComponent> toolbarFacet =
        RichRenderUtils.getFacetList(component, "toolbar", false);
      List<UIComponent> secondaryToolbarFacet =
        RichRenderUtils.getFacetList(component, "secondaryToolbar", false);
      List<UIComponent> afterToolbarFacet =
        RichRenderUtils.getFacetList(component, "afterToolbar", false);
      _hasAppDefinedMenus = !(menusFacet.isEmpty());
      _hasAppDefinedViewMenus = !(viewMenuFacet.isEmpty());
      _hasAppDefinedToolbar = !(toolbarFacet.isEmpty());
      _hasAppDefinedSecondaryToolbar = !(secondaryToolbarFacet.isEmpty());
      _hasAppDefinedAfterToolbar = !(afterToolbarFacet.isEmpty());
      boolean isValid = true;

      if (_hasAppDefinedMenus)
      {
        // "menus" items must be RichMenus or flattening components other than groups
        for (UIComponent facet : menusFacet)
        {
          // Accepted children are a RichMenu, or a flattening component that is not a UIXGroup; a
          // UIXGroup holding menus is therefore rejected.
          if (!(facet instanceof RichMenu) &&
              ((facet instanceof UIXGroup) ||
               !(facet instanceof FlattenedComponent)))
          {
            if (_LOG.isWarning())
            _LOG.warning("FACET_MUST_BE_MENU_COMPONENT",
                                         new Object[]{"menus"});
            _hasAppDefinedMenus = false;
            isValid = false;
            break;
          }
        }
      }

      if (_hasAppDefinedToolbar)
      {
        // "toolbar" items must be toolbars, menubars or flattening components
        // other than groups
        for (UIComponent facet : toolbarFacet)
        {
          if (!(facet instanceof RichToolbar) &&
              !(facet instanceof RichMenuBar) &&
              ((facet instanceof UIXGroup) ||
               !(facet instanceof FlattenedComponent)))
          {
            if (_LOG.isWarning())
            _LOG.warning("FACET_MUST_BE_RICHTOOLBAR_COMPONENT",
                                         new Object[]{"toolbar"});
            _hasAppDefinedToolbar = false;
            isValid = false;
            break;
          }
        }
      }

      if (_hasAppDefinedSecondaryToolbar)
      {
        for (UIComponent facet : secondaryToolbarFacet)
        {
          if (!(facet instanceof RichToolbar) &&
              !(facet instanceof RichMenuBar) &&
              ((facet instanceof UIXGroup) ||
               !(facet instanceof FlattenedComponent)))
          {
            if (_LOG.isWarning())
            _LOG.warning("FACET_MUST_BE_RICHTOOLBAR_COMPONENT",
                                         new Object[]{"secondaryToolbar"});
            _hasAppDefinedSecondaryToolbar = false;
            isValid = false;
            break;
          }
        }
      }

      if (_hasAppDefinedAfterToolbar)
      {
        // "afterToolbar" items must be toolbars, menubars or flattening components
        for (UIComponent facet : afterToolbarFacet)
        {
          // Unlike toolbar and secondaryToolbar, afterToolbar accepts any FlattenedComponent,
          // groups included.
          if (!(facet instanceof RichToolbar) &&
              !(facet instanceof RichMenuBar) &&
              !(facet instanceof FlattenedComponent))
          {
            if (_LOG.isWarning())
            _LOG.warning("FACET_MUST_BE_RICHTOOLBAR_COMPONENT",
                                         new Object[]{"afterToolbar"});
            _hasAppDefinedAfterToolbar = false;
            isValid = false;
            break;
          }
        }
      }
      return isValid;
    }

    //create the top components (toolbar, menu) by instantiating them
    //and adding them to the component tree
    private RichToolbox _createTopFacet(FacesContext context,
                                        UIComponent component) throws IOException
    {
      // Creates a transient toolbox whose first child is a group holding, in order, the menu bar
      // (View then Format) and the standard toolbar, each only when visible. A second group for
      // after-toolbar items follows when that facet exists. The method reassigns
      // _menuToolbarGroup, _menubar, _standardToolbar and _afterToolbarGroup, which the merge and
      // restore then use.
      RenderingContext rc = RenderingContext.getCurrentInstance();
      RichToolbox topToolbox = new RichToolbox();
      topToolbox.setTransient(true);
      _menuToolbarGroup = new UIXGroup();
      _menuToolbarGroup.setTransient(true);
      // we add a group to the top toolbox
      topToolbox.getChildren().add(_menuToolbarGroup);
      List<UIComponent> menuToolbarChildren = _menuToolbarGroup.getChildren();

      if (_isMenuBarVisible())
      {
        // add a menubar to the group
        _menubar = new RichMenuBar();
        _menubar.setTransient(true);
        List<UIComponent> topMenus = _menubar.getChildren();
        menuToolbarChildren.add(_menubar);
        _createViewMenu(context, rc, component, topMenus);
        // create the "format" menubar unless the features have turned
        // it off
        if (_isFormatMenuVisible())
        {
          // Even when the features leave it visible, the Format menu is added only when column
          // selection is enabled on the child.
          if (_collectionInformation.columnSelectionIsEnabled)
            _createFormatMenu(rc, topMenus);
        }
      }

      if (_isStandardToolbarVisible())
      {
        _standardToolbar = new RichToolbar();
        _standardToolbar.setId(_TOOLBAR_ID);
        // create standard toolbar items such as qbe, freeze, detach, wrap etc.
        _createStandardToolbarItems(context, rc, component, _standardToolbar);
        menuToolbarChildren.add(_standardToolbar);
      }
      if (_hasAppDefinedAfterToolbar)
      {
        // add a group to hold the application defined toolbars;
        // the merging is delayed until rendering
       _afterToolbarGroup = new UIXGroup();
       _afterToolbarGroup.setTransient(true);
       topToolbox.getChildren().add(_afterToolbarGroup);
      }
      return topToolbox;

    }

    // create statusbar, containing statusbar items like rows selected, columns hidden,
    // columns frozen etc.
    private RichToolbox _createBottomFacet()
    {
      // create a toolbox to hold the bottom status bar
      RenderingContext arc = RenderingContext.getCurrentInstance();
      // Creates the transient status bar toolbox and assigns _statusbarGroup. For a plain tree the
      // group stays empty, so only an application statusbar facet can fill it.
      RichToolbox bottomToolbox = new RichToolbox();
      bottomToolbox.setTransient(true);
      bottomToolbox.setStyleClass("af|panelCollection::statusbar");

      _statusbarGroup = new UIXGroup();
      _statusbarGroup.setTransient(true);

      bottomToolbox.getChildren().add(_statusbarGroup);
      if (_collectionInformation.collectionType != CollectionType.TREE)
      {
        RichToolbar statusbar = new RichToolbar();
        statusbar.setTransient(true);
        // make the toolbar flex to take up all the available space
        statusbar.setFlex(1000);
        _statusbarGroup.getChildren().add(statusbar);
        _createStandardStatusbarItems(arc, statusbar);
      }
      return bottomToolbox;

    }

    private void _createCompositeComponents(FacesContext context, UIComponent component) throws IOException
    {
      // Builds the transient stretch layout used as the outer wrapper, with the top toolbox as its
      // 'top' facet and the status toolbox as its 'bottom' facet, each only when shown. The
      // overridden renderer below supplies the collection child as the center.
      _outerWrapper = new RichPanelStretchLayout();
      _outerWrapper.setTransient(true);
      _outerWrapper.setId(_OUTER_WRAPPER_ID);

      Map outerWrapperFacets = _outerWrapper.getFacets();

      if (_isTopBarShown(component))
      {
        // Top Facet
        _topToolbox = _createTopFacet(context, component);
        outerWrapperFacets.put("top", _topToolbox);
      }

      if (_isStatusBarShown(component))
      {
        // Status Bar
        _bottomToolbox = _createBottomFacet();
        outerWrapperFacets.put("bottom", _bottomToolbox);
      }
    }

    private boolean _isTopBarShown(UIComponent component)
    {
      // A rendered application facet among toolbar, afterToolbar, secondaryToolbar, viewMenu and
      // menus shows the bar at once. Otherwise the bar needs a generated item: a visible standard
      // toolbar, a Format menu with column selection, or a Columns item for non-trees. After that,
      // a per-type check requires a visible View or Format menu, or a toolbar item that is not
      // turned off.
      boolean topToolbarShown = !(RichRenderUtils.getFacetList(component, "toolbar", true).isEmpty()) ||
                         !(RichRenderUtils.getFacetList(component, "afterToolbar", true).isEmpty()) ||
                         !(RichRenderUtils.getFacetList(component, "secondaryToolbar", true).isEmpty()) ||
                         !(RichRenderUtils.getFacetList(component, "viewMenu", true).isEmpty()) ||
                         !(RichRenderUtils.getFacetList(component, "menus", true).isEmpty());  
      
      // do not show top toolbar if there are no visible buttons
      if (!topToolbarShown)
      {
        // For example, a table without a filter model and with featuresOff 'viewMenu formatMenu
        // freeze detach wrap': the standard toolbar is hidden, Format is off, and Columns is
        // hidden because viewMenu is off, so the bar is not shown.
        topToolbarShown = _isStandardToolbarVisible() ||
                        (_isFormatMenuVisible() && _collectionInformation.columnSelectionIsEnabled) ||
                        // for trees do not show top toolbar when only children menu is visible
                        ((_collectionInformation.collectionType != CollectionType.TREE) &&
                             _isColumnsViewMenuItemVisible());
 
        if (topToolbarShown)
        {
          switch (_collectionInformation.collectionType)
          {
          case TABLE:
              topToolbarShown = _isViewMenuVisible() || _isFormatMenuVisible() ||
                                !isFeatureOff(Features.freezeToolbarItem) ||
                                !isFeatureOff(Features.detachToolbarItem) ||
                                !isFeatureOff(Features.wrapToolbarItem) ||
                                !isFeatureOff(Features.freezeToolbarItem);
              break;
          case TREE:
              topToolbarShown = _isViewMenuVisible() || 
                                !isFeatureOff(Features.showAsTopToolbarItem);
              break;
          case TREE_TABLE:
              topToolbarShown = _isViewMenuVisible() || _isFormatMenuVisible() ||
                                !isFeatureOff(Features.freezeToolbarItem) ||
                                !isFeatureOff(Features.detachToolbarItem) ||
                                !isFeatureOff(Features.wrapToolbarItem) ||
                                !isFeatureOff(Features.freezeToolbarItem) ||
                                !isFeatureOff(Features.showAsTopToolbarItem);
              break;
          }
        }
      }
      
      return topToolbarShown;
    }


    private boolean _isStatusBarShown(UIComponent component)
    {
      // Status Bar
      boolean shown = false;
      // This also refreshes _hasAppDefinedStatusbar from the rendered statusbar facet; the merge
      // and restore depend on that flag, so this must run before them. A plain tree shows the bar
      // only when that facet has content. Other types show it unless statusBar is off.
      if (!isFeatureOff(Features.statusBar))
      {
        List<UIComponent> statusbarFacet =
                RichRenderUtils.getFacetList(component, "statusbar", true);
        _hasAppDefinedStatusbar = !(statusbarFacet.isEmpty());
        shown = ((_collectionInformation.collectionType !=
                 CollectionType.TREE) || _hasAppDefinedStatusbar);
      }
      return shown;
    }


    private void _createViewMenu( FacesContext context, RenderingContext rc,
                                  UIComponent component, List<UIComponent> topMenus)
                                  throws IOException
    {
      // The View menu is always created as the menu bar's first child, but its rendered flag
      // follows _isViewMenuVisible, so a hidden View menu still holds index 0 for the
      // application's view items. Its content, in order: a columns group, freeze items, detach,
      // tree navigation groups, a sort/reorder group, and a QBE group when filtering is supported.
      RichMenu viewMenu = _addMenuIntoParentMenu(topMenus,
        rc.getTranslatedString(_VIEW_MENU_TEXT_KEY),
        rc.getTranslatedString(_VIEW_MENU_TIP_KEY),
        _VIEW_MENU_ID);
      viewMenu.setRendered(_isViewMenuVisible());
      List<UIComponent> viewMenuChildren = viewMenu.getChildren();

      UIXGroup group = new UIXGroup();
      group.setTransient(true);
      List<UIComponent> groupChildren = group.getChildren();
      viewMenuChildren.add(group);

      boolean isTree = (_collectionInformation.collectionType == CollectionType.TREE);
      if (!isTree)
      {
        // Feature: columns menuitem support
        if (_isColumnsViewMenuItemVisible())
        {
          _createColumnsMenu(context, rc, component, groupChildren, null);
        }
      }
      if (_collectionInformation.columnSelectionIsEnabled)
      {
        // Feature: freeze menuitem support
        if (!isFeatureOff(Features.freezeMenuItem))
        {
          _createFreezeMenuItems(rc, viewMenuChildren, null);
        }
      }
      if (!isTree)
      {
        // Feature: detach menuitem support
        if (!isFeatureOff(Features.detachMenuItem))
        {
          String text = null;
          String selectedText = null;
          // The detach item is an antonym item whose text alternates between detach and reduce.
          // When the panel already has the detached attribute, it starts with the reduce text.
          if (component.getAttributes().containsKey(_DETACHED_KEY.getName()))
          {
            text = rc.getTranslatedString(_REDUCE_MENUITEM_TEXT_KEY);
            selectedText = rc.getTranslatedString(_DETACH_MENUITEM_TEXT_KEY);
          }
          else
          {
            text = rc.getTranslatedString(_DETACH_MENUITEM_TEXT_KEY);
            selectedText = rc.getTranslatedString(_REDUCE_MENUITEM_TEXT_KEY);
          }
          _addMenuItemIntoParentMenu(viewMenuChildren,
                                      text,
                                      null, _DETACH_MENUITEM_ID,
                                      "antonym", false, selectedText, null);
        }
      }

      // Feature: expand/collapse menuitems
      if (_collectionInformation.isChildSubClassOfTree())
      {
        _createTreeViewMenus(rc, viewMenuChildren);
      }

      group = new UIXGroup();
      group.setTransient(true);
      groupChildren = group.getChildren();
      viewMenuChildren.add(group);
      // Feature: Sort menuitem support
      if (!isFeatureOff(Features.sortMenuItem))
        {
          // Sort is offered for every table, and for tree tables only with column selection; plain
          // trees never get it here.
          if (_collectionInformation.columnSelectionIsEnabled ||
              _collectionInformation.collectionType == CollectionType.TABLE)
          {
            _createSortMenu(rc, groupChildren, null);
          }
        }
      // Feature: Reorder menuitem support
      if (!isFeatureOff(Features.reorderColumnsMenuItem))
      {
        if (_collectionInformation.columnReorderingIsPossible)
        {
          RichCommandMenuItem reorderMenu = _addMenuItemIntoParentMenu(groupChildren,
            rc.getTranslatedString(_REORDER_MENUITEM_TEXT_KEY),
            null, _REORDER_MENUITEM_ID, null, false, null, null);
            // The reorder item exists once two rendered, visible, non-row-header columns are
            // found. It is disabled when the child's DISABLE_COLUMN_REORDERING_KEY attribute is
            // true.
            if (_collectionInformation.columnReorderingIsDisabled)
            {
              reorderMenu.setDisabled(true);
            }
        }
      }

      // The QBE item is a check item whose initial selection mirrors whether the filter is
      // currently visible.
      if (_collectionInformation.filteringIsSupported)
      {
        group = new UIXGroup();
        group.setTransient(true);
        groupChildren = group.getChildren();
        viewMenuChildren.add(group);
        // Feature: QBE support
        _addMenuItemIntoParentMenu(groupChildren,
          rc.getTranslatedString(_TOOLBARS_QBE_MENUITEM_TEXT_KEY),
          null, _QBE_MENUITEM_ID, "check", _collectionInformation.filterIsVisible, null, null);
      }
    }

    // creates the columns menu with submenus
    private void _createColumnsMenu(FacesContext context, RenderingContext rc, UIComponent component,
                                    List<UIComponent> columnsMenuParentList, final String prefixId) throws IOException
    {
      // The first caller creates _columnIdsWithMenus and is the only one that records ids. Later
      // calls for another parent still build menu items but skip recording, so each column id
      // appears in the list only once.
      final boolean addToColIds = _columnIdsWithMenus == null;
      if (addToColIds)
      {
        _columnIdsWithMenus = new ArrayList<String>(10);
      }
      // With a prefix, the submenu id is the prefix plus '_clmns', for example '_clmCxt_clmns';
      // the View menu passes null and gets '_clmns'.
      RichMenu columnsMenu = _addMenuIntoParentMenu(columnsMenuParentList,
        rc.getTranslatedString(_COLUMNS_MENU_TEXT_KEY),
        (prefixId != null) ? prefixId + _COLUMNS_MENU_ID : _COLUMNS_MENU_ID);

      List<UIComponent> columnsMenuChildren = columnsMenu.getChildren();

      // we always add the show all menuitem option
      _addMenuItemIntoParentMenu(columnsMenuChildren,
        rc.getTranslatedString(_COLUMNS_SHOWALL_MENUITEM_TEXT_KEY),
        prefixId, _COLUMNS_SHOWALL_MENUITEM_ID, null, false, null, null);

      UIXGroup group = new UIXGroup();
      group.setTransient(true);
      columnsMenuChildren.add(group);

      // add the columns list to the columns menu
      if (_collectionInformation.collectionType != null)
      {
        // Shared state object that holds the submenu items. They are only added to
        // the parent component once all the columns have been processed
        final ColumnsMenuState columnsMenuState = new ColumnsMenuState();
        // builds the column hierarchy of each collection child and adds a
        // menu entry for every column
        ComponentProcessor<ColumnsMenuState> columnsMenuProcessor =
          new ComponentProcessor<ColumnsMenuState>()
          {
            public void processComponent(FacesContext context,
                                         ComponentProcessingContext cpContext,
                                         UIComponent child,
                                         ColumnsMenuState state) throws IOException
            {
              // Only collection components produce entries. Each gets a root node keyed by its own
              // client id and a tree of its qualifying columns, and, when at least one column
              // qualified, menu entries ordered by display index.
              if (!(child instanceof UIXCollection))
              {
                return;
              }
              ColumnTreeNode rootNode = new ColumnTreeNode(child.getClientId(context));
              _addColumnNodes(context, child, rootNode);
              if (rootNode.getChildCount() == 0)
              {
                return;
              }
              // order the columns the way they are displayed
              rootNode.sortChildren(context, child);
              // Entries go to state.groupChildren, which are moved into the group after 'Show All'
              // once every child has been processed.
              _addColumnsToMenu(context, child, rootNode, state.groupChildren,
                                rootNode.isFlat(), addToColIds, prefixId);
            }

            private void _addColumnNodes(FacesContext context,
                                         final UIComponent parent,
                                         ColumnTreeNode parentNode) throws IOException
            {
              UIXComponent.processFlattenedChildren(context,
                new ComponentProcessor<ColumnTreeNode>()
                {
                  public void processComponent(FacesContext context,
                                               ComponentProcessingContext cpContext,
                                               UIComponent child,
                                               ColumnTreeNode node) throws IOException
                  {
                    // Skips non-columns, unrendered columns, row headers, and columns whose id was
                    // listed after 'columnsMenuItem:' in featuresOff.
                    if (!(child instanceof RichColumn) || !child.isRendered())
                    {
                      return;
                    }
                    RichColumn column = (RichColumn)child;
                    if (TableRendererUtils.isRowHeader(column, false) ||
                        !_isChildColumnVisibleInColumnsSubMenu(column.getId()))
                    {
                      return;
                    }
                    ColumnTreeNode childNode = new ColumnTreeNode(column.getClientId(context));
                    childNode.setHeaderText(TableRendererUtils.getColumnHeaderText(column));
                    childNode.setShowRequired(column.isShowRequired());
                    childNode.setVisible(column.isVisible());
                    // The comparison with the parent's nodeStamp facet is by identity; a match
                    // later disables the column's menu item.
                    childNode.setNodeStampColumn(parent.getFacet("nodeStamp") == column);
                    node.addChild(childNode);
                    if (TableRendererUtils.hasSubColumn(column))
                    {
                      // Nested columns are collected recursively under their group's node; at each
                      // level only column children are considered.
                      _addColumnNodes(context, column, childNode);
                    }
                  }
                },
                parent.getChildren(),
                parentNode);
            }
          };
        UIXComponent.processFlattenedChildren(context,
                                              columnsMenuProcessor,
                                              component.getChildren(),
                                              columnsMenuState);
        // now that all columns were processed, add the submenu entries/items
        columnsMenuChildren.addAll(columnsMenuState.columnsMenuChildren);
        group.getChildren().addAll(columnsMenuState.groupChildren);
      }
    }

    /**
     * Walks one level of the column tree. A node with children becomes a submenu filled
     * recursively, and a leaf becomes a check item that is selected when the column is visible.
     * Nodes without header text are skipped and not counted, and the return value counts the
     * entries made at this level only.
     */
    final int _addColumnsToMenu(FacesContext context,
                                UIComponent aggregateChild,
                                ColumnTreeNode treeNode,
                                List<UIComponent> menuChildren,
                                boolean isRootFlat,
                                boolean addToColIds,
                                String prefixId)
    {
      int menusAdded = 0;
      for (ColumnTreeNode node : treeNode.getChildren())
      {
        String clientId = node.getColumnClientId();
        String columnText = node.getHeaderText();
        if (columnText == null)
        {
          // the column was determined not to contain text so skip adding to columns
          // menu
          continue;
        }
        else
        {
          menusAdded++;
        }
        // if we have children columns, we wish to add them as a submenu,
        // otherwise we add them as menuitems
        if (node.getChildCount() > 0)
        {
          RichMenu columnMenu = _addMenuIntoParentMenu(menuChildren, columnText, null);
          _addColumnsToMenu( context, aggregateChild, node, columnMenu.getChildren(), false,
                             addToColIds, prefixId);
        }
        else
        {
          // Derives ids from the client id. With collection id 'pc1:t1' and column id 'pc1:t1:c2',
          // the scoped id is 'c2' and the menu id '_shwClmc2'. For a nested 'pc1:t1:g1:c3' the
          // scoped id is 'g1:c3', and the menu id keeps only the text after its first colon,
          // giving '_shwClmc3'.
          String columnScopedId = clientId.substring(_collectionInformation.clientId.length() + 1);
          String menuId =_COLUMNS_SHOWCOLUMN_MENUITEM_ID + columnScopedId.substring(columnScopedId.indexOf(":") + 1);
          RichCommandMenuItem columnMenu = _addMenuItemIntoParentMenu( menuChildren, columnText,
            prefixId, menuId, "check", node.isVisible(), null, null);

          // Items for required columns and for the nodeStamp column are disabled.
          if (node.isShowRequired() || node.isNodeStampColumn())
          {
            columnMenu.setDisabled(true);
          }

          // The scoped id, not the menu id, is recorded (for example 'g1:c3'), and this list later
          // becomes the _afrClmWMn attribute.
          if (addToColIds)
          {
            // record that we added a menuItem for this column
            _columnIdsWithMenus.add(columnScopedId);
          }
        }
      }
      return menusAdded;
    }

    // creates the sort section of the view menu if present
    private void _createSortMenu( RenderingContext adfContext, List<UIComponent> sortMenuParentList,
                                  String prefixId)
    {
      // Adds a Sort submenu holding an ascending/descending radio pair in a group and, for tables
      // only, an Advanced item. The submenu itself gets no id, while its items take the prefix.
      RichMenu sortMenu = _addMenuIntoParentMenu(sortMenuParentList,
        adfContext.getTranslatedString(_SORT_MENU_TEXT_KEY),
          null);
      List<UIComponent> sortMenuChildren = sortMenu.getChildren();

      UIXGroup group = new UIXGroup();
      group.setTransient(true);
      List<UIComponent> groupChildren = group.getChildren();
      sortMenuChildren.add(group);
      _addMenuItemIntoParentMenu(groupChildren,
         adfContext.getTranslatedString(_SORT_ASCENDING_MENUITEM_TEXT_KEY),
         prefixId, _SORT_ASCENDING_MENUITEM_ID, "radio", false, null, null);
      _addMenuItemIntoParentMenu(groupChildren,
         adfContext.getTranslatedString(_SORT_DESCENDING_MENUITEM_TEXT_KEY),
         prefixId, _SORT_DESCENDING_MENUITEM_ID, "radio", false, null, null);

      if (_collectionInformation.collectionType == CollectionType.TABLE)
      {
        _addMenuItemIntoParentMenu(sortMenuChildren,
          adfContext.getTranslatedString(_SORT_ADVANCED_MENUITEM_TEXT_KEY),
          prefixId, _SORT_ADVANCED_MENUITEM_ID, null, false, null, null);
      }
    }

    private void _createFreezeMenuItems( RenderingContext adfContext,
                                         List<UIComponent> parentList,
                                         String prefixId)
    {
      // Freeze and Unfreeze are added directly to the parent list, not inside a group.
      _addMenuItemIntoParentMenu(parentList,
         adfContext.getTranslatedString(_FREEZE_MENUITEM_TEXT_KEY),
         prefixId, _FREEZE_MENUITEM_ID, null, false, null, null);
      _addMenuItemIntoParentMenu(parentList,
          adfContext.getTranslatedString(_UNFREEZE_MENUITEM_TEXT_KEY),
          prefixId, _UNFREEZE_MENUITEM_ID, null, false, null, null);
    }

    private void _createTreeViewMenus(RenderingContext adfContext,
                                      List<UIComponent> viewMenuChildren)
    {
      // The first group holds an antonym item that starts selected with the Collapse text and has
      // Expand as its selected text. Four expand/collapse-all items follow when expandAllEnabled
      // is true. The second group is added only if it receives showAsTop and goToTop (these need a
      // pathStamp facet) or a scroll item.
      UIXGroup group = new UIXGroup();
      group.setTransient(true);
      List<UIComponent> groupChildren = group.getChildren();
      // the expand/collapse group always contains at least one entry
      viewMenuChildren.add(group);
      _addMenuItemIntoParentMenu(groupChildren,
       adfContext.getTranslatedString(_COLLAPSE_MENUITEM_TEXT_KEY),
          null, _EXPAND_MENUITEM_ID, "antonym", true,
          adfContext.getTranslatedString(_EXPAND_MENUITEM_TEXT_KEY), null);
      // build the other items only if the collection has expandAllEnabled set
      if (_collectionInformation.expandAllIsEnabled)
      {
        _addMenuItemIntoParentMenu(groupChildren,
         adfContext.getTranslatedString(_EXPAND_ALL_BELOW_MENUITEM_TEXT_KEY),
          null, _EXPAND_ALL_BELOW_MENUITEM_ID, null, false, null, null);
        _addMenuItemIntoParentMenu(groupChildren,
         adfContext.getTranslatedString(_COLLAPSE_ALL_BELOW_MENUITEM_TEXT_KEY),
         null, _COLLAPSE_ALL_BELOW_MENUITEM_ID, null, false, null, null);
        _addMenuItemIntoParentMenu(groupChildren,
          adfContext.getTranslatedString(_EXPAND_ALL_MENUITEM_TEXT_KEY),
          null, _EXPAND_ALL_MENUITEM_ID, null, false, null, null);
        _addMenuItemIntoParentMenu(groupChildren,
          adfContext.getTranslatedString(_COLLAPSE_ALL_MENUITEM_TEXT_KEY),
          null, _COLLAPSE_ALL_MENUITEM_ID, null, false, null, null);
      }
      group = new UIXGroup();
      group.setTransient(true);
      groupChildren = group.getChildren();
      // Feature: showAsTop support
      if (_collectionInformation.pathStampIsPresent &&
          !isFeatureOff(Features.showAsTopMenuItem))
      {
        _addMenuItemIntoParentMenu(groupChildren,
          adfContext.getTranslatedString(_SHOW_AS_TOP_MENUITEM_TEXT_KEY),
           null, _SHOW_AS_TOP_MENUITEM_ID, null, false, null, null);
        _addMenuItemIntoParentMenu(groupChildren,
          adfContext.getTranslatedString(_GO_TO_TOP_MENUITEM_TEXT_KEY),
          null, _GO_TO_TOP_MENUITEM_ID, null, false, null, null);
      }
      // Feature: scrollToFirst support
      if (!isFeatureOff(Features.scrollToFirstMenuItem))
      {
        // The scroll items carry Ctrl+Home and Ctrl+End accelerators built as AWT key strokes.
        _addMenuItemIntoParentMenu(groupChildren,
          adfContext.getTranslatedString(_SCROLL_TO_FIRST_MENUITEM_TEXT_KEY),
          null, _SCROLL_TO_FIRST_MENUITEM_ID, null, false, null,
          AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_HOME, KeyEvent.CTRL_MASK));
      }
      // Feature: scrollToLast support
      if (!isFeatureOff(Features.scrollToLastMenuItem))
      {
        _addMenuItemIntoParentMenu(groupChildren,
          adfContext.getTranslatedString(_SCROLL_TO_LAST_MENUITEM_TEXT_KEY),
          null, _SCROLL_TO_LAST_MENUITEM_ID, null, false, null,
            AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_END, KeyEvent.CTRL_MASK));
      }
      if (groupChildren.size() > 0)
      {
        viewMenuChildren.add(group); //add last viewmenu child
      }
    }

    private void _createFormatMenu(RenderingContext adfContext, List<UIComponent> topMenus)
    {
      // Feature: format menu support
      String formatText = adfContext.getTranslatedString(_FORMAT_MENU_TEXT_KEY);
      // The translated label serves as both the text and the short description, and the Format
      // menu gets no id.
      RichMenu formatMenu = _addMenuIntoParentMenu(topMenus, formatText, formatText, null);
      List<UIComponent> formatMenuChildren = formatMenu.getChildren();
      // Feature: resize menuitem support
      if (!isFeatureOff(Features.resizeColumnsMenuItem))
      {
        _createResizeMenuItem(adfContext, formatMenuChildren, null);
      }
      // Feature: wrap menuitem support
      if (!isFeatureOff(Features.wrapMenuItem))
      {
        _createWrapMenuItem(adfContext, formatMenuChildren, null);
      }
    }

    private void _createResizeMenuItem( RenderingContext adfContext,
                                        List<UIComponent> parentList,
                                        String prefixId)
    {
      _addMenuItemIntoParentMenu(parentList,
        adfContext.getTranslatedString(_RESIZECOLUMNS_MENUITEM_TEXT_KEY),
         prefixId, _RESIZECOLUMN_MENUITEM_ID, null, false, null, null);
    }

    private void _createWrapMenuItem( RenderingContext adfContext,
                                      List<UIComponent> parentList,
                                      String prefixId )
    {
      // Wrap is a check item that starts unselected.
      _addMenuItemIntoParentMenu(parentList,
        adfContext.getTranslatedString(_WRAP_MENUITEM_TEXT_KEY),
          prefixId, _WRAP_MENUITEM_ID, "check", false, null, null);
    }

    private RichMenu _addMenuIntoParentMenu(List<UIComponent> menuChildren,
                                            String text, String id)
    {
     return _addMenuIntoParentMenu(menuChildren, text, null, id);
    }

    private RichMenu _addMenuIntoParentMenu(List<UIComponent> menuChildren, String text,
                                            String shortDesc, String id)
    {
      // Creates a transient menu and appends it to the list; an id is set only when one is given,
      // otherwise the menu has no explicit id.
      RichMenu menu = new RichMenu();
      menu.setTransient(true);
      menu.setText(text);
      menu.setShortDesc(shortDesc);
      menu.setUnsecure(_SET_WITH_DISABLED);
      menuChildren.add(menu);
      if (id != null)
      {
        menu.setId(id);
      }
      return menu;
    }

    final RichCommandMenuItem _addMenuItemIntoParentMenu(List<UIComponent> menuChildren, String text, String prefixId,
                                  String id, String type, boolean isSelected, String selectedText,
                                  AWTKeyStroke accelerator)
    {
      // Unlike menus, items come from the application's component factory and are not marked
      // transient. Every item uses partial submit and lists 'disabled' as unsecure. The prefix
      // applies only when an id is given: prefix '_clmCxt' with id '_wrpMn' gives '_clmCxt_wrpMn'.
      // Type, selection, selected text and accelerator are set only when supplied.
      RichCommandMenuItem menuItem =
        (RichCommandMenuItem)FacesContext.getCurrentInstance().getApplication().createComponent(
                   "oracle.adf.RichCommandMenuItem");
      menuItem.setUnsecure(_SET_WITH_DISABLED);
      menuItem.setText(text);
      menuItem.setPartialSubmit(true);
      menuChildren.add(menuItem);
      if (id != null)
      {
        if (prefixId != null)
        {
           id = prefixId + id;
        }
        menuItem.setId(id);
      }
      if (type != null)
      {
        menuItem.setType(type);
      }
      if (isSelected)
      {
        menuItem.setSelected(true);
      }
      if (selectedText != null)
      {
        menuItem.setSelectedText(selectedText);
      }
      if (accelerator != null)
      {
        menuItem.setAccelerator(accelerator);
      }
      return menuItem;
    }

    private void _createStandardToolbarItems( FacesContext context, RenderingContext arc,
                                              UIComponent component,
                                              RichToolbar toolbar)
    {
      // Builds the standard toolbar in order: a QBE check button in its own group when filtering
      // is supported, a group for freeze and detach, tree buttons, then a wrap button added
      // directly to the toolbar. Each button's icons come from skin selectors resolved to raw
      // URIs.
      List<UIComponent> toolbarChildren = toolbar.getChildren();
      UIXGroup group = null;
      String imageUri = null;
      String disabledImageUri = null;
      // Feature: QBE support
      if (_collectionInformation.filteringIsSupported)
      {
        group = new UIXGroup();
        group.setTransient(true);
        List<UIComponent> groupChildren = group.getChildren();
        toolbarChildren.add(group);

        Icon icon = arc.getIcon("af|panelCollection::qbe-icon");
        imageUri = RichRenderUtils.getSkinIconRawUri(context, arc, icon);
        // Depressed icon URI
        Icon depressedIcon = arc.getIcon("af|panelCollection::qbe-depressed-icon");
        String depressedIconURI = RichRenderUtils.getSkinIconRawUri(context,
                                                                  arc, depressedIcon);

        // Hover icon URI
        Icon hoverIcon = arc.getIcon("af|panelCollection::qbe-hover-icon");
        String hoverIconURI = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                              hoverIcon);

        // QBE defaults are set up here
        RichCommandToolbarButton filterButton =
              _addButtonIntoToolbar(groupChildren, imageUri,
                                    null /* disabled URI */,
                                    depressedIconURI, hoverIconURI,
                                    "check", null,
                                    arc.getTranslatedString(_TOOLBARS_QBE_MENUITEM_TEXT_KEY),
                                    _QBE_TOOLBARITEM_ID);
        // The QBE button has no disabled icon and no text, only a tooltip, and starts selected
        // when the filter is visible.
        filterButton.setSelected(_collectionInformation.filterIsVisible);
      }
      // For a plain tree neither freeze nor detach qualifies, so this group stays empty.
      group = new UIXGroup();
      group.setTransient(true);
      toolbarChildren.add(group);
      List<UIComponent> groupChildren =  group.getChildren();
      // Feature: freeze toolbaritem support
      if (_collectionInformation.columnSelectionIsEnabled
          && !isFeatureOff(Features.freezeToolbarItem))
      {
        Icon icon = arc.getIcon("af|panelCollection::freeze-icon");
        imageUri = RichRenderUtils.getSkinIconRawUri(context, arc, icon);
        Icon disabledIcon = arc.getIcon("af|panelCollection::freeze-disabled-icon");
        disabledImageUri =
                RichRenderUtils.getSkinIconRawUri(context, arc, disabledIcon);
        String itemText = arc.getTranslatedString(_FREEZE_MENUITEM_TEXT_KEY);
        String itemTextTip =  arc.getTranslatedString(_FREEZE_TIP_TEXT_KEY);

        // Depressed icon URI
        Icon depressedIcon = arc.getIcon("af|panelCollection::freeze-depressed-icon");
        String depressedIconURI = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                                    depressedIcon);
        // Hover icon URI
        Icon hoverIcon = arc.getIcon("af|panelCollection::freeze-hover-icon");
        String hoverIconURI = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                                hoverIcon);
        _addButtonIntoToolbar(groupChildren, imageUri, disabledImageUri,
                              depressedIconURI, hoverIconURI, "check", itemText, itemTextTip,
                              _FREEZE_TOOLBARITEM_ID);
      }
      // Feature: detach toolbaritem support
      String itemText = null;
      String itemTextTip = null;
      if (_collectionInformation.collectionType != CollectionType.TREE &&
          !isFeatureOff(Features.detachToolbarItem))
      {
        // As in the View menu, an existing detached attribute switches to the reduce text; here
        // the tooltip uses the reduce text as well.
        if (component.getAttributes().containsKey(_DETACHED_KEY.getName()))
        {
          itemText = arc.getTranslatedString(_REDUCE_MENUITEM_TEXT_KEY);
          itemTextTip = arc.getTranslatedString(_REDUCE_MENUITEM_TEXT_KEY);
        }
        else
        {
          itemText =  arc.getTranslatedString(_DETACH_MENUITEM_TEXT_KEY);
          itemTextTip = arc.getTranslatedString(_DETACH_TIP_TEXT_KEY);
        }
        Icon icon = arc.getIcon("af|panelCollection::maximize-icon");
        imageUri = RichRenderUtils.getSkinIconRawUri(context, arc, icon);

        // Depressed icon URI
        Icon depressedIcon = arc.getIcon("af|panelCollection::maximize-depressed-icon");
        String depressedIconURI = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                                    depressedIcon);
        // Hover icon URI
        Icon hoverIcon = arc.getIcon("af|panelCollection::maximize-hover-icon");
        String hoverIconURI = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                                hoverIcon);
        _addButtonIntoToolbar(groupChildren, imageUri, null, depressedIconURI,
                              hoverIconURI, null, itemText, itemTextTip,
                              _DETACH_TOOLBARITEM_ID);
      }
      // Feature: Tree support
      if (_collectionInformation.isChildSubClassOfTree())
      {
        _createTreeToolbarItems(context, arc, toolbarChildren);
      }
      // Feature: Wrap toolbaritem support
      if (_collectionInformation.columnSelectionIsEnabled &&
          !isFeatureOff(Features.wrapToolbarItem))
      {
        itemText =  arc.getTranslatedString(_WRAP_MENUITEM_TEXT_KEY);
        itemTextTip = arc.getTranslatedString(_WRAP_TIP_TEXT_KEY);
        Icon icon = arc.getIcon("af|panelCollection::wrap-icon");
        imageUri = RichRenderUtils.getSkinIconRawUri(context, arc, icon);
        Icon disabledIcon = arc.getIcon("af|panelCollection::wrap-disabled-icon");
        disabledImageUri =
          RichRenderUtils.getSkinIconRawUri(context, arc, disabledIcon);

        // Depressed icon URI
        Icon depressedIcon = arc.getIcon("af|panelCollection::wrap-depressed-icon");
        String depressedIconURI = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                                    depressedIcon);
        // Hover icon URI
        Icon hoverIcon = arc.getIcon("af|panelCollection::wrap-hover-icon");
        String hoverIconURI = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                                hoverIcon);
        _addButtonIntoToolbar(toolbarChildren, imageUri, disabledImageUri,
                              depressedIconURI, hoverIconURI, "check", itemText,
                              itemTextTip, _WRAP_TOOLBARITEM_ID);
      }
    }

    private void _createTreeToolbarItems( FacesContext context, RenderingContext arc,
                                          List<UIComponent> toolbarChildren)
    {
      // Feature: showAsTop support
      // create showAsTop/Goup/GoToTop toolbar buttons
      if (_collectionInformation.pathStampIsPresent &&
        !isFeatureOff(Features.showAsTopToolbarItem))
      {
        // Adds Go Up, Go To Top and Show As Top buttons to one group, in that order, only when a
        // pathStamp facet exists and showAsTopToolbarItem is on. None of them has text, only a
        // tooltip.
        UIXGroup group = new UIXGroup();
        group.setTransient(true);
         toolbarChildren.add(group);
        List<UIComponent> groupChildren = group.getChildren();
        String imageUri = null;
        Icon icon = arc.getIcon("af|panelCollection::go-up-icon");
        imageUri = RichRenderUtils.getSkinIconRawUri(context, arc, icon);
        Icon disabledIcon = arc.getIcon("af|panelCollection::go-up-disabled-icon");
        String disabledImageUri =
          RichRenderUtils.getSkinIconRawUri(context, arc, disabledIcon);

        // Depressed icon URI
        Icon depressedIcon = arc.getIcon("af|panelCollection::go-up-depressed-icon");
        String depressedIconURI = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                                    depressedIcon);
        // Hover icon URI
        Icon hoverIcon = arc.getIcon("af|panelCollection::go-up-hover-icon");
        String hoverIconURI = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                                hoverIcon);
        _addButtonIntoToolbar(groupChildren, imageUri, disabledImageUri,
                              depressedIconURI, hoverIconURI, null, null,
                              arc.getTranslatedString(_GO_UP_TOOLBARITEM_TEXT_KEY),
                              _GO_UP_TOOLBARITEM_ID);

        icon = arc.getIcon( "af|panelCollection::go-to-top-icon");
        imageUri = RichRenderUtils.getSkinIconRawUri(context, arc, icon);
        disabledIcon = arc.getIcon("af|panelCollection::go-to-top-disabled-icon");
        disabledImageUri = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                             disabledIcon);

        // Depressed icon URI
        depressedIcon = arc.getIcon("af|panelCollection::go-to-top-depressed-icon");
        depressedIconURI = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                             depressedIcon);
        // Hover icon URI
        hoverIcon = arc.getIcon("af|panelCollection::go-to-top-hover-icon");
        hoverIconURI = RichRenderUtils.getSkinIconRawUri(context, arc, hoverIcon);
        _addButtonIntoToolbar(groupChildren, imageUri, disabledImageUri,
                              depressedIconURI, hoverIconURI, null, null,
                              arc.getTranslatedString(_GO_TO_TOP_MENUITEM_TEXT_KEY),
                              _GO_TO_TOP_TOOLBARITEM_ID);
        icon = arc.getIcon("af|panelCollection::show-as-top-icon");
        imageUri = RichRenderUtils.getSkinIconRawUri(context, arc, icon);
        disabledIcon = arc.getIcon("af|panelCollection::show-as-top-disabled-icon");
        disabledImageUri = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                             disabledIcon);

        // Depressed icon URI
        depressedIcon = arc.getIcon("af|panelCollection::show-as-top-depressed-icon");
        depressedIconURI = RichRenderUtils.getSkinIconRawUri(context, arc,
                                                             depressedIcon);
        // Hover icon URI
        hoverIcon = arc.getIcon("af|panelCollection::show-as-top-hover-icon");
        hoverIconURI = RichRenderUtils.getSkinIconRawUri(context, arc, hoverIcon);
        // create showasTop toolbarbutton
        _addButtonIntoToolbar(groupChildren, imageUri, disabledImageUri,
                              depressedIconURI, hoverIconURI, null, null,
                              arc.getTranslatedString(_SHOW_AS_TOP_MENUITEM_TEXT_KEY),
                              _SHOW_AS_TOP_TOOLBARITEM_ID);
      }
    }

    private RichCommandToolbarButton _addButtonIntoToolbar( List<UIComponent> parentList,
                                                  String imageURI, String disabledImageURI,
                                                  String depressedImageURI, String hoverImageURI,
                                                  String type, String text,
                                                  String toolTipText, String id)
    {
      // Creates a transient partial-submit button. Text is applied only when
      // defaultToolbarItemDisplay is 'iconAndText'; otherwise the button carries just its icon and
      // tooltip. The depressed and hover icons are set only for non-null URIs, while the disabled
      // icon is set even when null.
      RichCommandToolbarButton button = new RichCommandToolbarButton();
      button.setTransient(true);
      button.setIcon(imageURI);
      button.setDisabledIcon(disabledImageURI);
      button.setUnsecure(_SET_WITH_DISABLED);
      if (depressedImageURI != null)
      {
        button.setDepressedIcon(depressedImageURI);
      }
      if (hoverImageURI != null)
      {
        button.setHoverIcon(hoverImageURI);
      }
      if (text != null)
      {
        if ( _toolbarTextVisible )
        {
          button.setText(text);
        }
      }
      if (type != null)
      {
        button.setType(type);
      }
      if (toolTipText != null)
      {
        button.setShortDesc(toolTipText);
      }
      if (id != null)
      {
        button.setId(id);
      }
      // All of the buttons placed require partial submission.
      button.setPartialSubmit(true);
      parentList.add(button);
      return button;
    }

    private void _createStandardStatusbarItems(RenderingContext rc, RichToolbar statusbar)
    {
      // Adds label/count pairs in separate groups: rows selected only for multiple row selection,
      // columns hidden for non-trees, and columns frozen in every case.
      List<UIComponent> statusbarChildren = statusbar.getChildren();
      // Statusbar item: rows selected
      if (_collectionInformation.rowSelectionIsMultiple)
      {
        UIXGroup group = new UIXGroup();
        group.setTransient(true);
        List<UIComponent> groupChildren = group.getChildren();
        statusbarChildren.add(group);
        _addTextItemPairIntoStatusbar(groupChildren,
          rc.getTranslatedString(_ROWS_SELECTED_TEXT_KEY),
          _ROWS_SELECTED_TEXT_ID, _ROWS_SELECTED_COUNT_ID);
      }
      // columns hidden is not shown for trees
      if (_collectionInformation.collectionType != CollectionType.TREE)
      {
        UIXGroup group = new UIXGroup();
        group.setTransient(true);
        List<UIComponent> groupChildren = group.getChildren();
        statusbarChildren.add(group);
        // Statusbar item: columns hidden
        _addTextItemPairIntoStatusbar(groupChildren,
             rc.getTranslatedString(_COLUMNS_HIDDEN_TEXT_KEY),
             _COLUMNS_HIDDEN_TEXT_ID, _COLUMNS_HIDDEN_COUNT_ID);
      }
      
      UIXGroup group = new UIXGroup();
      group.setTransient(true);
      List<UIComponent> groupChildren = group.getChildren();
      statusbarChildren.add(group);
      // Statusbar item: columns frozen
      _addTextItemPairIntoStatusbar(groupChildren,
        rc.getTranslatedString(_COLUMNS_FROZEN_TEXT_KEY),
        _COLUMNS_FROZEN_TEXT_ID, _COLUMNS_FROZEN_COUNT_ID);
    }

    private void _addTextItemPairIntoStatusbar( List<UIComponent> parentList,
                                                String text, String textId, String countId)
    {
     RichOutputText outputText;

      // The count text gets no value here, only its fixed id and style class.
      outputText = new RichOutputText();
      outputText.setValue(text);
      outputText.setId(textId);
      outputText.setStyleClass("af|panelCollection::statusbar-text-item");
      // the statusbar texts are updated on the client
      outputText.setClientComponent(true);
      parentList.add(outputText);

      outputText = new RichOutputText();
      outputText.setId(countId);
      outputText.setStyleClass("af|panelCollection::statusbar-count-item");
      outputText.setClientComponent(true);
      parentList.add(outputText);
    }

    private void _mergeAppDefinedStatusbar(UIComponent component, FacetInfo info)
    {
      // Fixes the bottom toolbox id to '_bTbx' so it can be a partial target, and checks partial
      // targets before the facet is moved. The rendered statusbar facet items are then appended
      // after the generated status toolbar.
      _bottomToolbox.setId(_BOTTOM_TOOLBOX_ID);
      _handleBottomToolboxPartialTarget(component);

      if (_hasAppDefinedStatusbar)
      {
        List<UIComponent> statusbarFacet =
                                info.storeFacetInfo(component, "statusbar");
        List<UIComponent> children = _statusbarGroup.getChildren();

        for ( UIComponent facet : statusbarFacet)
        {
          children.add(facet);
        }
      }
    }

    private void _restoreAppDefinedStatusbar(UIComponent component, FacetInfo info)
    {
      if (_hasAppDefinedStatusbar)
      {
        // Removes from the end as many items as the merge appended, then puts the facet back; a
        // group [statusToolbar, s1, s2] with two recorded items returns to [statusToolbar].
        List<UIComponent> children = _statusbarGroup.getChildren();
        int size = info.getVisibleChildren("statusbar").size();
        for (int i=0; i<size; i++)
        {
          if (children.isEmpty())
          {
            _LOG.warning("Trying to remove when children is empty _restoreAppDefinedStatusbar" + size);
          }
          else
          {
           children.remove(children.size()-1);
          }
        }
        info.restoreFacetInfo(component, "statusbar");
      }
    }

    ////////////////////////////////////////
    // dialog helper
    ////////////////////////////////////////

    private void _renderDetachDialog(FacesContext context,
                                     RenderingContext rc,
                                     UIComponent component,
                                     ClientComponent client,
                                     FacesBean bean) throws IOException
    {
      // only show detach in case of table and not for tree
      if (_collectionInformation.collectionType == CollectionType.TREE)
        return;
      // Writes a hidden container div (suffix _dchDlgC) and delegates to the shared detach window
      // renderer, which uses the panel's bean under its own client id. The tree-table flag is set
      // just before the delegation so the window picks the matching title.
      String clientId = getClientId(context, component, client);

      ResponseWriter writer = context.getResponseWriter();
      writer.startElement("div", null);
      writer.writeAttribute("id", createSubId(clientId, _DETACH_DIALOG_CONTAINER_ID), null);
      writer.writeAttribute("style", "display:none", null);

      // render the detach dialog contained inside a PW
      String dlgId = createSubId(clientId, _DETACH_DIALOG_ID);
      ClientComponent dlgClientComponent =
          PanelWindowRenderer.createClientComponent(rc, bean, dlgId);

      _propertyKeys.detachableWindowRenderer.setIsTreeTable(
        _collectionInformation.collectionType == CollectionType.TREE_TABLE);
      delegateRenderer(context,
                       rc,
                       component,
                       dlgClientComponent,
                       bean,
                       _propertyKeys.detachableWindowRenderer);
      writer.endElement("div");
    }

    ////////////////////////////////////////
    // panelStretchLayout helper
    ////////////////////////////////////////

    private final RichRenderer _panelStretchLayoutRenderer =
      new PanelStretchLayoutRenderer() {
              // The center of this stretch layout is the collection's direct-child ancestor rather
              // than a 'center' facet. The top and bottom heights come from skin properties,
              // falling back to the helper's height fields.
              @Override
              protected UIComponent getCenterFacet(
                  UIComponent component)
              {
                return _collectionInformation.directChildComponentOfPanelWithCollection;
              }

              @Override
              protected Object getTopHeight(FacesBean bean)
              {
                return TableRendererUtils.getSkinPropertyValue(
                         RenderingContext.getCurrentInstance(),
                         "af|panelCollection-tr-toolbar-height",
                         _toolbarTopHeight);
              }

              @Override
              protected Object getBottomHeight(FacesBean bean)
              {
                return TableRendererUtils.getSkinPropertyValue(
                         RenderingContext.getCurrentInstance(),
                         "af|panelCollection-tr-statusbar-height",
                         _toolbarBottomHeight);
              }

              @Override
              protected boolean visitChildrenForEncodingImpl(UIXComponent uixComponent,
                                                         VisitContext visitContext,
                                                         VisitCallback visitCallback)
          {
            // Visits the top facet, the collection child and the bottom facet in that order,
            // skipping nulls and ignoring each visit's result.
            UIComponent[] visitChildren = new UIComponent[3];
            visitChildren[0] = uixComponent.getFacet("top");
            visitChildren[1] = _collectionInformation.directChildComponentOfPanelWithCollection;
            visitChildren[2] = uixComponent.getFacet("bottom");

            for (UIComponent child : visitChildren)
            {
              if (child != null)
              {
                child.visitTree(visitContext, visitCallback);
              }
            }
            return false;
          }
    };

    ////////////////////////////////////////
    // additional helper methods
    ////////////////////////////////////////

    private List<String> _getColumnIdsWithMenus()
    {
      // Returns null both when no list was created and when it is empty, so the encoder receives
      // null in both cases.
      if ((_columnIdsWithMenus != null) && (_columnIdsWithMenus.size() == 0 ))
      {
        return null;
      }
      else
      {
        return _columnIdsWithMenus;
      }
    }

    // Renders any children that the user has added to the <af:panelCollection>
    private void _renderNonCollectionChildren(
      FacesContext      context,
      RenderingContext  rc,
      UIXComponent        component) throws IOException
    {
      // Encodes the panel's flattened children except collections and the outer wrapper, so extra
      // user children are written after the generated layout. In the auto-sized path _outerWrapper
      // is null, and the generated toolboxes are already removed by then, so only collections are
      // skipped.
      List<UIComponent> children = component.getChildren();
      // process the children list within a context
      // where ids are generated across the flattened hierarachy
      FlattenedChildVisitorState flattenedChildVisitorState = new FlattenedChildVisitorState(_outerWrapper);
      component.setupChildrenEncodingContext(context, rc);
      try
      {
            UIXComponent.encodeFlattenedChildren(context,
                    _flattenedChildVisitor,
                    children, flattenedChildVisitorState);

      } finally
      {
          component.tearDownChildrenEncodingContext(context, rc);
      }
    }

    // Visits any children that the user has added to the <af:panelCollection>
    private void _visitNonCollectionChildren(
      FacesContext      context,
      UIXComponent        component,
      VisitContext visitContext,
      VisitCallback visitCallback) throws IOException
    {
      // Uses the same filtering as the render version; passing the visit context and callback
      // switches FlattenedChildVisitor to visiting.
      List<UIComponent> children = component.getChildren();

     FlattenedChildVisitorState flattenedChildVisitorState = new FlattenedChildVisitorState(_outerWrapper,
                                                                                           visitContext,visitCallback);
      UIXComponent.processFlattenedChildren(context,
                                            _flattenedChildVisitor,
                                            children,
                                            flattenedChildVisitorState);
    }

    /** This makes sure that if there is a partial targets list, and the facets
     * provided through the application defined toolbar facets are in the
     * partial target list, the top toolbox is added to the
     * partial targets list and the client peer is notified of the refresh.
     **/
    private void _handleTopToolboxPartialTarget(UIComponent component)
    {
      // Acts only during a partial render that is not already refreshing this panel or something
      // around it. If a partial target id equals the client id of a rendered toolbar,
      // secondaryToolbar or afterToolbar facet child, the whole top toolbox becomes a partial
      // target, since those children are rendered inside it. The notify script is added only when
      // the collection child is not a target itself.
      if (!(_hasAppDefinedToolbar ||
            _hasAppDefinedSecondaryToolbar ||
            _hasAppDefinedAfterToolbar))
      {
        return;
      }

      RenderingContext rc = RenderingContext.getCurrentInstance();
      PartialPageContext ppc = rc.getPartialPageContext();

      if (ppc == null)
        return;

      FacesContext context = FacesContext.getCurrentInstance();
      String panelCollectionClientId = getClientId(context, component);
      if (ppc.isInsidePartialTarget() ||
          ppc.isPartialTarget(panelCollectionClientId)
         )
      {
        return;
      }
      // Get all the top facets children
      List<String> toolboxChildIds = new ArrayList<String>();
      if (_hasAppDefinedToolbar)
      {
        List<UIComponent> toolbarFacet =
          RichRenderUtils.getFacetList(component, "toolbar", true);
        List<String> toolbarIds = new ArrayList<String>(toolbarFacet.size());
        for(UIComponent item : toolbarFacet)
        {
          toolbarIds.add(item.getClientId(context));
        }
        toolboxChildIds.addAll(toolbarIds);
      }
      if (_hasAppDefinedSecondaryToolbar)
      {
        List<UIComponent> secondaryToolbarFacet =
          RichRenderUtils.getFacetList(component, "secondaryToolbar", true);
        List<String> secondaryToolbarIds =
          new ArrayList<String>(secondaryToolbarFacet.size());
        for(UIComponent item : secondaryToolbarFacet)
        {
          secondaryToolbarIds.add(item.getClientId(context));
        }
        toolboxChildIds.addAll(secondaryToolbarIds);
      }
      if (_hasAppDefinedAfterToolbar)
      {
        List<UIComponent> afterToolbarFacet =
          RichRenderUtils.getFacetList(component, "afterToolbar", true);
        List<String> afterToolbarIds = new ArrayList<String>(afterToolbarFacet.size());
        for(UIComponent item : afterToolbarFacet)
        {
          afterToolbarIds.add(item.getClientId(context));
        }
        toolboxChildIds.addAll(afterToolbarIds);
      }

      // The search stops at the first match, so the toolbox is added and the script queued at most
      // once per call.
      Iterator<String> partialTargets = ppc.getPartialTargets();
      while(partialTargets.hasNext())
      {
        String target = partialTargets.next();

        // defensively skip null partial target ids
        if (target == null)
        {
          continue;
        }

        for (String toolboxChildId : toolboxChildIds)
        {
          if (target.equals(toolboxChildId))
          {
            // Partial target match.
            // No need to keep iterating and checking for additional hits
            RequestContext.getCurrentInstance().addPartialTarget(
                                                             _topToolbox);
            // if the collection child is not a partial target
            // the client peer needs to be told about the toolbox refresh
            if (!ppc.isPartialTarget(_collectionInformation.clientId))
            {
              _renderPeerRefreshNotify(component);
            }
            return;
          }
        }
      }
    }

    private void _renderPeerRefreshNotify(UIComponent component)
    {
      // Queues a script that finds the panel by client id and calls toolboxRefreshNotify on its
      // peer; for 'pc1' the script is
      // AdfPage.PAGE.findComponent('pc1').getPeer().toolboxRefreshNotify().
      FacesContext context = FacesContext.getCurrentInstance();
      String clientId = component.getClientId(context);
      ExtendedRenderKitService erks =
          (ExtendedRenderKitService)Service.getRenderKitService(context,
              ExtendedRenderKitService.class);
      StringBuilder builder = new StringBuilder();
      builder.append("AdfPage.PAGE.findComponent('")
        .append(clientId).append("').getPeer().toolboxRefreshNotify()");
      erks.addScript(context, builder.toString());
    }

    private void _handleBottomToolboxPartialTarget(UIComponent component)
    {
      // Matches partial targets the same way as for the top toolbox, using the rendered statusbar
      // facet children and adding the bottom toolbox as the target.
      if (!_hasAppDefinedStatusbar)
      {
        return;
      }

      RenderingContext rc = RenderingContext.getCurrentInstance();
      PartialPageContext ppc = rc.getPartialPageContext();

      if (ppc == null)
        return;

      FacesContext context = FacesContext.getCurrentInstance();
      String panelCollectionClientId = getClientId(context, component);
      if (ppc.isInsidePartialTarget() ||
          ppc.isPartialTarget(panelCollectionClientId)
         )
      {
        return;
      }
      // Get all the bottom facets children
      List<UIComponent> statusbarFacet =
                  RichRenderUtils.getFacetList(component, "statusbar", true);
      List<String> ids = new ArrayList<String>(statusbarFacet.size());
      for(UIComponent items : statusbarFacet)
      {
        ids.add(items.getClientId(context));
      }

      Iterator<String> partialTargets = ppc.getPartialTargets();
      while(partialTargets.hasNext())
      {
        String target = partialTargets.next();

        // defensively skip null partial target ids
        if (target == null)
        {
          continue;
        }

        for (String id : ids)
        {
          if (target.equals(id))
          {
            // Partial target match.
            // No need to keep iterating and checking for additional hits
            RequestContext.getCurrentInstance().addPartialTarget(
                                                          _bottomToolbox);
            // if the collection child is not a partial target
            // the client peer needs to be told about the toolbox refresh
            if (!ppc.isPartialTarget(_collectionInformation.clientId))
            {
              _renderPeerRefreshNotify(component);
            }
            return;
          }
        }
      }

    }

    // Process the featuresoff value String and populate a Map
    private void _processFeaturesOffAttribute(Set<String> featuresOff)
    {
      // Replaces the empty default map, so feature state comes only from these tokens plus later
      // _turnFeatureOff calls.
      _featuresOffMap = getFeaturesOffMap(featuresOff);
    }

    // If the feature name is present in the Map, then it has been turned off
    public boolean isFeatureOff(Features feature)
    {
      // Any non-null value counts as off, including the column id list stored for columnsMenuItem,
      // so 'columnsMenuItem:c1' makes this true for columnsMenuItem even though only c1 is
      // affected.
      return (_featuresOffMap.get(feature) != null);
    }

    // Turns off the specified feature programatically
    private void _turnFeatureOff(Features feature)
    {
      _featuresOffMap.put(feature, Boolean.TRUE);
    }

    private boolean _isStandardToolbarVisible()
    {
      // Trees and tree tables need at least one of the freeze, detach, wrap or showAsTop toolbar
      // items on. Tables need filtering support or one of freeze, detach and wrap. Only the
      // feature flags decide, so a table without column selection but with detach on still gets
      // the toolbar.
      boolean isVisible = true;
      boolean sharedButtonsVisible =
        !isFeatureOff(Features.freezeToolbarItem) ||
        !isFeatureOff(Features.detachToolbarItem) ||
        !isFeatureOff(Features.wrapToolbarItem);

      boolean isTree = _collectionInformation.isChildSubClassOfTree();
      if (isTree)
        {
            isVisible = sharedButtonsVisible ||
                   !isFeatureOff(Features.showAsTopToolbarItem);
        }
      else
        {
            isVisible = _collectionInformation.filteringIsSupported ||
                        sharedButtonsVisible;
        }
      return isVisible;
    }


    private boolean _isMenuBarVisible()
    {
      // Application menus alone are enough to create the menu bar, and the View menu is then still
      // created at index 0, possibly not rendered.
      return _isViewMenuVisible() || _isFormatMenuVisible() ||
             _hasAppDefinedMenus;
    }

    private boolean _isViewMenuVisible()
    {
      // Trees and tree tables show the View menu unless viewMenu is off. Tables show it when an
      // application viewMenu facet exists or any of the Columns, freeze, detach, sort or reorder
      // menu items is on. For example, a table without a viewMenu facet and with featuresOff
      // 'columnsMenuItem freezeMenuItem detachMenuItem sortMenuItem reorderColumnsMenuItem' hides
      // it.
      if (isFeatureOff(Features.viewMenu))
      {
        return false;
      }
      if (_collectionInformation.collectionType == CollectionType.TREE ||
          _collectionInformation.collectionType == CollectionType.TREE_TABLE)
      {
        return true;
      }
      // for tables, check some secondary features
      if (_hasAppDefinedViewMenus)
      {
        return true;
      }
      // enough filtering state to determine that we won't render a viewmenu
      if (!(_isColumnsViewMenuItemVisible()) &&
          isFeatureOff(Features.freezeMenuItem) &&
          isFeatureOff(Features.detachMenuItem) &&
          isFeatureOff(Features.sortMenuItem) &&
          isFeatureOff(Features.reorderColumnsMenuItem))
      {
        return false;
      }
      return true;
    }

    private boolean _isFormatMenuVisible()
    {
      if (isFeatureOff(Features.formatMenu))
      {
        return false;
      }
      // the format menu is empty if both the resize and wrap items are turned off
      if (isFeatureOff(Features.resizeColumnsMenuItem) &&
          isFeatureOff(Features.wrapMenuItem))
      {
        return false;
      }
      return true;
    }

    private boolean _isColumnsViewMenuItemVisible()
    {
      if (isFeatureOff(Features.viewMenu))
      {
        return false;
      }

      return _isColumnMenuVisible();
    }
    
    private boolean _isColumnMenuVisible()
    {
      // Only a bare 'columnsMenuItem' token, which stores an empty id list, hides the Columns
      // menu. A list of ids hides just those columns, and no entry shows every column.
      List<String> colIds = (List<String>)_featuresOffMap.get(Features.columnsMenuItem); 
      if (colIds != null && colIds.isEmpty())
      {
        return false;
      }
      return true;
    }
    
    final boolean _isChildColumnVisibleInColumnsSubMenu(String childId)
    {
      // Matches the column's own id, not its client id, against the listed ids;
      // 'columnsMenuItem:c1' hides any column whose id is 'c1'.
      boolean visible = true;
      List<String> colIds = (List<String>)_featuresOffMap.get(Features.columnsMenuItem); 
      if (colIds != null &&
          colIds.contains(childId))
      {
        visible = false;
      }
      return visible;
    }

    ////////////////////////////////////////
    // instance data
    ////////////////////////////////////////

    CollectionChildInformation _collectionInformation = new CollectionChildInformation();
    /**
     * Set only by the constructor for the stretched layout; it stays null in the auto-sized path
     * and after an early return.
     */
    private RichPanelStretchLayout  _outerWrapper = null;
    /**
     * Rebuilt on each auto-sized render or visit; in the stretched path these are the wrapper's
     * top and bottom facets.
     */
    private RichToolbox _topToolbox = null;
    private RichToolbox _bottomToolbox = null;
    /**
     * Groups that receive merged application items; they stay null until _createTopFacet or
     * _createBottomFacet runs, which the restore code tests for.
     */
    private UIXGroup _menuToolbarGroup = null;
    private UIXGroup _afterToolbarGroup = null;
    private UIXGroup _statusbarGroup = null;
    private RichPopup _columnContextMenu = null;
    private RichMenuBar _menubar = null;
    private RichToolbar _standardToolbar = null;
    /**
     * 'auto' unless design time sets fixed em heights; skin properties override either value.
     */
    private String _toolbarTopHeight = "auto";
    private String _toolbarBottomHeight = "auto";
    /**
     * Null until the first Columns menu is built, then holds the scoped ids of the columns that
     * received an item.
     */
    private List<String> _columnIdsWithMenus = null;
    private boolean _hasAppDefinedMenus = false;
    private boolean _hasAppDefinedViewMenus = false;
    private boolean _hasAppDefinedToolbar = false;
    private boolean _hasAppDefinedSecondaryToolbar = false;
    private boolean _hasAppDefinedStatusbar = false;
    private boolean _hasAppDefinedAfterToolbar = false;
    /**
     * Empty by default, meaning every feature is on.
     */
    private Map<Features, Object> _featuresOffMap = new HashMap<Features, Object>();
    /**
     * True only when defaultToolbarItemDisplay is 'iconAndText'.
     */
    private boolean _toolbarTextVisible;

    ////////////////////////////////////////
    // static data
    ////////////////////////////////////////

    private static final int _MAX_COLUMN_SHOW_MANAGE_COLUMN = 2;
    /**
     * Fixed sub-ids of generated components; menu item ids get the _COLUMN_CONTEXT_MENU_ID prefix
     * when they sit in the column context menu.
     */
    private static final String _COLUMN_CONTEXT_MENU_ID = "_clmCxt";
    private static final String _OUTER_WRAPPER_ID = "_otrWpr";
    private static final String _TOP_TOOLBOX_ID = "_tbx";
    private static final String _BOTTOM_TOOLBOX_ID = "_bTbx";
    private static final String _TOOLBAR_ID = "_tbr";
    private static final String _FREEZE_MENUITEM_ID = "_frzMn";
    private static final String _UNFREEZE_MENUITEM_ID = "_ufzMn";
    private static final String _FREEZE_TOOLBARITEM_ID = "_frzTbr";
    private static final String _DETACH_MENUITEM_ID = "_dchMn";
    private static final String _DETACH_TOOLBARITEM_ID = "_dchTbr";
    private static final String _SORT_ASCENDING_MENUITEM_ID = "_srtAsc";
    private static final String _SORT_DESCENDING_MENUITEM_ID = "_srtDsc";
    private static final String _SORT_ADVANCED_MENUITEM_ID = "_srtAvd";
    private static final String _REORDER_MENUITEM_ID = "_rdrMn";
    private static final String _RESIZECOLUMN_MENUITEM_ID = "_rszClm";
    private static final String _QBE_MENUITEM_ID = "_qbeMn";
    private static final String _QBE_TOOLBARITEM_ID = "_qbeTbr";
    private static final String _WRAP_MENUITEM_ID = "_wrpMn";
    private static final String _WRAP_TOOLBARITEM_ID = "_wrpTbr";
    private static final String _VIEW_MENU_ID = "_vw";
    private static final String _COLUMNS_MENU_ID = "_clmns";
    private static final String _COLUMNS_SHOWALL_MENUITEM_ID = "_shwAll";
    private static final String _COLUMNS_SHOWCOLUMN_MENUITEM_ID = "_shwClm";
    private static final String _COLUMNS_SHOWMORE_MENUITEM_ID = "_shwMr";
    private static final String _ROWS_SELECTED_TEXT_ID = "_rwSctT";
    private static final String _ROWS_SELECTED_COUNT_ID = "_rwSctC";
    private static final String _COLUMNS_HIDDEN_TEXT_ID = "_clmHdnT";
    private static final String _COLUMNS_HIDDEN_COUNT_ID = "_clmHdnC";
    private static final String _COLUMNS_FROZEN_TEXT_ID = "_clmFrzT";
    private static final String _COLUMNS_FROZEN_COUNT_ID = "_clmFrzC";
    private static final String _EXPAND_MENUITEM_ID = "_xpdItm";
    private static final String _EXPAND_ALL_BELOW_MENUITEM_ID = "_xpdBlw";
    private static final String _COLLAPSE_ALL_BELOW_MENUITEM_ID = "_cpsBlw";
    private static final String _EXPAND_ALL_MENUITEM_ID = "_xpdAll";
    private static final String _COLLAPSE_ALL_MENUITEM_ID = "_cpsAll";
    private static final String _SHOW_AS_TOP_MENUITEM_ID = "_shwTp";
    private static final String _GO_TO_TOP_MENUITEM_ID = "_goTp";
    private static final String _SCROLL_TO_FIRST_MENUITEM_ID = "_sclFst";
    private static final String _SCROLL_TO_LAST_MENUITEM_ID = "_sclLst";
    private static final String _SHOW_AS_TOP_TOOLBARITEM_ID = "_shwTpTbr";
    private static final String _GO_UP_TOOLBARITEM_ID = "_upTbr";
    private static final String _GO_TO_TOP_TOOLBARITEM_ID = "_tpTbr";
    /**
     * Id suffixes of the three auto-sized divs, joined to the panel's client id by createSubId.
     */
    private static final String _AUTO_HEIGHT_TOP_ID = "_ahTp";
    private static final String _AUTO_HEIGHT_BOTTOM_ID = "_ahBt";
    private static final String _AUTO_HEIGHT_CENTER_ID = "_ahCt";
    /**
     * Resource keys resolved through getTranslatedString.
     */
    private static final String _VIEW_MENU_TEXT_KEY = "af_panelCollection.LABEL_MENU_VIEW";
    private static final String _VIEW_MENU_TIP_KEY = "af_panelCollection.TIP_MENU_VIEW";
    private static final String _COLUMNS_MENU_TEXT_KEY = "af_panelCollection.LABEL_MENU_COLUMNS";
    private static final String _COLUMNS_SHOWALL_MENUITEM_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_COLUMNS_SHOWALL";
    private static final String _COLUMNS_SHOWMORECOLUMNS_MENUITEM_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_COLUMNS_SHOWMORECOLUMNS";
    private static final String _FREEZE_MENUITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_FREEZE";
    private static final String _FREEZE_TIP_TEXT_KEY = "af_panelCollection.TIP_BUTTON_FREEZE";
    private static final String _UNFREEZE_MENUITEM_TEXT_KEY =  "af_panelCollection.LABEL_MENUITEM_UNFREEZE";
    private static final String _DETACH_MENUITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_DETACH";
    private static final String _DETACH_TIP_TEXT_KEY = "af_panelCollection.TIP_BUTTON_DETACH";
    private static final String _REDUCE_MENUITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_REDUCE";
    private static final String _SORT_MENU_TEXT_KEY = "af_panelCollection.LABEL_MENU_SORT";
    private static final String _SORT_ASCENDING_MENUITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_SORT_ASCENDING";
    private static final String _SORT_DESCENDING_MENUITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_SORT_DESCENDING";
    private static final String _SORT_ADVANCED_MENUITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_SORT_ADVANCED";
    private static final String _REORDER_MENUITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_REORDER";
    private static final String _TOOLBARS_QBE_MENUITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_QBE";
    private static final String _FORMAT_MENU_TEXT_KEY = "af_panelCollection.LABEL_MENU_FORMAT";
    private static final String _RESIZECOLUMNS_MENUITEM_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_RESIZECOLUMNS";
    private static final String _WRAP_MENUITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_WRAP";
    private static final String _WRAP_TIP_TEXT_KEY = "af_panelCollection.TIP_BUTTON_WRAP";
    private static final String _ROWS_SELECTED_TEXT_KEY =
      "af_panelCollection.LABEL_STATUSBARITEM_ROWS_SELECTED";
    private static final String _COLUMNS_HIDDEN_TEXT_KEY =
      "af_panelCollection.LABEL_STATUSBARITEM_COLUMNS_HIDDEN";
    private static final String _COLUMNS_FROZEN_TEXT_KEY =
      "af_panelCollection.LABEL_STATUSBARITEM_COLUMNS_FROZEN";
    private static final String _EXPAND_MENUITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_EXPAND";
    private static final String _COLLAPSE_MENUITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_COLLAPSE";
    private static final String _EXPAND_ALL_BELOW_MENUITEM_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_EXPAND_ALL_BELOW";
    private static final String _COLLAPSE_ALL_BELOW_MENUITEM_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_COLLAPSE_ALL_BELOW";
    private static final String _EXPAND_ALL_MENUITEM_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_EXPAND_ALL";
    private static final String _COLLAPSE_ALL_MENUITEM_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_COLLAPSE_ALL";
    private static final String _GO_UP_TOOLBARITEM_TEXT_KEY = "af_panelCollection.LABEL_MENUITEM_GO_UP";
    private static final String _SHOW_AS_TOP_MENUITEM_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_SHOW_AS_TOP";
    private static final String _GO_TO_TOP_MENUITEM_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_GO_TO_TOP";
    private static final String _SCROLL_TO_FIRST_MENUITEM_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_SCROLL_TO_FIRST";
    private static final String _SCROLL_TO_LAST_MENUITEM_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_SCROLL_TO_LAST";

  }

  /**
   * Wrapper to maintain state for columns hierarchy.
   */
  final
  static class ColumnTreeNode
  {
    /**
     * A node holds one column's client id and display flags, with child nodes only for column
     * groups; the root node holds the collection's client id and no header text.
     */
    public ColumnTreeNode(String columnClientId)
    {
      _columnClientId = columnClientId;
    }

    public void addChild(ColumnTreeNode childNode)
    {
      // The child list is created lazily, so a leaf keeps a null list and getChildren returns null
      // for it; callers check getChildCount before iterating.
      if (_columnList == null)
      {
        _columnList = new ArrayList<ColumnTreeNode>();
      }
      _columnList.add(childNode);
    }

    public String getColumnClientId()
    {
      return _columnClientId;
    }

    public List<ColumnTreeNode> getChildren()
    {
      return _columnList;
    }

    public int getChildCount()
    {
      if (_columnList == null)
      {
        return 0;
      }
      else
      {
        return _columnList.size();
      }
    }

    /**
     * A node with no children, or whose children are all leaves, is flat; a single child group
     * makes it not flat.
     */
    public boolean isFlat()
    {
      if (_columnList == null)
      {
        return true;
      }
      // check each ColumnTreeNode to determine if it is a simple node or an
      // inner node in the columns nesting hierarchy.
      for (ColumnTreeNode childNode : _columnList)
      {
        if (childNode.getChildCount() > 0)
        {
          return false;
        }
      }
      return true;
    }

    public void setHeaderText(String _headerText)
    {
      this._headerText = _headerText;
    }

    public String getHeaderText()
    {
      return _headerText;
    }

    public void setShowRequired(boolean _showRequired)
    {
      this._showRequired = _showRequired;
    }

    public boolean isShowRequired()
    {
      return _showRequired;
    }

    public void setVisible(boolean _visible)
    {
      this._visible = _visible;
    }

    public boolean isVisible()
    {
      return _visible;
    }

    public void setNodeStampColumn(boolean _nodeStampColumn)
    {
      this._nodeStampColumn = _nodeStampColumn;
    }

    public boolean isNodeStampColumn()
    {
      return _nodeStampColumn;
    }


    /**
     * Sorts the children by each column's display index, found by searching the collection's
     * flattened children for a matching client id; _CompareColumnIndices places negative indices
     * last. A column not found among those children keeps index 0. Every comparison scans the
     * children twice.
     */
    public void sortChildren(final FacesContext context, final UIComponent aggregateChild) throws IOException
    {
       if (_columnList != null)
       {
          // sort the ColumnTreeNodes on the columnList by using the
          // display order of the columns
          Collections.sort(_columnList, new Comparator<ColumnTreeNode>()
          {
             public int compare(final ColumnTreeNode nodeA, final ColumnTreeNode nodeB)
             {
                class ColumnSortState {
                    private int _sortIndexA = 0;
                    private int _sortIndexB = 0;
                    private boolean _doneProcessing;
                  };
                  // now iterate over the flattened table children, find
                  // the column with a matching clientId.
                  final ColumnSortState state = new ColumnSortState();
                  try
                  {
                    UIXComponent.processFlattenedChildren(
                                        context,
                                        new ComponentProcessor<ColumnSortState>()  {
                                            public void processComponent(FacesContext context,
                                                                         ComponentProcessingContext cpContext,
                                                                         UIComponent child,
                                                                         ColumnSortState state) throws IOException
                                            {
                                              // Once a match is found, the remaining children are
                                              // skipped.
                                              if (state._doneProcessing)
                                              {
                                                return;
                                              }
                                              if (child.getClientId(context).equals(nodeA.getColumnClientId()))
                                              {
                                                state._sortIndexA = ((RichColumn)child).getDisplayIndex();
                                                state._doneProcessing = true;
                                              }
                                            }
                                        },
                                        aggregateChild.getChildren(),
                                        state
                                 );
                      // reset the processing flag for the call to be made
                      // in the next processFlattenedChild below
                      state._doneProcessing = false;
                      UIXComponent.processFlattenedChildren(
                                            context,
                                            new ComponentProcessor<ColumnSortState>()  {
                                                public void processComponent(FacesContext context,
                                                                             ComponentProcessingContext cpContext,
                                                                             UIComponent child,
                                                                             ColumnSortState state) throws IOException
                                                {
                                                  if (state._doneProcessing)
                                                  {
                                                    return;
                                                  }
                                                  if (child.getClientId(context).equals(nodeB.getColumnClientId()))
                                                  {
                                                    state._sortIndexB = ((RichColumn) child).getDisplayIndex();
                                                    state._doneProcessing = true;
                                                  }
                                                }
                                            },
                                           aggregateChild.getChildren(),
                                           state
                                          );
                   } catch (IOException ioe)
                   {
                     // IOException is wrapped because Comparator.compare cannot throw checked
                     // exceptions.
                     throw new FacesException(ioe);
                   }
                   return PanelCollectionRenderer._CompareColumnIndices(state._sortIndexA ,
                                                                        state._sortIndexB);
             }
          });
       }
    }

    private String _columnClientId = null;
    private String _headerText = null;
    private boolean _showRequired = false;
    private boolean _visible = false;
    private boolean _nodeStampColumn     = false;
    private List<ColumnTreeNode> _columnList = null;
  }

  /**
   * Used only for dialog fetch requests. Its constructor reads the dialogType parameter of the
   * panelCollectionDialogFetch event and fills the advanced dialog popup with a sort, show/hide
   * columns, reorder columns or resize column dialog. _encodeDialog or _visitDialog then process
   * that popup and clear its children.
   */
  private final class PanelCollectionDialogHelper
  {
    /**
     * Without the event, or with an unrecognised dialogType, no dialog is added to the popup.
     */
    private PanelCollectionDialogHelper(FacesContext context,
                                        UIComponent panelCollectionComponent) throws IOException
    {
      ClientEvent event =  ClientEventUtils.getEvent(context, panelCollectionComponent.getClientId(context), "panelCollectionDialogFetch");
      if (event != null)
      {
       // create and return the appropriate content
       Map<String, Object> params = event.getParameters();
       Object dialogType = params.get("dialogType");
       if (_DIALOG_TYPE_SORT.equals(dialogType ) )
       {
         _createSortDialog(context, panelCollectionComponent );
       }
       else if (_DIALOG_TYPE_SHOW_COLS.equals(dialogType)
            ||  _DIALOG_TYPE_REORDER_COLS.equals(dialogType)  )
       {
         // Show/hide and reorder share one builder. featuresOff is parsed here with
         // getFeaturesOffMap because this helper does not use a PanelCollectionHelper.
         Set<String> featuresOff =  getFeaturesOff(getFacesBean(panelCollectionComponent));
         Map<Features, Object> featuresOffMap = getFeaturesOffMap(featuresOff);
         // Shared rendering code for the reorder and show/hide columns dialog.
         // The difference is some elements will be enabled vs. disabled
         _createShowColsDialog(context, panelCollectionComponent, dialogType, featuresOffMap);
       }
       else if (_DIALOG_TYPE_RESIZE_COL.equals(dialogType))
       {
         _createResizeColumnDialog(context, panelCollectionComponent);
       }

      }
    }

    // create the sortdialog within the given panelCollection component
    private void _createSortDialog(FacesContext context, UIComponent component) throws IOException
    {
      // Adds a titled dialog with a table layout of up to three rows, one per sort level. Each row
      // has a choice of sortable columns, led by an item with an empty label and value, and an
      // ascending/descending radio. Rows are collected while the table is processed and attached
      // to the layout only at the end.
      RichPopup popup = _getAdvancedDialogPopup(component);

      RenderingContext rc = RenderingContext.getCurrentInstance();

      RichDialog dialog = new RichDialog();
      dialog.setId("sortDlg");
      dialog.setTitle(rc.getTranslatedString(_ADVANCED_SORT_TEXT_KEY));
      popup.getChildren().add(dialog);
      HtmlTableLayout tableLayout = new HtmlTableLayout();
      tableLayout.setTransient(true);
      tableLayout.setCellSpacing(10);
      dialog.getChildren().add(tableLayout);
      final ArrayList<HtmlRowLayout> children = new ArrayList<HtmlRowLayout>();

      ComponentProcessor<List<HtmlRowLayout>> componentProcessor = new ComponentProcessor<List<HtmlRowLayout>>()
      {
        public void processComponent(FacesContext context,
                                     ComponentProcessingContext cpContext,
                                     UIComponent component,
                                     List<HtmlRowLayout> children) throws IOException
        {
         // Only RichTable children contribute rows, so a panel holding a tree table gets a dialog
         // without rows.
         if (!(component instanceof RichTable ))
         {
           // only care about the table that is the direct descendant of the collection decorator
           return;
         }
          RenderingContext rc = RenderingContext.getCurrentInstance();
          List<String> colClientIds = new ArrayList<String> ();
          List<String> colTitles = new ArrayList<String>();
          List<String>colSortProperties = new ArrayList<String>();
          List<Boolean> colSelectionState = new ArrayList<Boolean>();

          RichTable table = (RichTable)component;
          List <SortCriterion> sortCriteria = table.getSortCriteria();
          _getSortableColumnAttributes(context, table,
                                       colClientIds, colTitles, colSortProperties, colSelectionState);
          // create rows: each row has a label, select dropdown and radio button
          // prep with the display order
          TableRendererUtils.sortColumnClientIds(context, table.getChildren(), colClientIds);
          // Rows preselect the selected columns in display order: each row takes the first
          // selected column after the one the previous row took. With columns A, B, C where A and
          // C are selected, row 0 selects A, row 1 selects C, and row 2 has no preset value.
          int previousSelectedIndex = -1; // all colClientIds are processed for first row
          // The row count is the smaller of the sortable column count and _MAX_SORT_COLUMNS, so
          // two sortable columns give two rows.
          for (int i=0; i < (colClientIds.size()) && (i < _MAX_SORT_COLUMNS); i++)
          {
            HtmlRowLayout rowLayout = new HtmlRowLayout();
            rowLayout.setTransient(true);
            RichPanelFormLayout formLayout = new RichPanelFormLayout();
            formLayout.setId("sortDlgForm"+i);
            formLayout.setLabelAlignment("top");
            children.add(rowLayout);
            // a row layout has 2 children: first child is a panel form layout.
            // the second child is the radio box
            rowLayout.getChildren().add(formLayout);
            // select item contains adjacent choice
            // e.g. "Sort By: ", or "Then By: ", "Then By: "
            RichSelectOneChoice choice = new RichSelectOneChoice();
            choice.setValuePassThru(true);
            choice.setClientComponent(true);
            if (i== 0)
            {
              choice.setLabel(rc.getTranslatedString(_SORT_BY_TEXT_KEY));
            }
            else
            {
              choice.setLabel(rc.getTranslatedString(_THEN_BY_TEXT_KEY));
            }
            choice.setId(_SORT_DIALOG_CHOICE_ID + i);
            formLayout.getChildren().add(choice);
            CoreSelectItem selectItem = new CoreSelectItem();
            selectItem.setTransient(true);
            selectItem.setLabel("");
            selectItem.setValue("");
            choice.getChildren().add(selectItem);

            String selectedSortProperty = null;
            // add the title and sortproperty of every sortable column as
            // a select item
            for (int j =0; j < colClientIds.size(); j++)
            {
              String sortProperty = colSortProperties.get(j);
              String columnText = colTitles.get(j);
              if ((j > previousSelectedIndex) &&
                   (selectedSortProperty == null) &&
                   colSelectionState.get(j))
              {
                choice.setValue(sortProperty);
                selectedSortProperty = sortProperty;
                previousSelectedIndex = j;
              }
              selectItem = new CoreSelectItem();
              selectItem.setTransient(true);
              selectItem.setLabel(columnText);
              selectItem.setValue(sortProperty);
              choice.getChildren().add(selectItem);
            }
            // RadioBox contains Ascending/Descending options
            RichSelectOneRadio radio = new RichSelectOneRadio();
            radio.setValuePassThru(true);
            radio.setClientComponent(true);
            radio.setId(_SORT_DIALOG_RADIO_ID + i);
            // The radio defaults to Ascending and switches to Descending only when the chosen
            // property's first matching sort criterion is not ascending.
            radio.setValue("Ascending");

            // If sortCriteria for the selected column is present, reflect its direction
           if (selectedSortProperty != null && sortCriteria != null  &&
               sortCriteria.size() > 0)
           {
            for(SortCriterion sr: sortCriteria)
            {
              if (selectedSortProperty.equals(sr.getProperty()))
              {
                if (!sr.isAscending())
                {
                  radio.setValue("Descending");
                }
                break;
              }
            }
           }
            selectItem = new CoreSelectItem();
            selectItem.setTransient(true);
            selectItem.setLabel(rc.getTranslatedString(_ASCENDING_TEXT_KEY));
            selectItem.setValue("Ascending");
            radio.getChildren().add(selectItem);
            selectItem = new CoreSelectItem();
            selectItem.setTransient(true);
            selectItem.setLabel(rc.getTranslatedString(_DESCENDING_TEXT_KEY));
            selectItem.setValue("Descending");
            radio.getChildren().add(selectItem);
            rowLayout.getChildren().add(radio);
          }
        }
      };
      UIXComponent.processFlattenedChildren(context, componentProcessor, component.getChildren(),children);
      tableLayout.getChildren().addAll(children);
    }

    /**
     * Put the topLevel columns of the aggregatedChild into the lists, maintaining
     * the order of the columns. If a child of the table is not a column, the child
     * is just ignored.
     *
     * This method skips any top level column that corresponds to a row header.
     */
    private void _getDisplayedTopLevelColumnsInfo(
      FacesContext context,
      UIXCollection aggregateChild,
      final List<String> columnClientIds,
      final List<String> columnTitles,
      final List<Boolean> showRequiredStates,
      final List<Boolean> visibilityStates,
      final List<Integer> displayIndices) throws IOException
    {
      // Fills five parallel lists, in flattened child order, for rendered top-level columns,
      // skipping row headers and the column whose id is '_afrBlankColumn'. Nested columns are not
      // descended into.
      ComponentProcessor<Object> componentProcessor = new ComponentProcessor<Object>()
      {
        public void processComponent(FacesContext context,
                                     ComponentProcessingContext cpContext,
                                     UIComponent child,
                                     Object callbackcontext) throws IOException
        {
          if (!(child.isRendered() && (child instanceof RichColumn)))
          {
            return;
          }
          RichColumn column = (RichColumn)child;
          String id = column.getId();
          if (!("_afrBlankColumn".equals(id)) && !(TableRendererUtils.isRowHeader(column, false)))
          {
            columnClientIds.add(column.getClientId(context));
            columnTitles.add(TableRendererUtils.getColumnHeaderText(column));
            showRequiredStates.add(column.isShowRequired());
            visibilityStates.add(column.isVisible());
            displayIndices.add(column.getDisplayIndex());
          }
        }
      };
      UIXComponent.processFlattenedChildren(context, componentProcessor, aggregateChild.getChildren(),null);
    }

    /**
     * Collects the width information of the selected leaf columns into the
     * given state: the most restrictive minimum width, the width and header of
     * the selected column and whether multiple columns are selected.
     */
    private boolean _getDisplayedLeafColumnsInfo(FacesContext context,
                                                 UIXCollection aggregateChild,
                                                 final ResizeColumnDialogState resizeDlgState) throws IOException
    {
      // Walks the columns depth-first and records data only for selected leaf columns:
      // minimumPixelWidth becomes the largest minimum width among them, and the width and header
      // of the selected column are kept. The second selected leaf sets multipleColumnsSelected and
      // stops the walk, and the return value reports that stop.
      class LeafColumnInfoState {
          // set once a column has been processed, so that an enclosing column
          // knows it is not a leaf column
          private boolean _containsColumnChildren;
          // flag to indicate that processing should stop
          private boolean _doneProcessing;
      };

      final LeafColumnInfoState state = new LeafColumnInfoState();
      UIXComponent.processFlattenedChildren(context,
                                            new ComponentProcessor<LeafColumnInfoState>()  {
                                                public void processComponent(FacesContext context,
                                                                             ComponentProcessingContext cpContext,
                                                                             UIComponent child,
                                                                             LeafColumnInfoState state) throws IOException
                                                {
                                                  if (state._doneProcessing)
                                                  {
                                                    return;
                                                  }
                                                  if ( !(child.isRendered() && (child instanceof RichColumn)))
                                                  {
                                                    return;
                                                  }
                                                  RichColumn column = (RichColumn)child;
                                                  if (TableRendererUtils.isRowHeader(column, false))
                                                  {
                                                    return;
                                                  }
                                                  // process the contained sub columns first
                                                  state._containsColumnChildren =  false;
                                                  if (TableRendererUtils.hasSubColumn(child))
                                                  {
                                                    UIXComponent.processFlattenedChildren(context,
                                                                                          this,
                                                                                          child.getChildren(),
                                                                                          state);
                                                  }
                                                  // only process column selection information for leaf columns
                                                  if (!(state._containsColumnChildren) && column.isSelected())
                                                  {
                                                    resizeDlgState.minimumPixelWidth = Math.max(resizeDlgState.minimumPixelWidth, _getColumnMinimumWidth(column));
                                                    // a second selected column means multiple selection
                                                    if (resizeDlgState.hasSelectedColumn)
                                                    {
                                                      resizeDlgState.multipleColumnsSelected = true;
                                                      state._doneProcessing = true;
                                                    }
                                                    Object colWidth = column.getWidth();
                                                    // to differentiate between no explicitly set width and an error condition,
                                                    // we set the default to 100
                                                    resizeDlgState.selectedColumnWidth = 100;
                                                    if (colWidth != null)
                                                    {
                                                      String colWidthString = colWidth.toString();
                                                      if (colWidthString.indexOf("*") == -1)
                                                      {
                                                        try
                                                        {
                                                          resizeDlgState.selectedColumnWidth = Integer.parseInt(colWidthString);
                                                        }
                                                        catch (NumberFormatException e)
                                                        {
                                                           _LOG.warning("EXC_INVALID_COLUMN_WIDTH",
                                                                         new Object[] {child.getClientId(context), colWidthString});
                                                        }

                                                      }
                                                    }
                                                    resizeDlgState.hasSelectedColumn = true;
                                                    resizeDlgState.selectedColumnHeaderText = TableRendererUtils.getColumnHeaderText(column);
                                                  }
                                                  // record that a column has been processed so the
                                                  // enclosing column is not treated as a leaf
                                                  state._containsColumnChildren = true;
                                                }
                                           }, aggregateChild.getChildren(), state);

      return state._doneProcessing;
    }

    private void _createShowColsDialog(FacesContext context, UIComponent component,
                                       Object dialogType,
                                       Map<Features, Object> featuresOff) throws IOException
    {
      // Builds a dialog holding one order shuttle. The shuttle lists every displayed top-level
      // column as an item; its value is the visible columns in display order, followed by visible
      // columns with a negative display index. Required columns get a '* ' label prefix. In the
      // show/hide dialog, required columns and columns listed after 'columnsMenuItem:' are
      // disabled; the reorder dialog leaves them enabled and is reorder-only.
      final RichPopup popup = _getAdvancedDialogPopup(component);

      final Application app = context.getApplication();
      final boolean isReorderDialog = _DIALOG_TYPE_REORDER_COLS.equals(dialogType);
      RenderingContext rc = RenderingContext.getCurrentInstance();

      RichDialog dialog = new RichDialog();
      dialog.setId("showColsDlg");
      if ( isReorderDialog)
      {
        dialog.setTitle(rc.getTranslatedString(_REORDER_COLUMNS_TEXT_KEY));
      }
      else
      {
        dialog.setTitle(rc.getTranslatedString(_SHOW_COLUMNS_TEXT_KEY));
      }
      popup.getChildren().add(dialog);
      final ShowColumnsDialogState state = new ShowColumnsDialogState();
      // The cast matches getFeaturesOffMap, which stores a List<String> only under
      // columnsMenuItem.
      List<String> hiddenColumns = (List<String>)featuresOff.get(Features.columnsMenuItem);
      if (null == hiddenColumns)
      {
        state.hiddenColumns = Collections.emptyList();
      }
      else
      {
        state.hiddenColumns = hiddenColumns;
      }
      UIXComponent.processFlattenedChildren(context,
                                            new ComponentProcessor<ShowColumnsDialogState> ()
      {
         public void processComponent(FacesContext context,
                                      ComponentProcessingContext cpContext,
                                      UIComponent component,
                                      ShowColumnsDialogState state) throws IOException
        {
          if (!(component instanceof UIXCollection ))
          {
            // only care about the collection that is the direct descendant of the collection decorator
            return;
          }
          UIXCollection collection  = (UIXCollection)component;
          List<String> colClientIds = new ArrayList<String> ();
          List<String> colTitles = new ArrayList<String>();
          List<Boolean> showRequiredStates = new ArrayList<Boolean>();
          List<Boolean> visibilityStates = new ArrayList<Boolean>();
          List<Integer> displayIndices = new ArrayList<Integer>();

          _getDisplayedTopLevelColumnsInfo(context, collection, colClientIds, colTitles, showRequiredStates, visibilityStates, displayIndices);

          for (int i =0; i<colClientIds.size(); i++)
          {
            String clientId = colClientIds.get(i);
            String columnText = colTitles.get(i);
            RichSelectItem selectItem = (RichSelectItem)app.createComponent("oracle.adf.RichSelectItem");

            if (showRequiredStates.get(i))
            {
              columnText = "* "+columnText;
              if (!isReorderDialog)
              {
                selectItem.setDisabled(true);
              }
            }

            // The last segment of the client id is compared with the featuresOff ids; 'pc1:t1:c3'
            // gives 'c3'.
            if ((state.hiddenColumns.contains(clientId.substring(clientId.lastIndexOf(':')+1)))
                && (!isReorderDialog))
            {
              // columns hidden from the columns menu cannot be shown/hidden here either
              selectItem.setDisabled(true);
            }
            selectItem.setLabel(columnText);
            selectItem.setValue(clientId);
            state.selectItems.add(selectItem);
          }
          // Removing at i and then decrementing i keeps the loop on the element that shifted into
          // position i. Hidden columns are dropped. Visible columns with a negative index are set
          // aside and appended after the others, which sortColumnClientIds orders; with visible a,
          // b, c at indices 1, -1, 0, b goes last.
          List<String> noDispIndexColClientIds = new ArrayList<String>();
          for (int i =0; i<colClientIds.size(); i++)
          {
            String clientId = colClientIds.get(i);
            if (!(visibilityStates.get(i)) || (displayIndices.get(i) < 0))
            {
              if ((displayIndices.get(i) < 0) && visibilityStates.get(i))
              {
                noDispIndexColClientIds .add(clientId);
              }
              colClientIds.remove(i);
              visibilityStates.remove(i);
              displayIndices.remove(i);
              // reset iteration
              i--;
            }
          }
          TableRendererUtils.sortColumnClientIds(context, collection.getChildren(), colClientIds);
          for (String clientId:colClientIds)
          {
            state.shuttleValue.add(clientId);
          }
          for (String clientId:noDispIndexColClientIds)
          {
            state.shuttleValue.add(clientId );
          }
        }
      }, component.getChildren(), state);
      // The shuttle's items are the select items built above, and its value is the ordered list of
      // visible client ids.
      RichSelectOrderShuttle shuttle = (RichSelectOrderShuttle)app.createComponent("oracle.adf.RichSelectOrderShuttle");
      shuttle.setId("_shwClmDS");
      shuttle.setValuePassThru(true);
      shuttle.setLeadingHeader(rc.getTranslatedString(_HIDDEN_COLUMNS_TEXT_KEY));
      shuttle.setTrailingHeader(rc.getTranslatedString(_VISIBLE_COLUMNS_TEXT_KEY));
      shuttle.setRequiredMessageDetail(rc.getTranslatedString(_VISIBLE_COLUMN_REQUIRED));
      dialog.getChildren().add(shuttle);
      shuttle.getChildren().addAll(state.selectItems);
      shuttle.setValue(state.shuttleValue);
      if (isReorderDialog)
      {
        shuttle.setReorderOnly(true);
      }
    }

    /*
     * Returns the minimum column width of the RichColumn.
     * If it has a pixel minimum width specified that width is used, limited by
     * an explicit pixel width. Otherwise a value of 12 is returned by default.
     */
    private int _getColumnMinimumWidth(RichColumn column)
    {
      // Parses the minimumWidth attribute after removing any 'px' suffix and surrounding spaces,
      // then caps it by a plain-integer width. For example minimumWidth '40px' with width '30'
      // gives 30, and with width '2*' gives 40. An unparsable minimum logs a warning and keeps 12,
      // which the width can still lower. Without minimumWidth the result is 12 and the width is
      // not read.
      int ret = _MIN_COLUMN_WIDTH;
      String minimumWidth = column.getMinimumWidth();
      if (minimumWidth != null)
      {
        String width = column.getWidth();
        int pxIndex = minimumWidth.indexOf("px");
        if (pxIndex >= 0)
        {
          minimumWidth = minimumWidth.substring(0, pxIndex);
        }
        minimumWidth = minimumWidth.trim();
        try
        {
          ret = Integer.parseInt(minimumWidth);
        }
        catch (NumberFormatException e)
        {
          _LOG.warning("EXC_INVALID_COLUMN_MINIMUM_WIDTH",
                                      new Object[]{column.getId(), minimumWidth});
        }
        if ((null != width) && (width.indexOf("*") == -1))
        {
          try
          {
            int pixelWidth = Integer.parseInt(width);
            ret = Math.min(ret, pixelWidth);
          }
          catch (NumberFormatException e)
          {
            _LOG.warning("EXC_INVALID_COLUMN_WIDTH", new Object[]{column.getId(), width});
          }
        }
      }
      return ret;
    }

    private void _createResizeColumnDialog(FacesContext context, UIComponent component) throws IOException
    {
      // Builds a one-column form with a read-only column name field, then a label-and-message row
      // holding a 1..1000 spinbox, a 5px spacer and a Pixel/Percent choice. The spinbox carries
      // the minimum pixel width and two range messages as client attributes.
      RichPopup popup = _getAdvancedDialogPopup(component);
      RenderingContext arc = RenderingContext.getCurrentInstance();

      RichDialog dialog = new RichDialog();
      dialog.setId("resizeColumnDlg");
      dialog.setTitle(arc.getTranslatedString(_RESIZE_COLUMN_TEXT_KEY));
      popup.getChildren().add(dialog);

      RichPanelFormLayout panelFormLayout;
      panelFormLayout = new RichPanelFormLayout();
      panelFormLayout.setId("pg1");
      panelFormLayout.setMaxColumns(1);
      dialog.getChildren().add(panelFormLayout);

      final ResizeColumnDialogState state = new ResizeColumnDialogState();
      UIXComponent.processFlattenedChildren(context,
                                            new ComponentProcessor<ResizeColumnDialogState> ()
      {
        public void processComponent(FacesContext context,
                                     ComponentProcessingContext cpContext,
                                     UIComponent component,
                                     ResizeColumnDialogState state) throws IOException
        {
          if (!(component instanceof UIXCollection))
          {
            // only care about the aggregateChild that is the direct descendant of the collection decorator
            return;
          }
          UIXCollection collection  = (UIXCollection)component;

          _getDisplayedLeafColumnsInfo(context, collection, state);
        }
      }, component.getChildren(), state );
      // The name field shows the multiple-columns label when several columns are selected,
      // otherwise the single column's header. It is left out when that header text is null, as
      // happens when no column was selected.
      String columnText = state.multipleColumnsSelected ? arc.getTranslatedString(_COLUMN_MULTIPLE_TEXT_KEY ) :  state.selectedColumnHeaderText;
      // Add read only field showing the column name
      List formChildren = panelFormLayout.getChildren();
      if (columnText !=null)
      {
        RichInputText inputText = new RichInputText();
        inputText.setTransient(true);
        inputText.setLabel(arc.getTranslatedString( _COLUMN_TEXT_KEY));
        inputText.setValue(columnText);
        inputText.setReadOnly(true);
        formChildren.add(inputText);
      }

      // Add PanelLabelAndmessage for width label and spinner
      RichPanelLabelAndMessage panelLabelAndMessage = new RichPanelLabelAndMessage();
      panelLabelAndMessage.setId("plm");
      panelLabelAndMessage.setLabel(arc.getTranslatedString(_WIDTH_TEXT_KEY));
      panelLabelAndMessage.setFor("pg2");
      panelLabelAndMessage.setLabelStyle("vertical-align:middle");
      RichPanelGroupLayout panelGroup = new RichPanelGroupLayout();
      panelGroup.setId("pg2");
      panelGroup.setLayout("horizontal");
      RichInputNumberSpinbox spin  = new RichInputNumberSpinbox();
      spin.setSimple(true);
      spin.setId(_RESIZECOLUMN_DIALOG_SPIN_ID );
      spin.setClientComponent(true);
      spin.setMinimum(1);
      spin.setMaximum(1000);


      Map<String, Object>spinAttrs = spin.getAttributes();
      spinAttrs.put(_MIN_PIXEL_WIDTH_KEY, state.minimumPixelWidth);
      spinAttrs.put(_MIN_PIXEL_ERROR_MESSAGE_KEY, MessageFactory.getString(
        context, "org.apache.myfaces.trinidad.validator.DoubleRangeValidator.NOT_IN_RANGE"));
      spinAttrs.put(_MIN_PIXEL_ERROR_DETAIL_MESSAGE_KEY, MessageFactory.getString(
        context, "org.apache.myfaces.trinidad.validator.DoubleRangeValidator.NOT_IN_RANGE_detail"));

      Set clientAttributes = new TreeSet();
      clientAttributes.add(_MIN_PIXEL_WIDTH_KEY);
      clientAttributes.add(_MIN_PIXEL_ERROR_MESSAGE_KEY);
      clientAttributes.add(_MIN_PIXEL_ERROR_DETAIL_MESSAGE_KEY);
      spin.setClientAttributes(clientAttributes);



      // Preset the width of the spinner with the current width of
      // the single selected column
      if (state.hasSelectedColumn && !(state.multipleColumnsSelected))
      {
        // The value is preset only for exactly one selected column and is raised to the minimum
        // when smaller; width 100 with minimum 120 presets 120.
        spin.setValue(Math.max(state.minimumPixelWidth, state.selectedColumnWidth));
      }
      formChildren.add(panelLabelAndMessage);
      panelLabelAndMessage.getChildren().add(panelGroup);

      List panelGroupChildren = panelGroup.getChildren();
      panelGroupChildren.add(spin);

      // Add spacer at right of spin
      RichSpacer spacer = new RichSpacer();
      spacer.setId("s");
      spacer.setWidth("5px");
      panelGroupChildren.add(spacer);
      RichSelectOneChoice selectOneChoice = new RichSelectOneChoice();
      selectOneChoice.setId(_RESIZECOLUMN_DIALOG_SELECTONE_ID );
      selectOneChoice.setSimple(true);
      selectOneChoice.setValue("Pixel");
      selectOneChoice.setValuePassThru(true);
      selectOneChoice.setClientComponent(true);
      CoreSelectItem selectItem = new CoreSelectItem();
      selectItem.setTransient(true);
      selectItem.setLabel(arc.getTranslatedString( _PIXEL_TEXT_KEY));
      selectItem.setValue("Pixel");
      selectOneChoice.getChildren().add(selectItem);
      selectItem = new CoreSelectItem();
      selectItem.setTransient(true);
      selectItem.setLabel(arc.getTranslatedString(_PRECENT_TEXT_KEY));
      selectItem.setValue("Percent");
      selectOneChoice.getChildren().add(selectItem);
      panelGroupChildren.add(selectOneChoice);
    }

    /**
     * Encodes the popup holding the requested dialog.
     */
    private void _encodeDialog(
      FacesContext context,
      RenderingContext rc,
      UIXComponent component,
      ClientComponent client) throws IOException
    {
      // Writes a div carrying the panel's id and encodes only the popup inside it, within the
      // panel's child encoding context.
      ResponseWriter writer = context.getResponseWriter();
      writer.startElement("div", component);
      renderId(context, component, client);

      RichPopup popup =  _getAdvancedDialogPopup(component);
      try
      {
        TableRendererUtils.encodeComponentInContext(context, rc, component, popup);
      }
      finally
      {
        // the popup content may be fetched again in this view, so it is
        // cleaned up after this cycle
        popup.getChildren().clear();
      }

      writer.endElement("div");
    }

    /**
     * Visits the popup holding the requested dialog.
     */
    private void _visitDialog(UIXComponent uixComp, VisitContext visitContext, VisitCallback visitCallback) 
    {
      RichPopup popup =  _getAdvancedDialogPopup(uixComp);
      try
      {
        popup.visitTree(visitContext, visitCallback);
      }
      finally
      {
        // the popup content may be fetched again in this view, so it is
        // cleaned up after this cycle
        popup.getChildren().clear();
      }
    }

    ///////////////////////////////////
    // Dialog constants
    ///////////////////////////////////

       private static final String _SORT_DIALOG_CHOICE_ID =  "_srtDlgC";
       /**
        * The sort dialog control ids get the row number appended, for example '_srtDlgC0' and
        * '_srtDlgR2'.
        */
       private static final String _SORT_DIALOG_RADIO_ID= "_srtDlgR";
       private static final String _SHOWCOLUMNS_DIALOG_SHUTTLE_ID = "_shwClmDS";
       private static final String _RESIZECOLUMN_DIALOG_SPIN_ID = "_rszDSpn";
       private static final String _RESIZECOLUMN_DIALOG_SELECTONE_ID = "_rszDSct1";
       /**
        * Names of the client attributes placed on the resize spinbox.
        */
       private static final String _MIN_PIXEL_WIDTH_KEY = "_rszDSpnMinPix";
       private static final String _MIN_PIXEL_ERROR_MESSAGE_KEY = "_rszDSpnErrMsg";
       private static final String _MIN_PIXEL_ERROR_DETAIL_MESSAGE_KEY = "_rszDSpnErrDtl";
       /**
        * At most three sort levels in the sort dialog; 12 is the fallback minimum column width in
        * pixels.
        */
       private static final int _MAX_SORT_COLUMNS = 3;
       private static final int _MIN_COLUMN_WIDTH = 12;
       private static final String _ADVANCED_SORT_TEXT_KEY = "af_panelCollection.LABEL_ADVANCED_SORT_DLG";
       private static final String _SORT_BY_TEXT_KEY = "af_panelCollection.LABEL_SORT_BY";
       private static final String _THEN_BY_TEXT_KEY = "af_panelCollection.LABEL_THEN_BY";
       private static final String _ASCENDING_TEXT_KEY = "af_panelCollection.LABEL_ASCENDING";
       private static final String _DESCENDING_TEXT_KEY = "af_panelCollection.LABEL_DESCENDING";
       private static final String _SHOW_COLUMNS_TEXT_KEY = "af_panelCollection.LABEL_SHOW_COLUMNS_DLG";
       private static final String _HIDDEN_COLUMNS_TEXT_KEY = "af_panelCollection.LABEL_HIDDEN_COLUMNS";
       private static final String _VISIBLE_COLUMNS_TEXT_KEY =  "af_panelCollection.LABEL_VISIBLE_COLUMNS";
       private static final String _VISIBLE_COLUMN_REQUIRED =  "af_panelCollection.MSG_VISIBLE_COLUMN_REQUIRED";
       private static final String _REORDER_COLUMNS_TEXT_KEY =  "af_panelCollection.LABEL_REORDER_COLUMNS_DLG";
       private static final String _RESIZE_COLUMN_TEXT_KEY =  "af_panelCollection.LABEL_RESIZE_COLUMN_DLG";
       private static final String _COLUMN_TEXT_KEY =  "af_panelCollection.LABEL_COLUMN";
       private static final String _COLUMN_MULTIPLE_TEXT_KEY =  "af_panelCollection.LABEL_COLUMN_MULTIPLE";
       private static final String _WIDTH_TEXT_KEY =  "af_panelCollection.LABEL_WIDTH";
       private static final String _PRECENT_TEXT_KEY =  "af_panelCollection.LABEL_PERCENT";
       private static final String _PIXEL_TEXT_KEY =  "af_panelCollection.LABEL_PIXEL";
       /**
        * dialogType values compared with the fetch event's parameter.
        */
       private static final String _DIALOG_TYPE_SORT = "_afrSortDialog";
       private static final String _DIALOG_TYPE_SHOW_COLS = "_afrShowColsDialog";
       private static final String _DIALOG_TYPE_REORDER_COLS = "_afrReorderDialog";
       private static final String _DIALOG_TYPE_RESIZE_COL =  "_afrResizeColDialog";
  }

  /**
   * Filled by the show columns processor: shuttleValue holds the ordered visible client ids,
   * selectItems one item per displayed column, and hiddenColumns the ids from featuresOff, an
   * empty list when none were given.
   */
  static private final class ShowColumnsDialogState
  {
    List<String> shuttleValue = new ArrayList<String>();
    List<RichSelectItem> selectItems = new ArrayList<RichSelectItem>();
    List<String> hiddenColumns;
  }

  /**
   * minimumPixelWidth starts at 1, so with no selected column the spinbox minimum attribute is 1
   * pixel.
   */
  static private final class ResizeColumnDialogState
  {
        String selectedColumnHeaderText;
        boolean multipleColumnsSelected;
        boolean hasSelectedColumn;
        // the minimum width in pixel of the selected columns
        int minimumPixelWidth =1;
        // the width of the selected column
        int selectedColumnWidth;
  }

  // holds the submenu items of the Columns menu
  static final class ColumnsMenuState
  {
      List<UIComponent> columnsMenuChildren = new ArrayList<UIComponent>();
      List<UIComponent> groupChildren = new ArrayList<UIComponent> ();
  }

  // stores the table/tree information for the child
  static final class CollectionChildInformation
  {
    /**
     * Both tree and tree table count as trees for the expand/collapse and showAsTop features.
     */
    boolean isChildSubClassOfTree()
    {
       return (collectionType == PanelCollectionRenderer.CollectionType.TREE) ||
              (collectionType == PanelCollectionRenderer.CollectionType.TREE_TABLE);
    }
    /**
     * Fields start as null or false and are filled by
     * FlattenedCollectionChildInformationProcessor. When several collections are among the
     * flattened children, later ones overwrite most earlier values.
     */
    UIComponent directChildComponentOfPanelWithCollection;
    CollectionType collectionType;
    String clientId;
    boolean childCollectionIsRendered;
    boolean childCollectionIsVisible;
    boolean filteringIsSupported;
    boolean heightIsAutoSized;
    boolean columnSelectionIsEnabled;
    boolean rowSelectionIsMultiple;
    boolean detailStampIsPresent;
    boolean columnReorderingIsDisabled;
    boolean expandAllIsEnabled;
    boolean pathStampIsPresent;
    boolean columnReorderingIsPossible;
    boolean filterIsVisible;
  }

  // collects the information about the collection children of the panelCollection
  private static class  FlattenedCollectionChildInformationProcessor implements ComponentProcessor<CollectionChildInformation>
  {
    /**
     * Called for each flattened child of the panel. For a table, tree table or tree it records the
     * type and feature data, the ancestor that is a direct child of the panel, the client id, and
     * that ancestor's rendered and visible state.
     */
    FlattenedCollectionChildInformationProcessor(UIComponent panelCollectionComponent)
    {
      _panelCollectionComponent = panelCollectionComponent;
    }

    public void processComponent(FacesContext facesContext,
                                 ComponentProcessingContext cpContext,
                                 UIComponent component,
                                 CollectionChildInformation callbackContext)
    {
      if (!(component instanceof UIXCollection ))
      {
        return;
      }
      // do table vs tree table vs tree branching processing
      _performCollectionTypeSpecificLogic(component, callbackContext);

      // A UIXCollection that is none of the three types logs a warning and leaves collectionType
      // unchanged, null unless an earlier child set it.
      if (callbackContext.collectionType == null)
      {
        // no collection detected so no more processing is needed
        return;
      }
      // find the ancestor of the collection that is a direct child of the panelCollection
      for(UIComponent c = component; c != null; c=c.getParent())
      {
        // Walks up from the collection until its parent is the panel, so a collection nested in a
        // wrapper yields the wrapper, which is then rendered as the center.
        if (c.getParent() == _panelCollectionComponent)
        {
          callbackContext.directChildComponentOfPanelWithCollection = c;
          break;
        }
      }

      callbackContext.clientId = component.getClientId(facesContext);
      UIComponent comp = component;
      while(comp != null)
      {
        // The rendered and visible flags come from the ancestor whose parent is a
        // RichPanelCollection.
        if (comp.getParent() instanceof RichPanelCollection)
        {
          callbackContext.childCollectionIsRendered = comp.isRendered();
          callbackContext.childCollectionIsVisible = isChildVisible(comp);
          break;
        }
        comp = comp.getParent();
      }

      Object disableColReorder =
        component.getAttributes().get(RichTable.DISABLE_COLUMN_REORDERING_KEY.getName());
      if (disableColReorder != null && Boolean.TRUE.equals(disableColReorder))
      {
        callbackContext.columnReorderingIsDisabled = true;
      }

      Object expandAllEnabled = component.getAttributes().get("expandAllEnabled");
      if (expandAllEnabled != null && Boolean.TRUE.equals(expandAllEnabled))
      {
        callbackContext.expandAllIsEnabled = true;
      }
    }

    private boolean _performCollectionTypeSpecificLogic(UIComponent component,
                                                        CollectionChildInformation callbackContext)
    {
      // Every type runs the shared auto-height check plus its own steps. Tables read selection,
      // detailStamp and the filter model; tree tables read selection; trees and tree tables read
      // pathStamp; tables and tree tables also check whether reordering is possible.
      if (component instanceof RichTable)
      {
        callbackContext.collectionType = CollectionType.TABLE;
        _processCommonCollectionComponentLogic(component, callbackContext);
        _processTableSpecificLogic ((RichTable)component, callbackContext);
        _processTableBasedSpecificLogic((UIXCollection)component, callbackContext);
      }
      else if (component instanceof  RichTreeTable)
      {
        callbackContext.collectionType = CollectionType.TREE_TABLE;
        _processCommonCollectionComponentLogic(component, callbackContext);
        _processTreeTableSpecificLogic((RichTreeTable)component, callbackContext);
        _processTableBasedSpecificLogic((UIXCollection)component, callbackContext);
        _processTreeBaseSpecificLogic((UIXTree)component, callbackContext);
      }
      else if (component instanceof RichTree)
      {
        callbackContext.collectionType = CollectionType.TREE;
        _processCommonCollectionComponentLogic(component, callbackContext);
        _processTreeBaseSpecificLogic((UIXTree)component, callbackContext);
      }
      else
      {
        _LOG.warning("CHILD_IN_COLLECTION_DECORATOR");
        return false;
      }
      return true;
    }

    private void _processCommonCollectionComponentLogic(UIComponent collectionComponent,
                                                        CollectionChildInformation collectionInfo)
    {
      RenderingContext rc = RenderingContext.getCurrentInstance();
      collectionInfo.heightIsAutoSized = TableRendererUtils.isHeightAutosized(rc, collectionComponent);
    }

    private void _processTableSpecificLogic(RichTable table, CollectionChildInformation collectionInfo)
    {
      String columnSelection = table.getColumnSelection();
      _setColumnSelection(collectionInfo, columnSelection);
      _setRowSelectionIsMultiple(collectionInfo, table.getRowSelection());
      collectionInfo.detailStampIsPresent = table.getFacet("detailStamp") != null;
      // if the table has a filter model defined, keep track of whether filtering
      // is supported and whether the filter is visible
      Object filterModel = table.getAttributes().get(RichTable.FILTER_MODEL_KEY);
      // Filtering is supported only when the filter model is a FilterableQueryDescriptor; the
      // filter visibility then falls back to the property key's default when unset.
      if ((filterModel != null) && (filterModel instanceof FilterableQueryDescriptor))
      {
        collectionInfo.filteringIsSupported = true;
        Object filterVisible = table.getAttributes().get(RichTable.FILTER_VISIBLE_KEY);
        if (filterVisible == null)
        {
          filterVisible = RichTable.FILTER_VISIBLE_KEY.getDefault();
        }
        collectionInfo.filterIsVisible = Boolean.TRUE.equals(filterVisible);
      }
    }

    private void _setRowSelectionIsMultiple(CollectionChildInformation collectionInfo, String rowSelection)
    {
      // Any value starting with 'multiple', ignoring case, counts; both 'multiple' and 'MULTIPLE'
      // do.
      collectionInfo.rowSelectionIsMultiple= (rowSelection != null) && (rowSelection.toLowerCase().startsWith("multiple"));
    }
    private void _setColumnSelection(CollectionChildInformation collectionInfo,  String columnSelection)
    {
      // Only 'single' or 'multiple', ignoring case, enable column selection; 'none' or null leave
      // it off.
      collectionInfo.columnSelectionIsEnabled = (columnSelection != null) && ((columnSelection.equalsIgnoreCase("single")) ||
                                                                (columnSelection.equalsIgnoreCase("multiple")));
    }

    private void _processTreeTableSpecificLogic (RichTreeTable treeTable, CollectionChildInformation collectionInfo)
    {
      _setColumnSelection(collectionInfo,  treeTable.getColumnSelection());
      _setRowSelectionIsMultiple(collectionInfo, treeTable.getRowSelection());
    }

    private void _processTreeBaseSpecificLogic(UIXTree uixTree, CollectionChildInformation collectionInfo)
    {
        collectionInfo.pathStampIsPresent = uixTree.getFacet("pathStamp") != null;

    }
    private void _processTableBasedSpecificLogic(UIXCollection uixCollection, CollectionChildInformation collectionInfo)
    {
      List<UIComponent> tableColumns = uixCollection.getChildren();
      // Counts rendered, visible, non-row-header RichColumns among the direct children only and
      // stops at two; fewer than two children skip the scan. Children [rowHeader, c1, hidden c2,
      // c3] reach two at c3.
      if (tableColumns.size()<=1)
      {
        return;
      }
      int numberRenderedColumns = 0;
      for(int i =0 ; i<tableColumns.size(); i++)
      {
        UIComponent child = tableColumns.get(i);
        if (child instanceof RichColumn)
        {
          RichColumn column = (RichColumn)child;

          if (!(TableRendererUtils.isRowHeader(column, false)) &&
              column.isRendered() && column.isVisible())
          {
            numberRenderedColumns++;
          }
        }
        if (numberRenderedColumns == 2)
        {
          collectionInfo.columnReorderingIsPossible = true;
          break;
        }
      }
    }

    private UIComponent _panelCollectionComponent;

  }


  // stores/maps parent facet objects
  private final static class FacetInfo
  {
    List<UIComponent> storeFacetInfo(UIComponent component, String facetKey)
    {
      // Detaches the facet from the component and records it under facetKey, even when it is null.
      // For a UIPanel facet, all its children are moved into a saved list and the rendered ones
      // are returned as an unmodifiable list. A non-panel facet returns itself if rendered. A
      // missing or unrendered facet returns an empty list.
      UIComponent facetVal = (UIComponent)component.getFacets().remove(facetKey);
      List <UIComponent> visibleChildren;
      if (facetVal instanceof UIPanel)
      {
        List<UIComponent> children = new ArrayList<UIComponent>(facetVal.getChildCount() );
        visibleChildren = new ArrayList<UIComponent>(facetVal.getChildCount());
        // Removing each child through the iterator detaches it from the panel before the merge
        // adds it elsewhere.
        Iterator<UIComponent> i = facetVal.getChildren().iterator();
        while (i.hasNext())
        {
          UIComponent child = i.next();
          i.remove();
          children.add(child);
          if (child.isRendered())
          {
            visibleChildren.add(child);
          }
        }
        _children.put(facetKey, children);

        visibleChildren = Collections.unmodifiableList(visibleChildren);
      }
      else if (null != facetVal && facetVal.isRendered())
      {
        visibleChildren = Collections.singletonList(facetVal);
      }
      else
      {
        visibleChildren = Collections.emptyList();
      }

      _facets.put(facetKey, facetVal);
      _visibleChildren.put(facetKey, visibleChildren);
      return visibleChildren;
    }

    /**
     * An unrecorded key gives an empty list, so a restore loop over it runs zero times.
     */
    List<UIComponent> getVisibleChildren(String facetKey)
    {
      List<UIComponent> visibleChildren = _visibleChildren.get(facetKey);
      if (visibleChildren == null)
      {
        return Collections.emptyList();
      }
      else
      {
        return visibleChildren;
      }
    }

    /**
     * Puts the original facet back and, for a UIPanel, re-adds every saved child, rendered or not,
     * in its original order. Callers remove the merged children from the generated components
     * before calling this. A null facet restores nothing.
     */
    void restoreFacetInfo(UIComponent component, String facetKey)
    {
      UIComponent root = _facets.get(facetKey);
      if (root != null)
      {
        if (root instanceof UIPanel)
        {
          List<UIComponent> children = _children.get(facetKey);
          if (null != children)
          {
            root.getChildren().addAll(children);
          }
        }
        component.getFacets().put(facetKey, root);
      }
    }
     /**
      * Keyed by facet name; together the three maps hold the facet, its saved children and their
      * rendered subset.
      */
     private Map<String, UIComponent> _facets = new HashMap<String, UIComponent>();
     private Map<String, List<UIComponent>> _children = new HashMap<String, List<UIComponent>>();
     private Map<String, List<UIComponent>> _visibleChildren = new HashMap<String, List<UIComponent>>();
  }

  //
  // defines the type of aggregate collection contained within the panelCollection
  //

  enum CollectionType  {
      /**
       * Kind of collection child; a null value in CollectionChildInformation means none was found.
       */
      TABLE,
      TREE,
      TREE_TABLE
  };

  private enum Features
  {
     /**
      * Names must match featuresOff tokens exactly, because getFeaturesOffMap looks them up with
      * valueOf.
      */
     statusBar,
     viewMenu,
     formatMenu,
     columnsMenuItem,
     freezeMenuItem,
     detachMenuItem,
     sortMenuItem,
     reorderColumnsMenuItem,
     resizeColumnsMenuItem,
     wrapMenuItem,
     showAsTopMenuItem,
     scrollToFirstMenuItem,
     scrollToLastMenuItem,
     freezeToolbarItem,
     detachToolbarItem,
     wrapToolbarItem,
     showAsTopToolbarItem
  };
  
  /**
   * Holds the keys resolved from the node type and the detach window renderer; findTypeConstants
   * creates one instance for this renderer.
   */
  private class PropertyKeys
  {
      public final PropertyKey featuresOffKey;
      public final PropertyKey defaultToolbarItemDisplayKey;
      
      // we keep a detachable window renderer associated with the collection
      public final _DetachableWindowRenderer detachableWindowRenderer;


      PropertyKeys(FacesBean.Type nodeType)
      {
          featuresOffKey = nodeType.findKey("featuresOff");
          defaultToolbarItemDisplayKey = nodeType.findKey("defaultToolbarItemDisplay");

          // The detach window renderer is shared by every render through this renderer, and its
          // tree-table flag is set before each use.
          detachableWindowRenderer = new _DetachableWindowRenderer();
      }
  }


  /**
   * Panel window renderer for the detach dialog. Its client id is the panel id plus the detach
   * suffix, and its title depends on whether the child is a tree table. It is not modal, returns
   * 'first' for stretchChildren and 'off' for resize, and its content is a single empty wrapper
   * div.
   */
  private class _DetachableWindowRenderer extends PanelWindowRenderer
  {
    public _DetachableWindowRenderer()
    {
    }

    public void setIsTreeTable(boolean isTreeTable)
    {
      _isTreeTable = isTreeTable;
    }

    @Override
    protected String getClientId(FacesContext context, UIComponent component )
    {
      // Uses the outer renderer's getClientId, so the id is built from the panel's id plus the
      // _afrDetachDialogId suffix through createSubId.
      String clientId = PanelCollectionRenderer.this.getClientId(context, component);
      return createSubId(clientId, _DETACH_DIALOG_ID);
    }

    @Override
    protected String getTitle(FacesBean bean )
    {
      RenderingContext arc = RenderingContext.getCurrentInstance();
      return  (_isTreeTable) ? arc.getTranslatedString(_DETACH_TREE_TABLE_DIALOG_KEY) :
                              arc.getTranslatedString(_DETACH_TABLE_DIALOG_KEY);
    }

    @Override
    protected boolean getModal(FacesBean bean)
    {
      return false;
    }

    @Override
    protected void encodeContent( FacesContext context,
        RenderingContext arc, UIComponent component,
        ClientComponent client, FacesBean bean) throws IOException
    {
      ResponseWriter writer = context.getResponseWriter();
      String clientId = PanelCollectionRenderer.this.getClientId(context, component);

      // The wrapper div is positioned absolutely with 0px offsets on all four sides, so it covers
      // the window's content area.
      writer.startElement("div", component);
      writer.writeAttribute("id", createSubId(clientId, _DETACH_DIALOG_WRAPPER_ID), null);
      writer.writeAttribute("style", "position:absolute;width:auto;height:auto;left:0px;" +
                                     "top:0px;right:0px;bottom:0px", null);
      writer.endElement("div");
    }

    @Override
    protected String getStretchChildren(FacesBean bean)
    {
      return "first";
    }

    @Override
    protected String getResize(FacesBean bean)
    {
      return "off";
    }

    private boolean _isTreeTable = false;

    private static final String _DETACH_TABLE_DIALOG_KEY =
                                                  "af_panelCollection.LABEL_DETACH_TABLE_DLG";
    private static final String _DETACH_TREE_TABLE_DIALOG_KEY =
                                                  "af_panelCollection.LABEL_DETACH_TREE_TABLE_DLG";
  }

    /**
     * A single visitor instance is shared by render and visit; all per-call data travels in
     * FlattenedChildVisitorState.
     */
    private final FlattenedChildVisitor _flattenedChildVisitor = new FlattenedChildVisitor();

  protected Set<String> getFeaturesOff(FacesBean bean)
  {
    // Accepts either a whitespace-separated string or a Set; 'wrap  statusBar' gives {wrap,
    // statusBar}, and duplicates collapse. Any other value, including null, gives an empty set. A
    // Set value is returned as the same instance.
    Object value = bean.getProperty(_propertyKeys.featuresOffKey);

    if (value instanceof String)
    {
      Set<String> features = new HashSet<String>();

      Scanner scanner = new Scanner((String)value);
      while (scanner.hasNext())
      {
        features.add(scanner.next());
      }

      return features;
    }

    if (value instanceof Set)
    {
      return (Set<String>)value;
    }

    return Collections.emptySet();
  }

    /**
     * Processing logic for the defaultToolbarItemDisplay.
     */
    protected String getDefaultToolbarItemDisplay(FacesBean bean)
    {
      // Falls back to the key's default when the bean has no value; the helper then compares the
      // string with 'iconAndText'.
      Object o = bean.getProperty(_propertyKeys.defaultToolbarItemDisplayKey);
      if (o == null)
        o = _propertyKeys.defaultToolbarItemDisplayKey.getDefault();

      return toString(o);
    }


    /**
     * For one flattened child: collections and the child to ignore (the outer wrapper) are
     * skipped; any other child is visited when a visit context is present and encoded otherwise.
     */
    private final class FlattenedChildVisitor implements ComponentProcessor<FlattenedChildVisitorState>
    {
        public void processComponent(FacesContext context,
                                     ComponentProcessingContext cpContext,
                                     UIComponent currChild,
                                     FlattenedChildVisitorState callbackContext) throws IOException
        {
          // skip the child that is already rendered (or visited for encoding)
          // and any UIXCollection children
          if (!(currChild instanceof UIXCollection) && (currChild != callbackContext._childToIgnore))
          {

             if (callbackContext._visitContext != null)
             {
               //visit the child
               currChild.visitTree(callbackContext._visitContext, callbackContext._visitCallback);
             }
             else
             {
               encodeChild(context, currChild);
             }
          }
        }
   }

  /**
   * Per-call state whose fields are final: the one-argument constructor makes an encoding state,
   * and the three-argument one a visiting state.
   */
  private  class FlattenedChildVisitorState
  {
      private FlattenedChildVisitorState(UIComponent childToIgnore)
      {
          this(childToIgnore, null, null);
      }
      private FlattenedChildVisitorState(UIComponent childToIgnore, VisitContext visitContext, VisitCallback callback)
      {
        _childToIgnore = childToIgnore;
        _visitContext = visitContext;
        _visitCallback = callback;
      }
      private final UIComponent _childToIgnore;
      // non null when we are in visiting mode
      private final VisitContext _visitContext;
      // non null when we are in visiting mode
      private final VisitCallback _visitCallback;

  }


  /**
   * Suffix of the detach window's client id, added with createSubId.
   */
  private static final String _DETACH_DIALOG_ID = "_afrDetachDialogId";
  private static final String _DETACH_DIALOG_CONTAINER_ID = "_dchDlgC";
  private static final String _DETACH_DIALOG_WRAPPER_ID = "_dchDlgW";
  /**
   * Public prefix of the descendant-effecting key for the stretch flag; the collection child's
   * client id follows it.
   */
  public static final String PC_STRETCH_FLAG = "_afrPCStretch";
  private static final String _AGGREGATED_CHILD_ID = "_afrAC";
  private static final String _COL_IDS_WITH_MENUS_KEY = "_afrClmWMn";
  private static final String _POPUP_ID = "_PCPop";
  private static final String _ADVANCED_DIALOG_POPUP_FACET = "_afrAdvDlgPop";
  /**
   * Single-entry set that marks 'disabled' as unsecure on generated menus, items and buttons;
   * Collections.singleton makes it immutable.
   */
  private static final Set<String> _SET_WITH_DISABLED =
                              Collections.singleton("disabled");
  /**
   * Key for the detached state; decodeUnknownKey sets it and encodeAll sends it back as a client
   * property.
   */
  private static final PropertyKey _DETACHED_KEY = PropertyKey.createPropertyKey("_afrDetached");
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(PanelCollectionRenderer.class);
  private volatile PropertyKeys _propertyKeys;
}
