/*
 * Renders a data-bound carousel to HTML and decodes its client requests across the JSF lifecycle.
 * A full render goes from encodeAll into _encodeAllCarouselContent, which writes the root div, a
 * data body, and a control area. The data body holds rows inline only for immediate delivery, or
 * is a printable or design-time body. The control area is built from previous and next icons, a
 * slider bar with thumb, spin info and item text. Later client data fetches return through
 * encodeAll to _handleDataFetch, which writes hidden data-block divs holding a window of rows
 * produced by _renderDataBlockRows. On decode, a client-sent currentItemKey becomes a queued
 * CarouselSpinEvent, render-only fetches skip child decoding, validation and model updates, and
 * every property getter reads the key set that findTypeConstants stores in _propertyKeys.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;

import oracle.adf.view.rich.component.rich.data.RichCarousel;
import oracle.adf.view.rich.event.CarouselSpinEvent;
import oracle.adf.view.rich.event.CarouselSpinListener;
import oracle.adf.view.rich.model.NumberRange;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.context.RichPhaseListener;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.lifecycle.LifecycleImpl;
import oracle.adfinternal.view.faces.renderkit.rich.carousel.CarouselRendererUtils;
import oracle.adfinternal.view.faces.renderkit.rich.carousel.CarouselRowKeyManager;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXIterator;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.render.ClientRowKeyManager;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.skin.Skin;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

/**
 * Registers the carousel's client constructor and property metadata, gives each carousel its own
 * CarouselRowKeyManager, and drives the children through the decode, validate and update phases
 * itself via the LifecycleRenderer callbacks decodeChildren, validateChildren and updateChildren.
 */
public class CarouselRenderer 
  extends RichRenderer 
  implements LifecycleRenderer, ClientRowKeyManagerFactory
{
  /**
   * Passes the carousel's FacesBean type to the superclass; findTypeConstants later receives a
   * type and builds the property-key lookup from it.
   */
  public CarouselRenderer() 
  {
    super(RichCarousel.TYPE);
  }

  /**
   * Names the client-side constructor; createClientComponent passes the same string literal, so
   * the two must change together.
   */
  protected String getClientConstructor()
  {
    return "AdfRichCarousel";
  }

  /**
   * Static factory that registers a client component for compId with CREATE_WITH_ALL_ATTRS, so no
   * renderer instance is needed; the metadata is built only from the bean's type, without the
   * property registrations that findTypeConstants adds for this renderer.
   */
  public static ClientComponent createClientComponent(
   RenderingContext rc,
   FacesBean        bean,
   String           compId
   )
  throws IOException
  {
    RichRenderingContext rrc = getRichRenderingContext(rc);

    // A fresh ClientMetadata on every call, created from the bean type alone.
    ClientMetadata _metadata = new ClientMetadata(bean.getType());
    return rrc.addClientComponent(
                     ClientComponent.Type.CREATE_WITH_ALL_ATTRS,
                     _metadata,
                     "AdfRichCarousel",
                     compId);
  }


  /**
   * Builds the PropertyKeys lookup for the bean type and stores it in _propertyKeys, the only
   * place that field is assigned, then declares which carousel properties reach the client and
   * how. Every getter further down dereferences _propertyKeys, so they all depend on this having
   * run first.
   */
  @Override
  protected void findTypeConstants(
   FacesBean.Type type, 
   ClientMetadata metadata
   )
  {
    super.findTypeConstants(type, metadata);

    // Assigning the field and a local in one statement lets the registrations below use the short
    // local while later renders read the stored volatile field.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    // Display properties registered as component properties; addClientProperties later sends most
    // of them with defaults applied, while summary, emptyText and currentItemKey are registered
    // here but not pushed there.
    metadata.addIfComponentProperty(pk.orientationKey);
    metadata.addIfComponentProperty(pk.displayItemsKey);
    metadata.addIfComponentProperty(pk.controlAreaKey);
    metadata.addIfComponentProperty(pk.auxiliaryPopOut);
    metadata.addIfComponentProperty(pk.auxiliaryOffset);
    metadata.addIfComponentProperty(pk.auxiliaryScale);
    metadata.addIfComponentProperty(pk.halignKey);
    metadata.addIfComponentProperty(pk.valignKey);
    metadata.addIfComponentProperty(pk.emptyTextKey);
    metadata.addIfComponentProperty(pk.summaryKey);
    metadata.addIfComponentProperty(pk.disabledKey);
    metadata.addIfComponentProperty(pk.currentItemKeyKey);

    // Child Indexes attributes
    metadata.addPersistedProperty(pk.firstKey);
    // first is both persisted and required, rows only required; addClientProperties sends both
    // straight from the bean without the fallback that getRows applies.
    metadata.addRequiredProperty(pk.firstKey);
    metadata.addRequiredProperty(pk.rowsKey);

    // Partial specialization
    metadata.addRequiredProperty(pk.immediateKey);
    metadata.addRequiredProperty(pk.fetchSizeKey);
    metadata.addRequiredProperty(pk.contentDeliveryKey);

    // disabled gets the BY_DEFAULT securing level, while immediate, fetchSize and contentDelivery
    // use the overload that takes no level.
    metadata.addSecureProperty(pk.disabledKey, ClientMetadata.Secured.BY_DEFAULT);
    metadata.addSecureProperty(pk.immediateKey);
    metadata.addSecureProperty(pk.fetchSizeKey);
    metadata.addSecureProperty(pk.contentDeliveryKey);
  }


  //
  // ClientRowKeyManagerFactory methods.
  //
  public ClientRowKeyManager createClientRowKeyManager(
    FacesContext context, 
    UIComponent  component)
  {
    // A new manager per call, so each carousel keeps its own token mapping;
    // decodeIncompatiblePropertyKey and the PPR target lookups read it back through the
    // component's getClientRowKeyManager.
    return new CarouselRowKeyManager();
  }


  /**
   * Chooses how the client component is written for this request and, as a side effect, may add
   * the carousel as a partial target. A data fetch that can be subencoded gets SKIP_ALWAYS,
   * because encodeAll then writes only a hidden data block; every other request takes the
   * superclass's choice.
   */
  @Override
  protected ClientComponent.Type getClientComponentType(
    FacesContext context, 
    UIComponent  component, 
    FacesBean    bean
  )
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();

    // Depending on if there is a validation error and whether the
    // current fetch is initiated by a carousel spin or not, we 
    // may need to add this component as an additional partial
    // target at this point.  
    String clientId = getClientId(context, component);

    // If this is a request due to a carousel spin that hit a validation
    // error, re-render this component.
    ClientEvent event = 
      ClientEventUtils.getEvent(context, clientId, "carouselSpin");

    // The validation check is only made when a carouselSpin event exists for this client id; a
    // spin with a validation error puts the whole carousel into the partial response.
    if ((event != null) && 
        _hasValidationError(context, component, clientId))
    {
      RequestContext.getCurrentInstance().addPartialTarget(component);
    }

    // The check uses the current rendering context together with the client id, the same pair of
    // facts encodeAll tests before choosing the data-fetch branch.
    if (ContentFetchUtils.isSubencodableFetchRequest(context, rc, clientId))
    {
      return ClientComponent.Type.SKIP_ALWAYS;
    }
    else
    {
      return super.getClientComponentType(context, component, bean);
    }
  }


  /**
   * Resets row currency, marks fetch requests for partial rendering, short-circuits the lifecycle
   * for render-only fetches, and only then lets the superclass decode the carousel's own
   * properties.
   */
  @Override
  public void decodeInternal(FacesContext context,
                             UIComponent uiComponent,
                             String clientId)
  {
    //
    // Reset the current row of the collection so that stale row data
    // does not appear at an unexpected time.
    //
    UIXCollection collection = (UIXCollection) uiComponent;
    collection.setRowIndex(-1);

    boolean isRenderOnly = false;

    // Any content-fetch request makes the carousel a partial target, so encodeAll runs for it in
    // this response and can answer the fetch.
    if (ContentFetchUtils.isFetchRequest(context, clientId))
    {
      // need to know whether this request is for initial data
      isRenderOnly = CarouselRendererUtils.getRenderOnly(context, clientId);

      RequestContext.getCurrentInstance().addPartialTarget(uiComponent);
    }

    // Render-only requests short-circuit the remaining lifecycle for this client id before the
    // superclass decodes; the three child-phase methods read the same flag and skip their work.
    if (isRenderOnly)
    {
      LifecycleImpl.shortcircuitLifecycle(context, clientId);
    }

    // Runs after the row-index reset and the partial-target step, so both are in place before
    // property decoding starts.
    super.decodeInternal(context, uiComponent, clientId);
  }                                     


  /**
   * Handles a currentItemKey sent by the client: the string token is turned into a server row key
   * by the carousel's own ClientRowKeyManager, and a CarouselSpinEvent from the old to the new key
   * is queued. Returning true reports the key as handled, so the superclass never sees it; every
   * other key falls through to super. The current item itself is not set here; only the event
   * carries the new key.
   */
  @Override
  public boolean decodeIncompatiblePropertyKey(
    FacesContext context, 
    UIComponent  component, 
    String       clientId, 
    FacesBean    bean, 
    PropertyKey  pKey, 
    String       value)
  {

    if (pKey.equals(_propertyKeys.currentItemKeyKey))
    {
      // we've got to update currentItemKey due to a carousel spin event
      RichCarousel carousel = (RichCarousel) component;
      // Captured before anything changes so the event carries both the previous and the requested
      // item keys.
      Object       oldItemKey = carousel.getCurrentItemKey();
      ClientRowKeyManager tokenManager = carousel.getClientRowKeyManager();
      // Translates the client token into a server row key; the token format belongs to whatever
      // manager the carousel holds, a CarouselRowKeyManager when createClientRowKeyManager
      // supplied it.
      Object newItemKey = tokenManager.getRowKey(context, component, value);

      // queue the event immediately
      CarouselSpinEvent event = new 
        CarouselSpinEvent(component, oldItemKey, newItemKey);
      event.queue();
      
      return true;
    }

    return super.decodeIncompatiblePropertyKey(context, 
                                               component, clientId, 
                                               bean, pKey, value);    
  } 


  /**
   * LifecycleRenderer hook for apply-request-values on the children: the renderer walks facets and
   * children itself through CarouselRendererUtils and returns true on both paths, including the
   * render-only case where nothing is decoded.
   */
  public boolean decodeChildren(
    FacesContext context,
    UIComponent  component
    )
  {

    String clientId = getClientId(context, component);

    if (CarouselRendererUtils.getRenderOnly(context, clientId))
    {
      // if this decode is for a render-only request (ie. content
      // fetch for initial data), then we don't perform input
      // processing at all.
      return true;
    }

    // The shared utility receives the carousel and the phase to run, so one routine serves decode,
    // validate and update.
    CarouselRendererUtils.processFacetsAndChildren(
                                               context, 
                                               (RichCarousel) component, 
                                               PhaseId.APPLY_REQUEST_VALUES);
    
    return true;
  }


  /**
   * Same pattern as decodeChildren for PROCESS_VALIDATIONS: render-only requests validate nothing,
   * other requests validate the stamped children through CarouselRendererUtils, and both paths
   * return true.
   */
  public boolean validateChildren(
    FacesContext context,
    UIComponent  component
    )
  {
    String clientId = getClientId(context, component);

    // The render-only flag is re-read from the request in each phase, so the three child phases
    // agree without keeping any state on the renderer.
    if (CarouselRendererUtils.getRenderOnly(context, clientId))
    {
      return true;
    }

    CarouselRendererUtils.processFacetsAndChildren(
                                                context, 
                                                (RichCarousel) component,
                                                PhaseId.PROCESS_VALIDATIONS);

    return true;
  }


  /**
   * Same pattern for UPDATE_MODEL_VALUES; skipping it for render-only fetches means an initial
   * data fetch never writes values into the model.
   */
  public boolean updateChildren(
    FacesContext context,
    UIComponent  component
    )
  {
    String clientId = getClientId(context, component);

    if (CarouselRendererUtils.getRenderOnly(context, clientId))
    {
      return true;
    }

    // only perform updates if this isn't a render-only fetch request
    CarouselRendererUtils.processFacetsAndChildren(
                                                context, 
                                                (RichCarousel) component,
                                                PhaseId.UPDATE_MODEL_VALUES);

    return true;
  }


  /**
   * Clears cached client ids on the child subtree before each encode, so when one stamp is encoded
   * once per row, ids computed for the previous row are not reused.
   */
  @Override
  protected void encodeChild(
    FacesContext context, 
    UIComponent  child
    )
    throws IOException
  {
    UIXComponent.clearCachedClientIds(child);
    super.encodeChild(context, child);
  }


  //
  // Main entry point of the Carousel renderer.
  //
  @SuppressWarnings("deprecation")
  @Override
  protected void encodeAll(FacesContext     context,
                           RenderingContext arc, 
                           UIComponent      uiComponent, 
                           ClientComponent  client,
                           FacesBean        bean)
    throws IOException
  {

    UIXComponent component = (UIXComponent) uiComponent;
    String clientId = getClientId(context, component, client);

    // A non-null fetch event means the client asked this carousel for data in the current request.
    ClientEvent fetchEvent =
      ContentFetchUtils.getFetchEvent(context, clientId);
  
    // Three paths: a subencodable fetch gets only a data block; a partial render where the client
    // component is inactive and no fetch is pending re-encodes just the row stamps holding PPR
    // targets; everything else renders the full carousel.
    if ((fetchEvent != null) &&
        ContentFetchUtils.isSubencodableRequest(arc))
    {
      // first handle case of non-initial data fetch.
      
      if (!_handleDataFetch(context, arc, 
                            component, client, bean, fetchEvent))
      {
        // _handleDataFetch() may decline to process the request
        // (eg. a stale request), in which case it will have 
        // written out no content.  In that case, we might as 
        // well write out a dummy data fetch block just so 
        // that the client knows what's going on.
        int fetchId =
          ((Number) fetchEvent.getParameters().get("id")).intValue();

        // The reply is a data block carrying the echoed fetch id and only the marker attribute;
        // the attribute must be written between begin and end, while the div's start tag is still
        // open. The id parameter must be a Number, and a missing one throws NullPointerException
        // on intValue.
        _beginRenderDataBlock(context, component, clientId, fetchId);
        ResponseWriter writer = context.getResponseWriter();
        writer.writeAttribute("_afrNdsRfr", "true", null);
        _endRenderDataBlock(context);
      }
    }
    else if ((!client.isActive()) &&
             (arc.getPartialPageContext() != null) &&
            (fetchEvent == null))
    {
      // carousel is not in inside-partial-target; this is case of same-page
      // PPR, and we need to do special processing if there are PPR targets
      // in our iterator component.
      _encodeCarouselPPRTargets(context, arc, component, clientId);
    }    
    else
    {
      // Normal case: encode everything
      _encodeAllCarouselContent(
                      context, 
                      arc, component, 
                      client,
                      bean, 
                      clientId);
    }
  }


  /**
   * Tree visit during encoding for partial renders: only rows whose keys CarouselRendererUtils
   * reports as PPR targets are visited, and only when their row index lies in the window [first,
   * first + rows); for example first 3 and rows 5 admit indexes 3 through 7. For each such row the
   * nodeStamp facet is visited inside the stretched-child wrapper. It returns true as soon as one
   * facet visit returns true and false otherwise, and the collection's row key is restored
   * whatever happens.
   */
  protected boolean visitChildrenForEncodingImpl(
    UIXComponent  component,
    VisitContext  visitContext, 
    VisitCallback visitCallback)
  {
    FacesContext  fc = FacesContext.getCurrentInstance();
    RenderingContext arc = RenderingContext.getCurrentInstance();
    String clientId = component.getClientId();
    ClientRowKeyManager rowKeyManager = null;

    // Non-collection components pass a null manager to containsPprTarget.
    if (component instanceof UIXCollection)
      rowKeyManager = ((UIXCollection) component).getClientRowKeyManager();


    Set pprTargets = 
      CarouselRendererUtils.containsPprTarget(fc,
                                              arc,
                                              component,
                                              clientId,
                                              rowKeyManager);

    // Null or empty means no row holds a partial target, so the method returns false without
    // moving the row key.
    if ((pprTargets != null) && !(pprTargets.isEmpty()))
    {
      Object   rowKey;
      RowKeyIndex iterator = (RowKeyIndex) component;
      // Saved so the row currency the caller had is restored in the outer finally.
      Object oldRowKey = iterator.getRowKey();
      // getRows falls back to the rows default for values under 1, so the window bound always uses
      // a positive size when that default is positive.
      int first = getFirst(component);
      int rows = getRows(component);

      boolean visitResult;

      try
      {
        for(Iterator keys = pprTargets.iterator(); keys.hasNext(); )
        {
          rowKey = keys.next();
          // Positions the collection on the target row so the facet's visit sees that row's data.
          iterator.setRowKey(rowKey);

          // Keys whose rows are no longer available are skipped without visiting anything.
          if (iterator.isRowAvailable())
          {

            int rowIndex = iterator.getRowIndex();

            // Only process the element here if it's rendered.
            if ((rowIndex >= first) &&
                (rowIndex < first + rows))
            {
              try
              {
                UIComponent facet =
                  RichRenderUtils.getSingleFacet(component, 
                                                 "nodeStamp", null, true);

                if (facet != null)
                {
                  // encodeStretchedChildBegin returns the writer that encodeStretchedChildEnd
                  // needs, and the finally pairs them even when the visit throws or returns.
                  ResponseWriter rw = 
                    encodeStretchedChildBegin(fc, arc, "0px");
                  
                  try
                  {
                    visitResult = 
                      facet.visitTree(visitContext, visitCallback);
                    // false means the visit is not complete, so the next target row is tried; true
                    // ends the whole visit at once.
                    if (visitResult == false)
                    {
                      continue;
                    }
                    else
                    {
                      return true;
                    }
                  }
                  finally
                  {
                    encodeStretchedChildEnd(fc, rw);
                  }
                }
              }
              catch (IOException e)
              {
                // The visit signature declares no IOException, so output errors from the wrapper
                // are rethrown as an unchecked FacesException.
                throw new FacesException(e);
              }
            }
          }
        }
      }
      finally
      {
        // Restores the caller's row key on every exit path, including the early return true from
        // inside the loop.
        iterator.setRowKey(oldRowKey);
      }
    }

    // Reached when there are no targets or no visited facet reported a completed visit.
    return false;
  }


  //
  // Do the heavy lifting of rendering all the carousel elements
  // including the data area and the control area.
  //
  @SuppressWarnings("deprecation")
  private void _encodeAllCarouselContent(
    FacesContext      context, 
    RenderingContext  arc, 
    UIXComponent       component, 
    ClientComponent    client,
    FacesBean          bean, 
    String             clientId)
    throws IOException
  {
    // Writes the full carousel: root div attributes first, then the data area, then the control
    // area when interactive, then closes the root. All attribute writes come before the first
    // child element because a ResponseWriter only accepts attributes while a start tag is still
    // open.
    ResponseWriter rw = context.getResponseWriter();    
    
    rw.startElement("div", component);
    // make the carousel focusable
    rw.writeAttribute("tabindex", "0", null);

    // Render base id and base attributes for the layout component.
    renderId(context, component, client);

    // Render all supported root attributes.
    renderAllRootAttributes(context, arc, client, bean, false);

    // Render all of the style attributes
    renderRootStyleAttributes(context, arc, component, client, bean);
    
    // Add client properties for the attributes that were not
    // registered as required properties in findTypeConstants().
    addClientProperties(arc, component, client, bean);
    
    // Design time and clients without scrolling support both take the static body from
    // _renderDataBodyForNonInteractive and skip the control area, so a printable render never
    // writes the slider, spin info or item text.
    boolean nonInteractive = (arc.isDesignTime() || 
                              !RichRenderUtils.supportsScrolling(arc));

    // Any value other than small, compact or none is later treated as the full slider area.
    String controlArea = getControlArea(bean);

    // packaging enumeration to indicate whether item should show one
    // by one or not.
    String displayItems = getDisplayItems(bean);
    boolean oneByOne = false;
    // Only the exact string oneByOne selects that mode; every other value is treated as circular.
    if (displayItems.equals("oneByOne"))
    {
      oneByOne = true;
    }
    
    // Facets count as content here too, so a carousel whose only content is a nodeStamp facet
    // still takes the data branch.
    Iterator itr = component.getFacetsAndChildren();
    if (itr.hasNext())
    {
      // Initialize ClientComponent listener properties.
      addClientComponentListenerAttributes(component, client);

      if (nonInteractive)
      {
        _renderDataBodyForNonInteractive(context, arc, component, 
                                         clientId, bean);
      }
      else
      {
        PartialPageContext ppc = arc.getPartialPageContext();
        // The data body is written on a full render or when the carousel sits inside a partial
        // target; in a partial render outside any target the body, status and placeholder are all
        // skipped.
        if ((ppc == null) || ppc.isInsidePartialTarget())
        {
          CarouselRendererUtils.beginRenderDataBody(context, arc, 
                                                    component, this, 
                                                    clientId, -1);
          if (oneByOne)
          {
            // set out div with one by one style classes
            renderStyleClasses(context, arc, _ONE_BY_ONE_VIEWPORT_STYLECLASSES); 
          }
          else
          {
            // set out div with circular style classes
            renderStyleClasses(context, arc, _CIRCULAR_VIEWPORT_STYLECLASSES); 
          }

          // If the data is coming down in an immediate fashion, go
          // ahead and render it here too.
          String contentDelivery = getContentDelivery(arc, bean, component);
          // For any other delivery the body stays empty here and rows reach the client only
          // through a data fetch, which encodeAll routes to _handleDataFetch.
          boolean isImmediate = "immediate".equals(contentDelivery);
          
          int first = 0; // start at 0
          int rows = getFetchSize(bean); // fill the carousel area
          boolean printOrEmail = false;  // this is not for printing
          boolean designTime = false;    // this is not for design time 
          
          // render the rows or not immediately...
          if (isImmediate)
          {
            // isFirstBlock is true, so the current item key is written and
            // getStartRowForInitialDisplay may move the start row away from 0 toward the current
            // item.
            _renderDataBlockRows(context, arc, component, bean, true, first, 
                                 rows, printOrEmail, designTime);
          }
          
          // The body is closed before the status message and placeholder, which become its
          // siblings inside the root div.
          CarouselRendererUtils.endRenderDataBody(context);          
          // render the accessibility status message
          CarouselRendererUtils.renderStatus(context, arc, component, this, 
                                             clientId, 
                                             "af|carousel::status-message");
          CarouselRendererUtils.renderDataPlaceholder(context, component,
                                                      this, clientId);
        }
      }
    }
    else
    {
      // no children, so we just render the data's empty message
      CarouselRendererUtils.beginRenderDataBody(context, arc, 
                                                component, this, 
                                                clientId, -1);
      // The empty carousel gets the same viewport classes as the populated branch for its display
      // mode.
      if (oneByOne)
      {
        // set out div with one by one style classes
        renderStyleClasses(context, arc, _ONE_BY_ONE_VIEWPORT_STYLECLASSES); 
      }
      else
      {
        // set out div with circular style classes
        renderStyleClasses(context, arc, _CIRCULAR_VIEWPORT_STYLECLASSES); 
      }

      // Empty text is written here only for immediate delivery; for other deliveries the first
      // fetched block writes it when it contains zero rows.
      if ("immediate".equals(getContentDelivery(arc, bean, component)))
      {
        renderPossiblyFormattedText(context, getEmptyText(arc, bean));
      }              

      CarouselRendererUtils.endRenderDataBody(context);
      // render the accessibility status message
      CarouselRendererUtils.renderStatus(context, arc, component, this, clientId,
                                         "af|carousel::status-message");
      CarouselRendererUtils.renderDataPlaceholder(context, component,
                                                  this, clientId);
    }          

    if (!nonInteractive)
    {
      // Create control area which typically has the previous, slider (w/ thumb)
      // and next buttons in addition to the spinInfo and current item text.
      
      _addClientIconsAndSkinProperties(arc);

      // Disabled state, orientation and control-area size together pick one of the style lists in
      // every helper called below.
      boolean disabled = getDisabled(bean);
      String orientation = getOrientation(bean);
      boolean vertical = "vertical".equals(orientation);
      // At most one of these flags becomes true, since each comes from an equals test on the same
      // string.
      boolean smallControlArea = false;
      boolean compactControlArea = false;
      boolean noneControlArea = false;
      if (controlArea.equals("small"))
        smallControlArea = true;
      else if (controlArea.equals("compact"))
        compactControlArea = true;
      else if (controlArea.equals("none"))
        noneControlArea = true;
      
      // Small and compact control areas get a ca wrapper div that stays open until after the
      // spin-info and item-text divs, which makes those its children; the full slider has no such
      // wrapper.
      if ((smallControlArea == true) || 
          (compactControlArea == true))
      {
        // add one control-area div to faciliate indenpendent styling
        // in comparison to the one from skinning.        
        rw.startElement("div", null);
        rw.writeAttribute("id", 
                          createSubId(clientId, "ca"), null);

        // Display mode, orientation and size together select one list of style classes for the ca
        // div.
        if (oneByOne == true)
        {
          // set out div with one by one style classes
          if (vertical == true)
          {
            if (smallControlArea == true)
            {
              // vertical ones by one small
              renderStyleClasses(context, arc, 
                                 _VERTICAL_ONE_BY_ONE_SMALL_CONTROL_AREA_STYLECLASSES);
            }
            else if (compactControlArea == true)
            {
              // vertical ones by one compact
              renderStyleClasses(context, arc, 
                                 _VERTICAL_ONE_BY_ONE_COMPACT_CONTROL_AREA_STYLECLASSES);
            }
            else
            {
              // vertical ones by one
              renderStyleClasses(context, arc, 
                                 _VERTICAL_ONE_BY_ONE_CONTROL_AREA_STYLECLASSES);
            }
          }
          else
          {
            if (smallControlArea == true)
            {
              // horizontal ones by one small
              renderStyleClasses(context, arc, 
                                 _HORIZONTAL_ONE_BY_ONE_SMALL_CONTROL_AREA_STYLECLASSES);
            }
            else if (compactControlArea == true)
            {
              // horizontal ones by one compact
              renderStyleClasses(context, arc, 
                                 _HORIZONTAL_ONE_BY_ONE_COMPACT_CONTROL_AREA_STYLECLASSES);
            }
            else
            {
              // horizontal ones by one
              renderStyleClasses(context, arc, 
                                 _HORIZONTAL_ONE_BY_ONE_CONTROL_AREA_STYLECLASSES);
            }
          }
        }
        else
        {
          // set out div with circular style classes
          if (vertical == true)
          {
            if (smallControlArea == true)
            {
              // vertical circular small
              renderStyleClasses(context, arc, 
                                 _VERTICAL_CIRCULAR_SMALL_CONTROL_AREA_STYLECLASSES);
            }
            else if (compactControlArea == true)
            {
              // vertical circular compact
              renderStyleClasses(context, arc, 
                                 _VERTICAL_CIRCULAR_COMPACT_CONTROL_AREA_STYLECLASSES);
            }
            else
            {
              // vertical circular
              renderStyleClasses(context, arc, 
                                 _VERTICAL_CIRCULAR_CONTROL_AREA_STYLECLASSES);
            }
          }
          else
          {
            if (smallControlArea == true)
            {
              // horizontal circular small
              renderStyleClasses(context, arc, 
                                 _HORIZONTAL_CIRCULAR_SMALL_CONTROL_AREA_STYLECLASSES);
            }
            else if (compactControlArea == true)
            {
              // horizontal circular compact
              renderStyleClasses(context, arc, 
                                 _HORIZONTAL_CIRCULAR_COMPACT_CONTROL_AREA_STYLECLASSES);
            }
            else
            {
              // horizontal circular
              renderStyleClasses(context, arc, 
                                 _HORIZONTAL_CIRCULAR_CONTROL_AREA_STYLECLASSES);
            }
          }
        }      

        // Create the previous and next clickable icons for scrolling
        // through the carousel items.
        _renderClickablePrevious(context, arc, component, disabled,
                                 vertical, clientId, smallControlArea, 
                                 compactControlArea);

        // In small and compact mode the previous and next icons sit directly in the ca div with no
        // bar or thumb between them.
        _renderClickableNext(context, arc, component, disabled,
                             vertical, clientId, smallControlArea, 
                             compactControlArea);
      }      

      // render the slider area (including slider thumb indicator)
      // if it exists.
      if ((noneControlArea == false) && 
          (smallControlArea == false) &&
          (compactControlArea == false))
      {
        // The sc container is placed by inline style rather than skin classes: a vertical slider
        // runs along the right edge, or the left edge in right-to-left, and a horizontal one along
        // the bottom.
        rw.startElement("div", null);
        rw.writeAttribute("id", 
                          createSubId(clientId, "sc"), null);
      
        // aria-hidden keeps the slider container out of assistive output; the status message
        // written after the data body is a separate element.
        rw.writeAttribute("aria-hidden", 
                          Boolean.TRUE, null);
        
        if (vertical)
        {
          if (arc.isRightToLeft())
          {
            rw.writeAttribute("style", 
                              "position:absolute;top:0px;bottom:0px;left:0px;"+
                              "overflow:hidden;", null);
          }
          else
          {
            rw.writeAttribute("style", 
                              "position:absolute;top:0px;bottom:0px;right:0px;"+
                              "overflow:hidden;", null);
          }
          
          // Document order is previous, bar with thumb, then next, for both orientations.
          _renderClickablePrevious(context, arc, component, 
                                   disabled, vertical, clientId,
                                   smallControlArea, compactControlArea);
          
          _renderBarAndThumb(context, arc, component, disabled, 
                             vertical, clientId);
          
          _renderClickableNext(context, arc, component, 
                               disabled, vertical, clientId,
                               smallControlArea, compactControlArea);
        }
        else // horizontal
        {    
          rw.writeAttribute("style", 
                            "position:absolute;left:0px;bottom:0px;"+
                            "right:0px;overflow:hidden;", null);

          _renderClickablePrevious(context, arc, component, 
                                   disabled, vertical, clientId,
                                   smallControlArea, compactControlArea);

          _renderBarAndThumb(context, arc, component, disabled, 
                             vertical, clientId);

          _renderClickableNext(context, arc, component, 
                               disabled, vertical, clientId,
                               smallControlArea, compactControlArea);      
        }
                
        // Closes sc; the bar div opened by _renderBarAndThumb has already been closed there.
        rw.endElement("div");
      }              

      // render the spin info div
      if ((compactControlArea == false) &&
          (noneControlArea == false))
      {
        // Spin info is written for full and small control areas; compact and none get no si div.
        rw.startElement("div", null);
        rw.writeAttribute("id", 
                          createSubId(clientId, "si"), null);
        
        if (vertical)
        {
          if (smallControlArea == true)
          {
            // vertical small
            renderStyleClasses(context, arc, 
                               _VERTICAL_SMALL_SPIN_INFO_STYLECLASSES);
          }
          else if (compactControlArea == true)
          {
            // vertical compact
            renderStyleClasses(context, arc, 
                               _VERTICAL_COMPACT_SPIN_INFO_STYLECLASSES);
          }
          else
          {
            // vertical normal
            renderStyleClasses(context, arc, 
                               _VERTICAL_SPIN_INFO_STYLECLASSES);
          }          
        }
        else
        {
          if (smallControlArea ==  true)
          {
            // horizontal small
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_SMALL_SPIN_INFO_STYLECLASSES);
          }
          else if (compactControlArea == true)
          {
            // horizontal compact
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_COMPACT_SPIN_INFO_STYLECLASSES);
          }
          else
          {
            // horizontal normal
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_SPIN_INFO_STYLECLASSES);
          }          
        }
        
        // write out a space to fill up the sapce and will be updated
        // accortingly in the js class.
        rw.write("&nbsp;");
    
        rw.endElement("div");
      }    

      // render another div to hold current carousel item text
      // if available.
      rw.startElement("div", null);
      // The it div is written for every interactive control area, including none, so the client
      // always finds an element for the current item's text.
      rw.writeAttribute("id", 
                        createSubId(clientId, "it"), null);
      if (oneByOne == true)
      {
        if (vertical == true)
        {
          if (smallControlArea == true)
          {
            // vertical ones by one small
            renderStyleClasses(context, arc, 
                               _VERTICAL_ONE_BY_ONE_SMALL_ITEM_TEXT_STYLECLASSES);
          }
          else if (compactControlArea == true)
          {
            // vertical ones by one compact
            renderStyleClasses(context, arc, 
                               _VERTICAL_ONE_BY_ONE_COMPACT_ITEM_TEXT_STYLECLASSES);
          }
          else
          {
            // vertical ones by one
            renderStyleClasses(context, arc, 
                               _VERTICAL_ONE_BY_ONE_ITEM_TEXT_STYLECLASSES);
          }
        }
        else
        {
          if (smallControlArea == true)
          {
            // horizontal ones by one small
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_ONE_BY_ONE_SMALL_ITEM_TEXT_STYLECLASSES);
          }
          else if (compactControlArea == true)
          {
            // horizontal ones by one compact
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_ONE_BY_ONE_COMPACT_ITEM_TEXT_STYLECLASSES);
          }
          else
          {
            // horizontal ones by one
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_ONE_BY_ONE_ITEM_TEXT_STYLECLASSES);
          }
        }
      }
      else
      {
        // write out circular item text div
        if (vertical == true)
        {
          if (smallControlArea == true)
          {
            // vertical circular small
            renderStyleClasses(context, arc, 
                               _VERTICAL_CIRCULAR_SMALL_ITEM_TEXT_STYLECLASSES);
          }
          else if (compactControlArea == true)
          {
            // vertical circular compact
            renderStyleClasses(context, arc, 
                               _VERTICAL_CIRCULAR_COMPACT_ITEM_TEXT_STYLECLASSES);
          }
          else
          {
            // vertical circular
            renderStyleClasses(context, arc, 
                               _VERTICAL_CIRCULAR_ITEM_TEXT_STYLECLASSES);
          }
        }
        else
        {
          if (smallControlArea == true)
          {
            // horizontal circular small
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_CIRCULAR_SMALL_ITEM_TEXT_STYLECLASSES);
          }
          else if (compactControlArea == true)
          {
            // horizontal circular compact
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_CIRCULAR_COMPACT_ITEM_TEXT_STYLECLASSES);
          }
          else
          {
            // horizontal circular
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_CIRCULAR_ITEM_TEXT_STYLECLASSES);
          }
        }
      }
      // The non-breaking space keeps this div non-empty until the client fills it.
      rw.write("&nbsp;");
      rw.endElement("div");

      
      if ((smallControlArea == true) || 
          (compactControlArea == true))
      {
        // close control-area div
        rw.endElement("div");
      }      
    
    }
    
    // Called while the root div is still open, after every child area has been written.
    makeNonEmpty(context);    

    // Close the root div.
    rw.endElement("div");
  }


  //
  // Render the appropriate graphic icon for the spin 
  // previous which is clickable
  //
  private void _renderClickablePrevious(
    FacesContext      context, 
    RenderingContext  arc, 
    UIComponent       component, 
    boolean           disabled,
    boolean           vertical, 
    String            clientId,
    boolean           smallControlArea,
    boolean           compactControlArea
    )
    throws IOException
  {
     // create clickable spin previous        
     List<String> styleClasses = null;

     // get the proper icon styles for the previous button based on
     // the various inputs (eg disabled/enable, vertical/horizontal, normal/small)
     if (disabled == true)
     {
       // Twelve lists cover enabled or disabled, vertical or horizontal, and small, compact or
       // full; small is tested before compact, and the full list is the fallback when neither flag
       // is set.
       if (vertical == true)
       {
         if (smallControlArea == true)
           styleClasses = _VERTICAL_SMALL_SPIN_PREVIOUS_DISABLED_ICON_STYLES;
         else if (compactControlArea ==  true)
           styleClasses = _VERTICAL_COMPACT_SPIN_PREVIOUS_DISABLED_ICON_STYLES;
         else
           styleClasses = _VERTICAL_SPIN_PREVIOUS_DISABLED_ICON_STYLES;
       }
       else
       {
         if (smallControlArea == true)
           styleClasses = _HORIZONTAL_SMALL_SPIN_PREVIOUS_DISABLED_ICON_STYLES;
         else if (compactControlArea ==  true)
           styleClasses = _HORIZONTAL_COMPACT_SPIN_PREVIOUS_DISABLED_ICON_STYLES;
         else
           styleClasses = _HORIZONTAL_SPIN_PREVIOUS_DISABLED_ICON_STYLES;        
       }
     }
     else
     {
       if (vertical == true)
       {      
         if (smallControlArea == true)
           styleClasses =_VERTICAL_SMALL_SPIN_PREVIOUS_ICON_STYLES; 
         else if (compactControlArea ==  true)
           styleClasses =_VERTICAL_COMPACT_SPIN_PREVIOUS_ICON_STYLES; 
         else
           styleClasses =_VERTICAL_SPIN_PREVIOUS_ICON_STYLES; 
       }
       else
       {
         if (smallControlArea == true)
           styleClasses = _HORIZONTAL_SMALL_SPIN_PREVIOUS_ICON_STYLES;
         else if (compactControlArea ==  true)
           styleClasses = _HORIZONTAL_COMPACT_SPIN_PREVIOUS_ICON_STYLES;
         else
           styleClasses = _HORIZONTAL_SPIN_PREVIOUS_ICON_STYLES;
       }
     }
          
    // The icon gets sub-id sp, an href of javascript:; so a click does not navigate, and the
    // translated previous-item tooltip; the final selector depends only on orientation, not on
    // size or disabled state.
    renderClickableIcon(context, arc, component, false, "javascript:;", 
                        styleClasses,
                        createSubId(clientId, "sp"),
                        arc.getTranslatedString ("af_carousel.TIP_SPIN_TO_PREVIOUS_ITEM"),
                        vertical ? "af|carousel::spin-v-previous-icon": "af|carousel::spin-h-previous-icon");
  }



  //
  // Render the spin bar and the thumb icon inside it, which
  // gives visual feedback as to the location of the current item.
  //
  private void _renderBarAndThumb(
    FacesContext      context, 
    RenderingContext  arc, 
    UIComponent       component, 
    boolean           disabled,
    boolean           vertical, 
    String            clientId
    )
    throws IOException
  {

    ResponseWriter rw = context.getResponseWriter ();

    // The sb bar div holds the thumb and stays open until the end of this method, so its style
    // classes must be rendered before the icon element starts.
    rw.startElement("div", null);
    rw.writeAttribute("id", 
                      createSubId(clientId, "sb"), null);

    // initial step to capture the thumb
    List<String> thumbStyleClasses = null;

    // handle differently according to whether the control is disabled...
    if (disabled == true)
    {      
       // The thumb and bar have no small or compact variants; both callers only reach this method
       // when a full slider is drawn.
       if (vertical == true)
       {
         thumbStyleClasses = _VERTICAL_SPIN_THUMB_DISABLED_ICON_STYLES;

         renderStyleClasses(context, arc, 
                            _VERTICAL_SPIN_BAR_DISABLED_STYLECLASSES);
       }
       else
       {
         thumbStyleClasses = _HORIZONTAL_SPIN_THUMB_DISABLED_ICON_STYLES;

         renderStyleClasses(context, arc, 
                            _HORIZONTAL_SPIN_BAR_DISABLED_STYLECLASSES);
       }
    }
    else
    {
       // non-disabled case
       if (vertical == true)
       {      
         thumbStyleClasses = _VERTICAL_SPIN_THUMB_ICON_STYLES;
         renderStyleClasses(context, arc, _VERTICAL_SPIN_BAR_STYLECLASSES);
       }
       else
       {
         thumbStyleClasses = _HORIZONTAL_SPIN_THUMB_ICON_STYLES;
         renderStyleClasses(context, arc, _HORIZONTAL_SPIN_BAR_STYLECLASSES);
       }
    }
 
    String sourceLocation =
       vertical ? "af|carousel::spin-v-thumb-icon": "af|carousel::spin-h-thumb-icon";
    
    // The thumb is rendered as a clickable icon like the arrows, with sub-id st and the thumb
    // tooltip.
    renderClickableIcon(context, arc, component, false, "javascript:;", 
                        thumbStyleClasses,
                        createSubId(clientId, "st"),
                        arc.getTranslatedString ("af_carousel.TIP_SPIN_THUMB"),
                        sourceLocation);

     // end the spin bar div
     rw.endElement ("div");        
  }


  //
  // Render the appropriate graphic icon for the spin 
  // next which is clickable.
  //
  private void _renderClickableNext(
    FacesContext      context, 
    RenderingContext  arc, 
    UIComponent       component, 
    boolean           disabled,
    boolean           vertical, 
    String            clientId,
    boolean           smallControlArea,
    boolean           compactControlArea
    )
    throws IOException
  {

     // create clickable spin next        
     List<String> styleClasses = null;
     // Mirrors _renderClickablePrevious with the next-icon lists, choosing among the same twelve
     // combinations.
     if (disabled == true)
     {
       if (vertical == true)
       {
         if (smallControlArea == true)
           styleClasses = _VERTICAL_SMALL_SPIN_NEXT_DISABLED_ICON_STYLES;
         else if (compactControlArea ==  true)
           styleClasses = _VERTICAL_COMPACT_SPIN_NEXT_DISABLED_ICON_STYLES;
         else
           styleClasses = _VERTICAL_SPIN_NEXT_DISABLED_ICON_STYLES;
       }
       else
       {
         if (smallControlArea == true)
           styleClasses = _HORIZONTAL_SMALL_SPIN_NEXT_DISABLED_ICON_STYLES;
         else if (compactControlArea ==  true)
           styleClasses = _HORIZONTAL_COMPACT_SPIN_NEXT_DISABLED_ICON_STYLES;
         else
           styleClasses = _HORIZONTAL_SPIN_NEXT_DISABLED_ICON_STYLES;        
       }
     }
     else
     {
       if (vertical == true)
       {      
         if (smallControlArea ==  true)
           styleClasses = _VERTICAL_SMALL_SPIN_NEXT_ICON_STYLES;
         else if (compactControlArea ==  true)
           styleClasses = _VERTICAL_COMPACT_SPIN_NEXT_ICON_STYLES;
         else
           styleClasses = _VERTICAL_SPIN_NEXT_ICON_STYLES;
       }
       else
       {
         if (smallControlArea == true)
           styleClasses = _HORIZONTAL_SMALL_SPIN_NEXT_ICON_STYLES;
         else if (compactControlArea ==  true)
           styleClasses = _HORIZONTAL_COMPACT_SPIN_NEXT_ICON_STYLES;
         else
           styleClasses = _HORIZONTAL_SPIN_NEXT_ICON_STYLES;
       }
     }

    String source = 
      vertical ? "af|carousel::spin-v-next-icon" : "af|carousel::spin-h-next-icon";
    // The icon gets sub-id sn and the next-item tooltip; the selector string passed last is picked
    // by orientation only.
    renderClickableIcon(context, arc, component, false, "javascript:;", 
                        styleClasses,
                        createSubId(clientId, "sn"),
                        arc.getTranslatedString ("af_carousel.TIP_SPIN_TO_NEXT_ITEM"),
                        source);
  }
  
  
  //
  // Add the carousel's properties to the client component.
  //
  protected void addClientProperties(
   RenderingContext arc, 
   UIComponent      component, 
   ClientComponent  client,
   FacesBean        bean)
    throws IOException
  {
    // A null client component receives nothing, so the method stops before reading _propertyKeys
    // or the bean.
    if (client.isNull())
      return;

    PropertyKeys pk = _propertyKeys;
    
    // first and rows go out as raw bean values; the remaining properties go through the getters,
    // so the client receives their defaults rather than nulls.
    client.addProperty(pk.firstKey, 
                       bean.getProperty(pk.firstKey));
    client.addProperty(pk.rowsKey, 
                       bean.getProperty(pk.rowsKey));
    // The fetch size after getFetchSize's fallback, so a stored 0 is sent as the key's default.
    client.addProperty(pk.fetchSizeKey, 
                       getFetchSize(bean));
    client.addProperty(pk.contentDeliveryKey, 
                       getContentDelivery(arc, bean, component));
    client.addProperty(pk.immediateKey,
                       getImmediate(bean));
    client.addProperty(pk.orientationKey, 
                       getOrientation(bean));
    client.addProperty(pk.displayItemsKey, 
                       getDisplayItems(bean));
    client.addProperty(pk.controlAreaKey, 
                       getControlArea(bean));
    client.addProperty(pk.auxiliaryPopOut, 
                       getAuxiliaryPopOut(bean));
    client.addProperty(pk.auxiliaryOffset, 
                       getAuxiliaryOffset(bean));
    client.addProperty(pk.auxiliaryScale, 
                       getAuxiliaryScale(bean));
    client.addProperty(pk.halignKey, 
                       getHalign(bean));
    client.addProperty(pk.valignKey, 
                       getValign(bean));
    client.addProperty(pk.disabledKey, 
                       getDisabled(bean));
  }

  //
  // Add client-side component listeners, if any
  //
  protected void addClientComponentListenerAttributes(
   UIComponent     component, 
   ClientComponent client
   )
    throws IOException
  {
    // Both the single listener expression and the registered listener array are handed to the
    // utility that attaches them to the client component; both come from protected getters that
    // cast to RichCarousel.
    MethodExpression mb = getCarouselSpinListener(component);
    CarouselSpinListener[] listeners = getCarouselSpinListeners(component);
    
    CarouselRendererUtils.addCarouselSpinListenersToClientComponent(client, 
                                                                    mb,        
                                                                    listeners);
  }


  protected MethodExpression getCarouselSpinListener(UIComponent component)
  {
    // Casts to RichCarousel; any other component type throws ClassCastException.
    return ((RichCarousel) component).getCarouselSpinListener();
  }


  protected CarouselSpinListener[] getCarouselSpinListeners(UIComponent component)
  {
    return ((RichCarousel) component).getCarouselSpinListeners();
  }


  //
  // Limit streaming to the fetch size.
  //
  protected Object getStreamingConstraints(
    FacesBean bean
  )
  {
    // Bounds streaming by the fetch size, e.g. NumberRange(0, 25) for a fetch size of 25.
    return new NumberRange (0, getFetchSize(bean));
  }


  //
  // Render the carousel data body for non-interactive modes such as
  // printable rendering or design time mode
  //
  private void _renderDataBodyForNonInteractive(
   FacesContext      context, 
   RenderingContext  arc, 
   UIXComponent      component, 
   String            clientId, 
   FacesBean         bean)
    throws IOException
  {
    // Reached only for design time or when scrolling is unsupported; print or email takes priority
    // over the design-time flag when choosing first and rows.
    boolean printOrEmail = !RichRenderUtils.supportsScrolling(arc);
    boolean designTime = arc.isDesignTime();

    ResponseWriter rw = context.getResponseWriter();
    
    int first;
    int rows;
    
    if (printOrEmail)
    {
      // we only set the first and rows index if printable or emailing
      first = getFirst(component) ;
      rows = getRows(component);
    }
    else
    {
      // render with the first 0 and the range of the data that
      // this client has requested.
      first = 0;  
      rows = getFetchSize(bean);
    }

    // Written before any new element starts, so this attribute lands on the still-open root div
    // from _encodeAllCarouselContent, not on the db div opened next.
    if (designTime)
    {
      // add data position nojs attribute
      rw.writeAttribute ("data-nojs", "yes", null);
      // writes out root div by "position:absolute;" style
      rw.startElement("div", component);
      rw.writeAttribute("id", 
                        createSubId(clientId, "db"), null);
      
      // fix the style based on whether this carousel is scrollable
      boolean disabled = getDisabled(bean);
      String orientation = getOrientation(bean);
      boolean vertical = "vertical".equals(orientation);

      // Same control-area parsing as the interactive path: at most one flag is true, and any other
      // value means the full slider.
      String controlArea = getControlArea(bean);
      boolean smallControlArea = false;
      boolean compactControlArea = false;
      boolean noneControlArea = false;
      if (controlArea.equals("small"))
        smallControlArea = true;
      else if (controlArea.equals("compact"))
        compactControlArea = true;
      else if (controlArea.equals("none"))
        noneControlArea = true;

      String displayItems = getDisplayItems(bean);
      boolean oneByOne = false;
      if (displayItems.equals("oneByOne"))
      {
        oneByOne = true;
      }

      // calculate the size of the slider or control area: 40px for
      // small and compact control areas, 30px for the full slider,
      // and 0px for none.
      String sliderSize = _DT_FULL_SLIDER_SIZE + "px";
      
      if (smallControlArea == true || compactControlArea == true)
      {
        sliderSize = _DT_CONTROL_AREA_SIZE + "px";
      }
      else if (noneControlArea == true)
      {
        sliderSize = "0px";
      }

      // add alignment to align the data body horizontally and
      // vertically in the canvas
      String alignment = null;
      Object halign = getHalign(bean);
      Object valign = getValign(bean);
      boolean isRtl = arc.isRightToLeft();
      // Worked cases: start in left-to-right or end in right-to-left gives text-align:right; start
      // in right-to-left or end in left-to-right gives text-align:left; any other halign gives
      // center. valign is appended verbatim, so halign end, left-to-right, valign middle yields
      // text-align:left;vertical-align:middle.
      if ((halign.equals("start") && isRtl == false) || 
          (halign.equals("end") && isRtl == true))
      {
        // align right for horizontal dimension
        // align according to the value defined by valign attribute
        alignment = "text-align:right;vertical-align:" + valign;
      }
      else if ((halign.equals("start") && isRtl == true) || 
               (halign.equals("end") && isRtl == false))
      {
        // align left for horizontal dimension
        // align according to the value defined by valign attribute
        alignment = "text-align:left;vertical-align:" + valign;
      }
      else
      {
        // align center for horizontal dimension
        // align according to the value defined by valign attribute
        alignment = "text-align:center;vertical-align:" + valign;
      }
      
      // A full slider reserves its size on one edge of the db div: right for vertical
      // left-to-right, left for vertical right-to-left, bottom when horizontal. With the 30px full
      // size a horizontal layout gets bottom:30px.
      if ((noneControlArea == false) && 
          (smallControlArea == false) &&
          (compactControlArea == false))
      {
          if (vertical == true)
          {
            if (arc.isRightToLeft())
            {
              // slider on the left
              rw.writeAttribute ("style", 
                                 "position:absolute;top:0px;right:0px;bottom:0px;left:" + 
                                 sliderSize + ";overflow:hidden;" + alignment, null);
            }
            else
            {
              // slider on the right
              rw.writeAttribute ("style", 
                                 "position:absolute;top:0px;right:" + 
                                 sliderSize + ";bottom:0px;left:0px;overflow:hidden;" + alignment, null);
            }
          }
          else
          {
            rw.writeAttribute ("style", 
                               "position:absolute;top:0px;right:0px;bottom:" + 
                               sliderSize + ";left:0px;overflow:hidden;" + alignment, null);
          }        
      }
      else
      {
        // small, compact and none control areas don't reserve room for a slider.
        rw.writeAttribute ("style", 
                           "position:absolute;top:0px;right:0;bottom:0px;left:0px;overflow:hidden;" + alignment, null);
      }
      
      // Render the data rows in printable and design time mode.
      _renderDataBlockRows(context, arc, component, 
                           bean, true, first, rows, true, true);      

      // Small and compact control areas are written inside the db div before it closes; the full
      // slider is written after it as a sibling; none writes no control area at all in design
      // time.
      if ((smallControlArea == true) ||
          (compactControlArea == true))
      {
        _renderControlAreaForDT(context, arc, component, bean,
                                disabled, vertical, clientId,
                                smallControlArea, compactControlArea,
                                oneByOne, sliderSize);
      }

      rw.endElement("div");

      if ((noneControlArea == false) &&
          (smallControlArea == false) && 
          (compactControlArea == false))
      {
        _renderControlAreaForDT(context, arc, component, bean,
                                disabled, vertical, clientId,
                                smallControlArea, compactControlArea,
                                oneByOne, sliderSize);
      }              


    }
    else
    {
      // printable mode; now render the data body with printable content
      rw.startElement("div", component);
      rw.writeAttribute("id", 
                        createSubId(clientId, "db"), null);
      // The printable body flows in the page with relative position and full width instead of
      // being pinned absolutely like the design-time body.
      rw.writeAttribute("style", 
                        "position:relative;width:100%;overflow:hidden", null);
      
      // Render the data rows in printable mode.
      _renderDataBlockRows(context, arc, component, bean, 
                           true, first, rows, true, false);      
      
      rw.endElement("div");
    }
  }

  //
  // Render the control area in DT mode rather than in normal interactive
  // modes.  This must be rendered in a rectangular area and the width and
  // height are determined by the orientation, direction and size.
  //
  private void _renderControlAreaForDT(FacesContext context, 
                                       RenderingContext arc, 
                                       UIComponent component, 
                                       FacesBean bean, 
                                       boolean disabled, 
                                       boolean vertical, 
                                       String clientId, 
                                       boolean smallControlArea, 
                                       boolean compactControlArea, 
                                       boolean oneByOne,
                                       String sliderSize)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    
    // Small and compact get a ca div with the same class lists as the interactive path; otherwise
    // the callers only invoke this for a full slider, which gets an sc div.
    if ((smallControlArea == true) || 
        (compactControlArea == true))
    {
      // add the control-area info div
      rw.startElement("div", null);
      rw.writeAttribute("id", 
                        createSubId(clientId, "ca"), null);
      if (oneByOne == true)
      {
        // set out div with one by one style classes
        if (vertical == true)
        {
          if (smallControlArea == true)
          {
            // vertical ones by one small
            renderStyleClasses(context, arc, 
                               _VERTICAL_ONE_BY_ONE_SMALL_CONTROL_AREA_STYLECLASSES);
          }
          else if (compactControlArea == true)
          {
            // vertical ones by one compact
            renderStyleClasses(context, arc, 
                               _VERTICAL_ONE_BY_ONE_COMPACT_CONTROL_AREA_STYLECLASSES);
          }
          else
          {
            // vertical ones by one
            renderStyleClasses(context, arc, 
                               _VERTICAL_ONE_BY_ONE_CONTROL_AREA_STYLECLASSES);
          }
        }
        else
        {
          if (smallControlArea == true)
          {
            // horizontal ones by one small
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_ONE_BY_ONE_SMALL_CONTROL_AREA_STYLECLASSES);
          }
          else if (compactControlArea == true)
          {
            // horizontal ones by one compact
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_ONE_BY_ONE_COMPACT_CONTROL_AREA_STYLECLASSES);
          }
          else
          {
            // horizontal ones by one
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_ONE_BY_ONE_CONTROL_AREA_STYLECLASSES);
          }
        }
      }
      else
      {
        // set out div with circular style classes
        if (vertical == true)
        {
          if (smallControlArea == true)
          {
            // vertical circular small
            renderStyleClasses(context, arc, 
                               _VERTICAL_CIRCULAR_SMALL_CONTROL_AREA_STYLECLASSES);
          }
          else if (compactControlArea == true)
          {
            // vertical circular compact
            renderStyleClasses(context, arc, 
                               _VERTICAL_CIRCULAR_COMPACT_CONTROL_AREA_STYLECLASSES);
          }
          else
          {
            // vertical circular
            renderStyleClasses(context, arc, 
                               _VERTICAL_CIRCULAR_CONTROL_AREA_STYLECLASSES);
          }
        }
        else
        {
          if (smallControlArea == true)
          {
            // horizontal circular small
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_CIRCULAR_SMALL_CONTROL_AREA_STYLECLASSES);
          }
          else if (compactControlArea == true)
          {
            // horizontal circular compact
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_CIRCULAR_COMPACT_CONTROL_AREA_STYLECLASSES);
          }
          else
          {
            // horizontal circular
            renderStyleClasses(context, arc, 
                               _HORIZONTAL_CIRCULAR_CONTROL_AREA_STYLECLASSES);
          }
        }
      }      
    }
    else
    {
      // add the slider container div
      rw.startElement("div", null);
      rw.writeAttribute("id", 
                        createSubId(clientId, "sc"), null);
    }
    
    // compute the absolute position of the control area within
    // the design time canvas.
    boolean isRtl = arc.isRightToLeft();
    Object halign = getHalign(bean);
    Object valign = getValign(bean);
    String controlStyle = null;

    // halign to figure out the left value and right value
    String halignStyleValue = "center";
    // valign to figure out the top value and bottom value
    int valignStyleValue = 50;
    // start in left-to-right or end in right-to-left gives left, the reverse pairs give right,
    // anything else center; this value picks the horizontal placement below.
    if ((halign.equals("start") && isRtl == false) || 
        (halign.equals("end") && isRtl == true))
    {
      // align left for horizontal
      halignStyleValue = "left";
    }
    else if ((halign.equals("start") && isRtl == true) || 
             (halign.equals("end") && isRtl == false))
    {
      // align right for horizontal
      halignStyleValue = "right";
    }
    else
    {
      // align center for horizontal
      halignStyleValue = "center";
    }
    
    // Three layouts follow: a one-by-one full slider sized to one item, a circular full slider
    // spanning its edge, and small or compact areas sized to one item.
    if ((oneByOne == true) && (smallControlArea == false) && 
        (compactControlArea == false))
    {
      if (vertical == true)
      {
        // vertical mode
        if (isRtl == true)
        {
          // control the vertical align value by figuring out the top value
          // and bottom value.
          if (valign.equals("top"))
          {
            valignStyleValue = 0;
            controlStyle = "position:absolute;top:" + valignStyleValue +
              "px;left:0px;overflow:hidden;height:" + 
              _DT_ITEM_SIZE + "px;width:" + sliderSize;
          }
          else if (valign.equals("bottom"))
          {
            valignStyleValue = 0;
            controlStyle = "position:absolute;bottom:" + valignStyleValue +
              "px;left:0px;overflow:hidden;height:" + 
              _DT_ITEM_SIZE + "px;width:" + sliderSize;            
          }
          else // middle
          {
            // center the item vertically in the data body
            valignStyleValue = (int)((float)(_DT_DATA_BODY_HEIGHT - 
                                             _DT_ITEM_SIZE)/2); 
            // For middle, top is (300 - 200) / 2 = 50, placing the 200px-tall control beside a
            // centred item in the 300px body; its width comes from sliderSize.
            controlStyle = "position:absolute;top:" + valignStyleValue +
              "px;left:0px;overflow:hidden;height:" + 
              _DT_ITEM_SIZE + "px;width:" + sliderSize;
          }
        }
        else
        {
          if (valign.equals("top"))
          {
            valignStyleValue = 0;
            controlStyle = "position:absolute;top:" + valignStyleValue +
              "px;right:0px;overflow:hidden;height:" + 
              _DT_ITEM_SIZE + "px;width:" + sliderSize;
          }
          else if (valign.equals("bottom"))
          {
            valignStyleValue = 0;
            controlStyle = "position:absolute;bottom:" + valignStyleValue +
              "px;right:0px;overflow:hidden;height:" + 
              _DT_ITEM_SIZE + "px;width:" + sliderSize;          
          }
          else
          {
            // center the item vertically in the data body
            valignStyleValue = (int)((float)(_DT_DATA_BODY_HEIGHT - 
                                             _DT_ITEM_SIZE)/2); 
            controlStyle = "position:absolute;top:" + valignStyleValue +
              "px;right:0px;overflow:hidden;height:" + 
              _DT_ITEM_SIZE + "px;width:" + sliderSize;
          }
        }
      }
      else
      {
        // horizontal mode
        if ("left".equals(halignStyleValue)) 
        {
          // Left placement: a 200px-wide strip at the bottom-left, as tall as sliderSize.
          controlStyle = "position:absolute;left:0px;bottom:0px;overflow:hidden;width:" + 
            _DT_ITEM_SIZE + "px;height:" + sliderSize;
        }
        else if ("right".equals(halignStyleValue))
        {
          controlStyle = "position:absolute;right:0px;bottom:0px;overflow:hidden;width:" + 
            _DT_ITEM_SIZE + "px;height:" + sliderSize;          
        }
        else // center for left / right
        {
          // indent both sides so that the control area is as wide
          // as the centered item
          int indentation = Math.round((float)(_DT_DATA_BODY_WIDTH - _DT_ITEM_SIZE) / 2);
          // Centre placement: indentation is round((500 - 200) / 2) = 150, so left and right are
          // both 150px and the strip covers the middle 200px of the 500px canvas.
          controlStyle = "position:absolute;left:" + indentation + "px;" + 
            "right:" + indentation + "px;bottom:0px;overflow:hidden;width:auto;height:" + sliderSize;
        }
      }        
    }
    else if ((smallControlArea == false) && (compactControlArea == false))
    {
      // full slider for the circular mode
      if (vertical == true)
      {
        // vertical mode
        if (isRtl == true)
        {
          // A circular vertical slider spans the full height on the left edge in right-to-left and
          // on the right edge otherwise.
          controlStyle = "position:absolute;top:0px;bottom:0px;left:0px;right:auto;" + 
            "overflow:hidden;width:" + sliderSize;
        }
        else
        {
          controlStyle = "position:absolute;top:0px;bottom:0px;left:auto;right:0px;" +
            "overflow:hidden;width:" + sliderSize;
        }      
      }
      else    
      {
        // horizontal mode
        controlStyle = "position:absolute;left:0px;bottom:0px;left:0px;right:0px;" +
          "overflow:hidden;width:auto;height:" + sliderSize;
      }        
    }
    else
    {
      // small and compact control area div
      if ("left".equals(halignStyleValue)) 
      {
        // Small and compact areas use the same left, right or centre placement as the one-by-one
        // strip, with the 40px height from sliderSize.
        controlStyle = "position:absolute;left:0px;right:auto;bottom:0px;overflow:hidden;width:" + 
          _DT_ITEM_SIZE + "px;height:" + sliderSize;
      }
      else if ("right".equals(halignStyleValue))
      {
        controlStyle = "position:absolute;left:auto;right:0px;bottom:0px;overflow:hidden;width:" + 
          _DT_ITEM_SIZE + "px;height:" + sliderSize;          
      }
      else // center for left / right
      {
        // indent both sides so that the control area is as wide
        // as the centered item
        int indentation = Math.round((float)(_DT_DATA_BODY_WIDTH - _DT_ITEM_SIZE) / 2);
        controlStyle = "position:absolute;left:" + indentation + "px;" + 
          "right:" + indentation + "px;width:auto;height:" + sliderSize;
      }
    }

    // set the control area style with calculation for DT mode
    rw.writeAttribute ("style", controlStyle, null);

    // render the clickable previous item
    _renderClickablePrevious(context, arc, component, disabled,
                             vertical, clientId, smallControlArea, 
                             compactControlArea);

    // condition to either to render the bar or not
    if ((smallControlArea == false) && (compactControlArea == false))
    {
      // The bar and thumb exist only for the full slider, as in the interactive path.
      _renderBarAndThumb(context, arc, component, disabled, 
                         vertical, clientId);
    }
    
    // render the clickable next item
    _renderClickableNext(context, arc, component, 
                         disabled, vertical, clientId,
                         smallControlArea, compactControlArea);      

    // In design time only small areas get spin info; full and compact areas write none.
    if (smallControlArea == true)
    {
      // render the spinInfo (e.g. 1 of 5) for the small control area
      rw.startElement("div", null);
      rw.writeAttribute("id", 
                        createSubId(clientId, "si"), null);
        
      if (vertical == true)
      {
        if (smallControlArea == true)
        {
          // vertical small
          renderStyleClasses(context, arc, 
                             _VERTICAL_SMALL_SPIN_INFO_STYLECLASSES);
        }
        else if (compactControlArea == true)
        {
          // vertical compact
          renderStyleClasses(context, arc, 
                             _VERTICAL_COMPACT_SPIN_INFO_STYLECLASSES);
        }
        else
        {
          // vertical normal
          renderStyleClasses(context, arc, 
                             _VERTICAL_SPIN_INFO_STYLECLASSES);
        }          
      }
      else
      {
        if (smallControlArea ==  true)
        {
          // horizontal small
          renderStyleClasses(context, arc, 
                             _HORIZONTAL_SMALL_SPIN_INFO_STYLECLASSES);
        }
        else if (compactControlArea == true)
        {
          // horizontal compact
          renderStyleClasses(context, arc, 
                             _HORIZONTAL_COMPACT_SPIN_INFO_STYLECLASSES);
        }
        else
        {
          // horizontal normal
          renderStyleClasses(context, arc, 
                             _HORIZONTAL_SPIN_INFO_STYLECLASSES);
        }          
      }
      
      // design time shows placeholders instead of the actual positions
      String spinInfoText = arc.getTranslatedString("af_carousel.TIP_SPIN_INFO_X_OF_Y");
      String[] params = new String [] { "x", "y" };
      // getFormattedString fills the pattern's parameters in order, the first with x and the
      // second with y.
      spinInfoText = XhtmlUtils.getFormattedString(spinInfoText, params);
      rw.writeText(spinInfoText, null);
        
      rw.endElement("div");   
    }
    
    // end the control area div
    rw.endElement("div");
  }


  //
  // Helper method used to determine if current request has a validation
  // error or not.
  //
  private boolean _hasValidationError(
    FacesContext context, 
    UIComponent  component,
    String       clientId)
  {
    // Returns true only when the request is not render-only, the carousel is not immediate, and
    // the last phase recorded by RichPhaseListener is not INVOKE_APPLICATION, so a lifecycle that
    // stopped before that phase counts as a failed validation. An immediate carousel never reports
    // an error, and neither does a render-only initial fetch.
    boolean isRenderOnly = 
      CarouselRendererUtils.getRenderOnly(context, clientId);

    // If we're doing partial validation, when we see the server round
    // trip request with the carouselSpin event, we need to add the an
    // additional partial target so that we can tell the client
    // component that there is a validation error, or just re-render
    // without the new data that the client has asked for.
    String immediateAttrName = RichCarousel.IMMEDIATE_KEY.getName();
    // Read from the component's attribute map, not the bean; null counts as not immediate, and a
    // non-Boolean value fails the cast.
    Boolean immedAttr = (Boolean) component.getAttributes().get(immediateAttrName);

    boolean isImmediate = ((immedAttr != null)
                         && (immedAttr.booleanValue() == true));
    PhaseId phaseId = RichPhaseListener.getLastPhaseId(context);

    return
      ((!isRenderOnly)
       && !isImmediate
       && (phaseId != PhaseId.INVOKE_APPLICATION));
  }


  //
  // Handler for data requests coming from the client.
  //
  private boolean _handleDataFetch(FacesContext context, 
                                   RenderingContext arc, 
                                   UIXComponent component, 
                                   ClientComponent client,
                                   FacesBean bean,
                                   ClientEvent event)
    throws IOException
  {
    // Answers a data fetch. On a validation error it re-encodes PPR rows and writes an empty data
    // block repeating the unchanged current item key. Otherwise subtype 0 renders the first block,
    // subtypes 1, 2 and 3 take start and size from getDataFetchStartAndSize, and any other subtype
    // returns false. It also returns false when that utility gives null or a negative start; true
    // means a block was written.
    String clientId = getClientId(context, component, client);
    Map<String, Object> params = event.getParameters();
    // subtype and id must both be Numbers in the event parameters; a missing one throws
    // NullPointerException on intValue.
    int subtype = ((Number) params.get("subtype")).intValue();

    int fetchId = ((Number) params.get("id")).intValue();
    //
    // Determine the type of fetch request; subtype 0 is the initial
    // data fetch.
    //
    boolean isInitial = (0 == subtype);  

    if (_hasValidationError(context, component, clientId))
    {
      // we encountered a validation error, so we re-encode the PPR targets
      _encodeCarouselPPRTargets(context, arc, component, clientId);

      // write out an empty data block to indicate to the client that it
      // should remove old data from the carousel's client-side copy
      _beginRenderDataBlock(context, component, clientId, fetchId);
    
      ResponseWriter writer = context.getResponseWriter();
      writer.writeAttribute("_afrUndFch", "true", null);

      // since we must not change the current item in an invalid request, we
      // return the current item to the client.
      CarouselRendererUtils.writeCurrentItemKey(context, 
                                                arc, 
                                                component,
                                                ((RichCarousel) component).getCurrentItemKey());
    
      _endRenderDataBlock(context);      
      return true;
    }

    // otherwise, we handle data delivery on a per-request basis.

    RowKeyIndex collectionObject = (RowKeyIndex) component;    
    
    // the fetch size is the number of rows we are willing to fetch
    // within one fetch interval.
    int numRows = getFetchSize(bean);
    // Initial fetches start at 0 with the full fetch size; _renderDataBlockRows may still move
    // that start toward the current item because isFirstBlock is true.
    int startRow = 0;

    if (! isInitial)
    {
      //
      // Prune cache in case we accumulate a lot of ROAs
      //    
      CarouselRendererUtils.pruneClientTokenCache(params, 
                                                  component, 
                                                  ((RichCarousel) component).getCurrentItemKey());
      
      // now pull out start and end index for the supported fetch types,
      // while rejecting anything else.
      if ((2 == subtype) ||
          (1 == subtype) ||
          (3 == subtype))
      {
        // data[0] is the start row and data[1] the row count; for example {20, 10} asks for rows
        // 20 through 29, still limited by the collection's row count.
        int[] data = CarouselRendererUtils.getDataFetchStartAndSize(component, 
                                                                    params, 
                                                                    collectionObject,
                                                                    numRows); 

        if (data == null)
        {
          // translation returned an exceptional situation, so we're not going to
          // process this request
          return false;
        }

        startRow = data[0];
        numRows  = data[1];

        if (startRow < 0)
        {
          // there's no data, so no content should be written out
          return false;
        }
      }
      else
      {

        // some non-subencodable stuff was directed at us, ignore it
        // until we can get re-rendered in a later partial response
        return false;
      }
    }

    // render the data block for this request.      
    _renderSingleDataBlock(context, arc, 
                           component, bean, clientId,
                           isInitial,
                           startRow, numRows, fetchId);
    
    return true;
  }

  //
  // Render a data-block, or a segment of contiguous carousel item 
  // elements, in response to a data request.    
  //
  private void _renderSingleDataBlock(FacesContext context, 
                                      RenderingContext arc, 
                                      UIXComponent component, 
                                      FacesBean bean,
                                      String clientId,
                                      boolean isFirstBlock,
                                      int startRow,
                                      int numRows,
                                      int fetchId)
    throws IOException
  {
    // Wraps the rows in a hidden dataW div tagged with the fetch id; printOrEmail and designTime
    // are both false, so every row gets the interactive item markup.
    _beginRenderDataBlock(context, component, clientId, fetchId);

    _renderDataBlockRows(context, arc, 
                         component, bean, 
                         isFirstBlock,
                         startRow, numRows,
                         false,
                         false); // not DT mode
    
    _endRenderDataBlock(context);
  }


  private void _beginRenderDataBlock(
                                 FacesContext context, 
                                 UIXComponent component, 
                                 String clientId,
                                 int fetchId)
    throws IOException
  {        
    // Opens the hidden dataW div and leaves it open; callers may add attributes before any child
    // and must close it with _endRenderDataBlock. display:none keeps the fetched block out of view
    // in the page.
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);    
    rw.writeAttribute("id", 
                      createSubId(clientId, "dataW"), null);
    rw.writeAttribute("style", 
                      "display:none", null);

    // -1 is treated as no fetch id, in which case no _fetchId attribute is written.
    if (fetchId != -1)
    {
      // echo the id of the fetch request back down in the data block
      // so that the client can match the response to its request.
      rw.writeAttribute("_fetchId", String.valueOf(fetchId), null);
    }
  }


  private void _endRenderDataBlock(FacesContext context) 
    throws IOException
  {
    // Closes only the div opened by _beginRenderDataBlock, so every element opened in between must
    // already be closed.
    ResponseWriter rw = context.getResponseWriter();
    rw.endElement("div");    
  }

  //
  // Render the rows of a data block.  This method is the core block
  // of content rendering for both normal carousel content and fetched 
  // content.
  //
  private void _renderDataBlockRows(FacesContext       context, 
                                    RenderingContext   arc, 
                                    UIXComponent        component, 
                                    FacesBean          bean,
                                    boolean            isFirstBlock,
                                    int                startRow, 
                                    int                numRows, 
                                    boolean            printOrEmail,
                                    boolean            designTime
                                    )
    throws IOException
  {
    // Shared row writer for inline, fetched, printable and design-time output. It opens a
    // container, a table cell in design time and a div otherwise, ensures a current item key
    // exists, adjusts the start for a first block, then loops over at most numRows rows, stopping
    // at the row count or the first unavailable row. Interactive rows each get an item div with
    // the client row key, the stretched stamp and an overlay; printable and design-time output
    // render only the current item.
    ResponseWriter rw = context.getResponseWriter();
    
    RowKeyIndex collectionObject = (RowKeyIndex) component;

    // Counts the rows the loop reached; it only drives the empty-text decision at the end.
    int writtenRows = 0;
    // Stays -1 unless the loop meets a missing row; only values of 0 or more produce the marker
    // div.
    int unavailableRowIndex = -1;
    // Null when the carousel has no nodeStamp facet; rows are still walked and counted, but
    // nothing is stamped into them.
    UIComponent nodeStamp =
      RichRenderUtils.getSingleFacet(component, "nodeStamp", null, true);

    if (designTime)
    {
      // there is an outer div to hold the data rows, so write out the
      // table
      rw.startElement("table", null);
    
      String orientation = getOrientation(bean);
      boolean vertical = "vertical".equals(orientation);
      String controlArea = getControlArea(bean);
      boolean smallControlArea = false;
      boolean compactControlArea = false;
      boolean noneControlArea = false;
      if (controlArea.equals("small"))
        smallControlArea = true;
      else if (controlArea.equals("compact"))
        compactControlArea = true;
      else if (controlArea.equals("none"))
        noneControlArea = true;

      // nonFull is true for small, compact and none, the layouts without a full slider.
      boolean nonFull = ((smallControlArea == true) ||
                         (compactControlArea == true) ||
                         (noneControlArea == true));

      // a vertical carousel with a full slider uses the whole height;
      // otherwise the height of the control area is subtracted from
      // the total height of the carousel.
      if ((vertical == true) && (nonFull == false))
      {
        rw.writeAttribute("style",
                          "width:100%;height:" + _DT_DATA_BODY_HEIGHT + "px", 
                          null);
      }
      else
      {
        // Worked heights: nonFull gives 300 - 40 = 260px and a horizontal full slider gives 300 -
        // 30 = 270px, while a vertical full slider keeps the whole 300px because it sits beside
        // the body.
        int dataBodyHeight = _DT_DATA_BODY_HEIGHT 
          - (nonFull ? _DT_CONTROL_AREA_SIZE : _DT_FULL_SLIDER_SIZE);
        
        rw.writeAttribute("style",
                          "width:100%;height:" + dataBodyHeight + "px", 
                          null);
      }
      
      rw.startElement("tbody", null);
      rw.startElement("tr", null);
      rw.startElement("td", null);

      boolean isRtl = arc.isRightToLeft();
      String halign = getHalign(bean);
      // start in right-to-left or end in left-to-right maps to align=right, the opposite pairs to
      // left, and anything else to center.
      if ((halign.equals("start") && isRtl == true) || 
          (halign.equals("end") && isRtl == false))
      {
        rw.writeAttribute("align", "right", null);        
      }
      else if ((halign.equals("end") && isRtl == true) || 
               (halign.equals("start") && isRtl == false))
      {
        rw.writeAttribute("align", "left", null);                
      }
      else
      {
        rw.writeAttribute("align", "center", null);
      }
    
      // bottom and top map directly; any other valign, middle included, becomes middle.
      String valign = getValign(bean);
      if (valign.equals("bottom"))
      {
        rw.writeAttribute("valign", "bottom", null);
      }
      else if (valign.equals("top"))
      {
        rw.writeAttribute("valign", "top", null);
      }
      else
      {
        rw.writeAttribute("valign", "middle", null);
      }
    }
    else
    {
      rw.startElement("div", null);  
    }

    // Saved before the current-item default below moves the collection, and restored in the
    // finally.
    Object oldRowKey = collectionObject.getRowKey();

    try
    {

      Object currentItemKey = ((RichCarousel) component).getCurrentItemKey();


      if (currentItemKey == null)
      {
        // if the currentItemKey has not yet been explicitly set,
        // then our default behavior is to use the first row as
        // the current item.

        collectionObject.setRowIndex(0);
        // The key of row 0 is stored on the component, so later renders and fetches see the same
        // current item.
        currentItemKey = collectionObject.getRowKey();
        ((RichCarousel) component).setCurrentItemKey(currentItemKey);        
      }

      // A negative count means the model does not know its size; the loop then stops only at
      // numRows or at an unavailable row.
      int rowCount = collectionObject.getRowCount();
      if (rowCount > 0)
      {
        // Positions on the current item only when the collection reports rows.
        collectionObject.setRowKey(currentItemKey);
      }

      if (isFirstBlock)
      {

        // Only the first block carries the current item key and has its start recomputed; later
        // fetches use startRow exactly as requested.
        CarouselRendererUtils.writeCurrentItemKey(context, 
                                                  arc, 
                                                  component, 
                                                  currentItemKey);
        startRow = CarouselRendererUtils.getStartRowForInitialDisplay(collectionObject,
                                                 currentItemKey, 
                                                 numRows, 
                                                 startRow);
      }

      // These attributes land on the container div opened above, because no child element has
      // started yet; printable and design-time output skip the absolute pinning.
      if ((printOrEmail == false) && (designTime == false))
      {
        // render all data region starting by first and rows indexes
        rw.writeAttribute("style", 
                          "position:absolute;top:0px;left:0px;bottom:0px;right:0px;overflow:hidden", null);
      }

      // Design-time tables omit the row-count and start-row attributes that other containers
      // carry.
      if (designTime == false)
      {
        rw.writeAttribute("_rowCount", String.valueOf(rowCount), null);
        rw.writeAttribute("_startRow", String.valueOf(startRow), null);
      }

      CarouselRendererUtils.renderTokenCachePrune(rw, component);

      // Bound example: startRow 10, numRows 5 and rowCount 12 render rows 10 and 11; with rowCount
      // -1 all five are tried unless a row is unavailable first.
      for (int r = startRow;
           r < startRow + numRows && 
           (rowCount < 0 || r < rowCount);
           r++)
      {

        collectionObject.setRowIndex(r);
        
        // The first unavailable row ends the block and is recorded, so rows after a gap are never
        // written in this block.
        if (! collectionObject.isRowAvailable())
        {
          unavailableRowIndex = r;
          break;
        }


        // Counted even in printable and design-time mode, where only the current row produces
        // output.
        writtenRows++;
        
        if ((printOrEmail == true) || (designTime == true))
        {
          // Every row is visited, but only the one whose key equals the current item key is
          // written, so printable output shows a single item.
          if (collectionObject.getRowKey().equals(currentItemKey))
          {
            // render only the current item
            rw.startElement("div", null);            

            boolean isRtl = arc.isRightToLeft();

            // start in right-to-left or end in left-to-right becomes right, the opposite pairs
            // become left, and any other value such as center is written unchanged.
            String halign = getHalign(bean);
            if ((halign.equals("start") && isRtl == true) || 
               (halign.equals("end") && isRtl == false))
            {
              halign = "right";
              rw.writeAttribute("align", halign, null);        
            }
            else if ((halign.equals("end") && isRtl == true) || 
                     (halign.equals("start") && isRtl == false))
            {
              halign = "left";
              rw.writeAttribute("align", halign, null);                
            }
            else
            {
              rw.writeAttribute("align", halign, null);
            }

            // Render the interior contents
            component.setupChildrenEncodingContext(context, arc);
            
            // Setup and teardown of the children encoding context must pair; the finally keeps
            // them paired if encoding throws.
            try
            {
              // just render the nodeStamp since it does not
              // need any other controls around the node stamp item
              if (nodeStamp != null)
              {
                // Plain encodeChild, without the stretch wrapper used for interactive rows.
                encodeChild(context, nodeStamp);              
              }
            }
            finally
            {
              component.tearDownChildrenEncodingContext(context, arc);
            }
          
            rw.endElement("div");
          }
        }
        else
        {
          // write out one of the rows
          rw.startElement("div", null);

          // styling to separate the item container from facet rendering
          String displayItems = getDisplayItems(bean);
          // displayItems is re-read for every row; oneByOne picks the one-by-one item classes and
          // any other value the circular ones.
          if (displayItems.equals("oneByOne"))
          {
            // set out div with one by one style classes
            renderStyleClasses(context, arc, _ONE_BY_ONE_ITEM_STYLECLASSES); 
          }
          else
          {
            renderStyleClasses(context, arc, _CIRCULAR_ITEM_STYLECLASSES); 
          }          

          // the client row key is rendered on the item container
          _renderRowKeyAttribute(component,rw,
                                 "_afrRK");

          // Render the interior contents
          component.setupChildrenEncodingContext(context, arc);
          
          try
          {
            if (nodeStamp != null)
            {
              // The stamp is stretched into the item div with a 0px argument, inside the encoding
              // context set up just above.
              encodeStretchedChild(context, arc, nodeStamp, "0px");
            }
          }
          finally
          {
            component.tearDownChildrenEncodingContext(context, arc);
          }

          //
          // render overlay layer
          //
          rw.startElement("div", null);
          renderStyleClass(context, arc, "af|carousel::item-overlay");

          // make the overlay touchable on the iPhone
          if (isIPhone(arc))
          {
            rw.writeAttribute("data-action", 
                              "void(0)", null);
          }

          // write the item overlay title
          Object shortDescObject = null;
          // The overlay's title comes from the stamp's shortDesc; a null or empty value writes no
          // title attribute.
          if (nodeStamp != null)
            shortDescObject = nodeStamp.getAttributes().get("shortDesc");
          if (shortDescObject != null)
          {
            String shortDesc = shortDescObject.toString();
            if (shortDesc.length() > 0)
              rw.writeAttribute("title", shortDesc, null); 
          }

          makeNonEmpty(context);
          
          // end the overlay div
          rw.endElement("div");
          
          // end the item container div
          rw.endElement("div");
        }
      }
      
    }
    finally
    {
      // Restores the row key the collection had on entry, undoing both the current-item default
      // and the loop's row moves.
      collectionObject.setRowKey(oldRowKey);
    }
    
    // The container is closed only after the row key is restored; the unavailable marker and empty
    // text follow it as siblings.
    if (designTime)
    {
      // design time mode
      rw.endElement("td");    
      rw.endElement("tr");
      rw.endElement("tbody");
      rw.endElement("table");      
    }
    else
    {
      rw.endElement("div");          
    }
    
    
    // Add unavailableRowIndex attribute to handle
    // negative cache
    _renderUnavailableRowIndexDiv(arc, 
                                  rw, 
                                  context, 
                                  bean,
                                  component, 
                                  unavailableRowIndex);
    

    // Empty text appears only on a first block that wrote no rows; a later fetch that reaches the
    // end of the data adds nothing.
    if (isFirstBlock && (writtenRows == 0))
      renderPossiblyFormattedText(context, getEmptyText(arc, bean));      
  }    


  private void _renderUnavailableRowIndexDiv(
    RenderingContext arc, 
    ResponseWriter rw, 
    FacesContext context, 
    FacesBean bean,
    UIComponent component, 
    int unavailableRowIndex) 
    throws IOException
  {
    // Writes a hidden marker only when a row was unavailable. Its id base is db for immediate
    // delivery outside a fetch, and otherwise dataW, the sub-id _beginRenderDataBlock gives
    // fetched blocks; ::unAvail is appended to either.
    if (unavailableRowIndex >= 0)
    {
      String clientId = getClientId(context, component);
      boolean isDataFetch = ContentFetchUtils.isFetchRequest(context, clientId);
      // output a hidden div that carries the unavailable row index.
      rw.startElement("div", null);
      String id;
      if ("immediate".equals(getContentDelivery(arc, bean, component)) && !isDataFetch)
        id = createSubId(clientId, "db");
      else
        id = createSubId(clientId, "dataW");
      // The id ends with ::unAvail.    
      String UNAVAILABLE_ROW_INDEX =  "unAvail"; 
      // Capacity is the id length plus 7 characters for unAvail plus 2 for the separator, so the
      // builder never has to grow.
      id = new StringBuilder(id.length() + UNAVAILABLE_ROW_INDEX.length() + 2).
        append(id).append("::").append(UNAVAILABLE_ROW_INDEX).toString();
      rw.writeAttribute("id", id, null);

      rw.writeAttribute("style", "display:none", null);

      // The index is written as a decimal string, e.g. _unavailableRowIndex="17" when row 17 was
      // missing.
      rw.writeAttribute("_unavailableRowIndex", 
                        String.valueOf(unavailableRowIndex), null);

      rw.endElement("div");          
    }

  }


  //
  // _renderRowKeyAttribute() renders the client (token) rowkey value
  // of the current row to the current (writable) element
  //
  private void _renderRowKeyAttribute(
               UIComponent carousel,
               ResponseWriter  rw,
               String AttrKey)
    throws IOException
  {
    // The assert is only checked when assertions are enabled; the cast below fails for
    // non-collections either way.
    assert (carousel instanceof UIXCollection) ;

    // The client row key belongs to the collection's current row, so the caller must position the
    // row first, as the loop in _renderDataBlockRows does.
    String rowKey = ((UIXCollection) carousel).getClientRowKey(); 

    rw.writeAttribute(AttrKey, rowKey, null);
  }
  


  //
  // Root style class of the carousel.
  //
  @Override
  protected String getDefaultStyleClass(
    FacesContext context, 
    RenderingContext rc, 
    FacesBean bean
    )
  {
    // Root skin selector; every selector in the style lists below shares this af|carousel prefix.
    return "af|carousel";
  }    

  /**
   * Without scrolling support the root gets a printable list, with the vertical variant for
   * vertical carousels; interactive vertical carousels get the vertical layout list, and
   * horizontal ones defer to the superclass. Design time with scrolling support is not treated as
   * printable here.
   */
  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext context, 
    RenderingContext rc, 
    FacesBean bean,
    UIComponent component
    )
  {
    String orientation = getOrientation(bean);
    boolean vertical = "vertical".equals(orientation);

    // check whether printable
    boolean nonInteractive = !RichRenderUtils.supportsScrolling(rc);
    if (nonInteractive)
    {
      // printable mode only specific styles
      if (vertical)
        return RichSkinSelectors.PRINTABLE_AND_VERTICAL_STYLECLASS_LIST;
      else
          return RichSkinSelectors.PRINTABLE_STYLECLASS_LIST;      
    }

    if (vertical)
      return RichSkinSelectors.VERTICAL_LAYOUT_STYLECLASS_LIST;

    return super.getRootStateStyleClasses(context, rc, bean, component);
  }

 
  /**
   * Prepends the visual-root stretching styles to the inline style written on the carousel's root
   * element.
   */
  protected String getPrependedInlineStyle(
                                 FacesContext context, 
                                 RenderingContext arc, 
                                 UIComponent component, 
                                 ClientComponent client,
                                 FacesBean bean)
  {
    // stretch the visual root as needed
    return getVisualRootStretchingStyles(context, arc, component, client, bean);
  }

  //
  // Determine if there is a set of pprTargets in the collection
  // and if so, encode the nodeStamp for each rendered target row.
  //
  private void _encodeCarouselPPRTargets(FacesContext     context,
                                         RenderingContext arc, 
                                         UIXComponent component, 
                                         String clientId)
    throws IOException
  {
    // Encodes, rather than visits, the nodeStamp for each PPR target row inside the [first, first
    // + rows) window, using the same target lookup, range test and row-key restore as
    // visitChildrenForEncodingImpl. Rows that are unavailable or outside the window produce no
    // output.
    ClientRowKeyManager rowKeyManager = null;

    if (component instanceof UIXCollection) 
      rowKeyManager = ((UIXCollection) component).getClientRowKeyManager();
    
    Set pprTargets = 
      CarouselRendererUtils.containsPprTarget(context,
                                              arc,
                                              component,
                                              clientId,
                                              rowKeyManager);
    
    if ((pprTargets != null) && !(pprTargets.isEmpty()))
    {
      Object   rowKey;
      RowKeyIndex iterator = (RowKeyIndex) component;
      Object oldRowKey = iterator.getRowKey();
      int first = getFirst(component);
      int rows = getRows(component);

      try
      {
        for(Iterator keys = pprTargets.iterator(); keys.hasNext(); )
        {
          rowKey = keys.next();       
          iterator.setRowKey(rowKey);

          if (iterator.isRowAvailable())
          {
            int rowIndex = iterator.getRowIndex();

            // Only process the element here if it's rendered.
            if ((rowIndex >= first) &&
                (rowIndex < first + rows))
            {
              UIComponent nodeStamp =
                RichRenderUtils.getSingleFacet(component, "nodeStamp", null, true);
            
              // The encoding context brackets each row's stamp, and teardown runs in the finally
              // even if the stamp throws.
              component.setupChildrenEncodingContext(context, arc);
              try
              {
                if (nodeStamp != null)
                {
                  encodeStretchedChild(context, arc, nodeStamp, "0px");
                }
              }
              finally
              {
                component.tearDownChildrenEncodingContext(context, arc);
              }
            }
          }
      }
      }
      finally
      {
        // Restores the caller's row key after the loop, on exceptions as well.
        iterator.setRowKey(oldRowKey);
      }
    }
  }


  // add animation duration properties for spin and pop out
  // from skin to client side in order to be known by JS
  // classes.
  private void _addClientIconsAndSkinProperties(RenderingContext arc)
  {
    // The cast requires a RichAdfRenderingContext; any other rendering context throws
    // ClassCastException.
    RichAdfRenderingContext rarc = (RichAdfRenderingContext) arc;

    Skin skin = arc.getSkin();
    // Note: only add the duration values when animated.
    if(arc.isAnimationEnabled())
    {
      rarc
        .addClientSkinProperty("af|carousel-tr-spin-animation-duration",
                               skin.getProperty("af|carousel-tr-spin-animation-duration"));
      rarc
        .addClientSkinProperty("af|carousel-tr-pop-out-animation-duration",
                               skin.getProperty("af|carousel-tr-pop-out-animation-duration"));
    }

    // Opacity and status type are sent whether or not animation is enabled; only the two durations
    // depend on it.
    rarc
      .addClientSkinProperty("af|carousel-tr-overlay-opacity",
                             skin.getProperty("af|carousel-tr-overlay-opacity"));

    rarc
      .addClientSkinProperty("af|carousel-tr-status-type",
                                 skin.getProperty("af|carousel-tr-status-type"));    
  }


  //
  // Property-getter methods
  //
  protected String getEmptyText(
   RenderingContext arc, 
   FacesBean bean)
  {
    // Order: the bean value, then the key's default, then the translated no-data message when the
    // result is null or empty.
    Object o = bean.getProperty(_propertyKeys.emptyTextKey);

    if (o == null)
      o = _propertyKeys.emptyTextKey.getDefault();

    String emptyText = toString(o);

    if ((emptyText != null) && (emptyText.length() != 0))
      return emptyText;
    
    return arc.getTranslatedString("af_carousel.MSG_NO_DATA");
  }

  protected String getOrientation(FacesBean bean)
  {
    // Bean value, else the key default; callers compare the result with vertical, so any other
    // value renders horizontally.
    Object o = bean.getProperty(_propertyKeys.orientationKey);
    if (o == null)
      o = _propertyKeys.orientationKey.getDefault();
    return toString(o);
  }

  protected String getDisplayItems(FacesBean bean)
  {
    // Callers test for oneByOne; every other value renders as circular.
    Object o = bean.getProperty(_propertyKeys.displayItemsKey);
    if (o == null)
      o = _propertyKeys.displayItemsKey.getDefault();
    return toString(o);
  }

  protected String getControlArea(FacesBean bean)
  {
    // Callers test for small, compact and none; any other value renders the full slider.
    Object o = bean.getProperty(_propertyKeys.controlAreaKey);
    if (o == null)
      o = _propertyKeys.controlAreaKey.getDefault();
    return toString(o);
  }

  // return pop out
  // properties for auxiliary
  protected String getAuxiliaryPopOut(FacesBean bean)
  {
    // Within this renderer the value is only passed to the client by addClientProperties.
    Object o = bean.getProperty(_propertyKeys.auxiliaryPopOut);
    if (o == null)
      o = _propertyKeys.auxiliaryPopOut.getDefault(); 
    return toString(o);
  }

  // return offset property for auxiliary
  protected Number getAuxiliaryOffset(FacesBean bean)
  {
    // Cast to Number, so a value of another type throws ClassCastException; null falls back to the
    // default, which is cast the same way.
    Object o = bean.getProperty(_propertyKeys.auxiliaryOffset);
    if (o == null)
      o = _propertyKeys.auxiliaryOffset.getDefault();
    return (Number)o;
  }

  // return scale property for auxiliary
  protected Number getAuxiliaryScale(FacesBean bean)
  {
    // Same defaulting and cast as the offset, and likewise only sent to the client.
    Object o = bean.getProperty(_propertyKeys.auxiliaryScale);
    if (o == null)
      o = _propertyKeys.auxiliaryScale.getDefault(); 
    return (Number)o;
  }

  protected String getHalign(FacesBean bean)
  {
    // Callers compare the result with start and end; other values centre the content.
    Object o = bean.getProperty(_propertyKeys.halignKey);
    if (o == null)
      o = _propertyKeys.halignKey.getDefault();
    return toString(o);
  }

  protected String getValign(FacesBean bean)
  {
    // Callers compare with top and bottom, and the design-time body also appends the raw value
    // into a CSS vertical-align declaration.
    Object o = bean.getProperty(_propertyKeys.valignKey);
    if (o == null)
      o = _propertyKeys.valignKey.getDefault();
    return toString(o);
  }

  protected boolean getDisabled(FacesBean bean)
  {
    // After defaulting, Boolean.TRUE.equals treats null and non-Boolean values as false.
    Object o = bean.getProperty(_propertyKeys.disabledKey);
    if (o == null)
      o = _propertyKeys.disabledKey.getDefault();
    return Boolean.TRUE.equals(o);
  }


  protected int getFirst(UIComponent component)
  {
    // Requires a UIXIterator; unlike getRows, the value is returned without any fallback.
    return ((UIXIterator) component).getFirst();
  }


  protected int getRows(UIComponent component)
  { 
    // Values under 1 fall back to the rows key default, so rows 0 or -1 both yield that default.
    int rows = ((UIXIterator) component).getRows();
    if (rows < 1)
      rows = ((Integer) _propertyKeys.rowsKey.getDefault()).intValue();
    
    return rows;
  }


  protected int getFetchSize(FacesBean bean)
  {
    // A missing value becomes -1 and then the default, as does any value under 1: a stored 0 or -5
    // yields the default while 12 stays 12. A non-Integer value fails the cast.
    Object o = bean.getProperty(_propertyKeys.fetchSizeKey);


    int size = -1;

    if (o != null)
      size = ((Integer) o).intValue();

    if (size < 1)
      size = ((Integer) _propertyKeys.fetchSizeKey.getDefault()).intValue();

    return size;
  }


  protected String getContentDelivery(
    RenderingContext arc, 
    FacesBean bean, 
    UIComponent component)
  {
    // Delegates to the shared data-fetch rule, passing the component and the contentDelivery key.
    return RichRenderUtils.getContentDeliveryForDataFetch(arc,
                                                          component,
                                                          _propertyKeys.contentDeliveryKey);
  }

  protected boolean getImmediate(FacesBean bean)
  {
    // Same defaulting as getDisabled; this value goes to the client, whereas _hasValidationError
    // reads immediate from the component's attribute map.
    Object o = bean.getProperty(_propertyKeys.immediateKey);

    if (o == null)
      o = _propertyKeys.immediateKey.getDefault();

    return Boolean.TRUE.equals(o);
  }
  

 /**
  * Holds the carousel's property keys, each looked up once by name from the bean type and kept in
  * final fields so renders need no repeated name lookups.
  */
 private static class PropertyKeys
  {
    /**
     * Resolves every key by its attribute name; the names must match the property names declared
     * on the bean type.
     */
    PropertyKeys(FacesBean.Type type)
    {
      orientationKey = type.findKey("orientation");
      displayItemsKey = type.findKey("displayItems");
      controlAreaKey = type.findKey("controlArea");
      auxiliaryPopOut = type.findKey("auxiliaryPopOut");
      auxiliaryOffset = type.findKey("auxiliaryOffset");
      auxiliaryScale = type.findKey("auxiliaryScale");
      halignKey = type.findKey("halign");
      valignKey = type.findKey("valign");      
      emptyTextKey = type.findKey("emptyText");
      summaryKey = type.findKey("summary");
      disabledKey = type.findKey("disabled");
      firstKey = type.findKey("first");
      rowsKey = type.findKey("rows");
      immediateKey = type.findKey("immediate");
      currentItemKeyKey = type.findKey("currentItemKey");
      fetchSizeKey = type.findKey("fetchSize");
      contentDeliveryKey = type.findKey("contentDelivery");
    }
 
    public final PropertyKey orientationKey;
    public final PropertyKey displayItemsKey;
    public final PropertyKey controlAreaKey;
    public final PropertyKey auxiliaryPopOut;
    public final PropertyKey auxiliaryOffset;
    public final PropertyKey auxiliaryScale;
    public final PropertyKey halignKey;
    public final PropertyKey valignKey;    
    public final PropertyKey emptyTextKey;
    public final PropertyKey summaryKey;
    public final PropertyKey disabledKey;

    /**
     * The remaining keys get required, persisted or secure registrations in findTypeConstants;
     * currentItemKeyKey is also the key decodeIncompatiblePropertyKey matches against.
     */
    public final PropertyKey firstKey;
    public final PropertyKey rowsKey;    
    public final PropertyKey immediateKey;
    public final PropertyKey currentItemKeyKey;

    public final PropertyKey fetchSizeKey;
    public final PropertyKey contentDeliveryKey;
  }


  /**
   * Volatile so that the value assigned in findTypeConstants is visible to renders on other
   * threads; the PropertyKeys object has only final fields.
   */
  private volatile PropertyKeys _propertyKeys;
  /**
   * Fixed, unmodifiable lists shared by all instances; the first entry is always an af|carousel
   * selector and any further entries are the p_AF markers named in the list.
   */
  private static final List<String> _HORIZONTAL_SPIN_PREVIOUS_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-previous-icon-style" }));
  private static final List<String> _HORIZONTAL_SMALL_SPIN_PREVIOUS_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-previous-icon-style", "p_AFSmall" }));
  private static final List<String> _HORIZONTAL_COMPACT_SPIN_PREVIOUS_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-previous-icon-style", "p_AFCompact" }));
  
  /**
   * The horizontal bar list carries no orientation marker; the vertical bar list adds
   * p_AFVertical.
   */
  private static final List<String> _HORIZONTAL_SPIN_BAR_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-bar" }));
  private static final List<String> _HORIZONTAL_SPIN_THUMB_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-thumb-icon-style" }));
  private static final List<String> _HORIZONTAL_SPIN_NEXT_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-next-icon-style" }));
  private static final List<String> _HORIZONTAL_SMALL_SPIN_NEXT_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-next-icon-style", "p_AFSmall" }));
  private static final List<String> _HORIZONTAL_COMPACT_SPIN_NEXT_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-next-icon-style", "p_AFCompact" }));
  
  /**
   * Disabled lists repeat the enabled entries and append p_AFDisabled last.
   */
  private static final List<String> _HORIZONTAL_SPIN_PREVIOUS_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-previous-icon-style", "p_AFDisabled" }));
  private static final List<String> _HORIZONTAL_SMALL_SPIN_PREVIOUS_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-previous-icon-style", "p_AFSmall", "p_AFDisabled" }));
  private static final List<String> _HORIZONTAL_COMPACT_SPIN_PREVIOUS_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-previous-icon-style", "p_AFCompact", "p_AFDisabled" }));
  
  private static final List<String> _HORIZONTAL_SPIN_BAR_DISABLED_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-bar", "p_AFDisabled" }));
  private static final List<String> _HORIZONTAL_SPIN_THUMB_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-thumb-icon-style", "p_AFDisabled" }));
  private static final List<String> _HORIZONTAL_SPIN_NEXT_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-next-icon-style", "p_AFDisabled" }));
  private static final List<String> _HORIZONTAL_SMALL_SPIN_NEXT_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-next-icon-style", "p_AFSmall", "p_AFDisabled" }));
  private static final List<String> _HORIZONTAL_COMPACT_SPIN_NEXT_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-h-next-icon-style", "p_AFCompact", "p_AFDisabled" }));
  
  private static final List<String> _HORIZONTAL_SPIN_INFO_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-info" }));
  private static final List<String> _HORIZONTAL_SMALL_SPIN_INFO_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-info", "p_AFSmall" }));
  private static final List<String> _HORIZONTAL_COMPACT_SPIN_INFO_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-info", "p_AFCompact" }));
  
  /**
   * Item-text and control-area lists always end with the display-mode marker, after any size
   * marker.
   */
  private static final List<String> _HORIZONTAL_ONE_BY_ONE_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFOneByOne" }));
  private static final List<String> _HORIZONTAL_ONE_BY_ONE_SMALL_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFSmall", "p_AFOneByOne" }));
  private static final List<String> _HORIZONTAL_ONE_BY_ONE_COMPACT_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFCompact", "p_AFOneByOne" }));
  
  private static final List<String> _HORIZONTAL_CIRCULAR_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFCircular" }));
  private static final List<String> _HORIZONTAL_CIRCULAR_SMALL_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFSmall", "p_AFCircular" }));
  private static final List<String> _HORIZONTAL_CIRCULAR_COMPACT_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFCompact", "p_AFCircular" }));
  
  private static final List<String> _HORIZONTAL_ONE_BY_ONE_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFOneByOne" }));
  private static final List<String> _HORIZONTAL_ONE_BY_ONE_SMALL_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFSmall", "p_AFOneByOne" }));
  private static final List<String> _HORIZONTAL_ONE_BY_ONE_COMPACT_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFCompact", "p_AFOneByOne" }));
  
  private static final List<String> _HORIZONTAL_CIRCULAR_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFCircular" }));
  private static final List<String> _HORIZONTAL_CIRCULAR_SMALL_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFSmall", "p_AFCircular" }));
  private static final List<String> _HORIZONTAL_CIRCULAR_COMPACT_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFCompact", "p_AFCircular" }));

  
  /**
   * Vertical icon lists use the spin-v selectors and, unlike the vertical bar and spin-info lists,
   * carry no p_AFVertical marker.
   */
  private static final List<String> _VERTICAL_SPIN_PREVIOUS_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-previous-icon-style" }));
  private static final List<String> _VERTICAL_SMALL_SPIN_PREVIOUS_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-previous-icon-style", "p_AFSmall" }));
  private static final List<String> _VERTICAL_COMPACT_SPIN_PREVIOUS_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-previous-icon-style", "p_AFCompact" }));
  
  private static final List<String> _VERTICAL_SPIN_BAR_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-bar", "p_AFVertical" }));
  private static final List<String> _VERTICAL_SPIN_THUMB_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-thumb-icon-style" }));
  private static final List<String> _VERTICAL_SPIN_NEXT_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-next-icon-style" }));
  private static final List<String> _VERTICAL_SMALL_SPIN_NEXT_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-next-icon-style", "p_AFSmall" }));
  private static final List<String> _VERTICAL_COMPACT_SPIN_NEXT_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-next-icon-style", "p_AFCompact" }));
  
  private static final List<String> _VERTICAL_SPIN_PREVIOUS_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-previous-icon-style", "p_AFDisabled" }));
  private static final List<String> _VERTICAL_SMALL_SPIN_PREVIOUS_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-previous-icon-style", "p_AFSmall", "p_AFDisabled" }));
  private static final List<String> _VERTICAL_COMPACT_SPIN_PREVIOUS_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-previous-icon-style", "p_AFCompact", "p_AFDisabled" }));
  
  private static final List<String> _VERTICAL_SPIN_BAR_DISABLED_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-bar", "p_AFVertical", "p_AFDisabled" }));
  private static final List<String> _VERTICAL_SPIN_THUMB_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-thumb-icon-style", "p_AFDisabled" }));
  private static final List<String> _VERTICAL_SPIN_NEXT_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-next-icon-style", "p_AFDisabled" }));
  private static final List<String> _VERTICAL_SMALL_SPIN_NEXT_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-next-icon-style", "p_AFSmall", "p_AFDisabled" }));
  private static final List<String> _VERTICAL_COMPACT_SPIN_NEXT_DISABLED_ICON_STYLES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-v-next-icon-style", "p_AFCompact", "p_AFDisabled" }));
  private static final List<String> _VERTICAL_SPIN_INFO_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-info", "p_AFVertical" }));
  private static final List<String> _VERTICAL_SMALL_SPIN_INFO_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-info", "p_AFSmall", "p_AFVertical" }));
  private static final List<String> _VERTICAL_COMPACT_SPIN_INFO_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::spin-info", "p_AFCompact", "p_AFVertical" }));
  
  private static final List<String> _VERTICAL_ONE_BY_ONE_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFVertical", "p_AFOneByOne" }));
  private static final List<String> _VERTICAL_ONE_BY_ONE_SMALL_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFSmall", "p_AFVertical", "p_AFOneByOne" }));
  private static final List<String> _VERTICAL_ONE_BY_ONE_COMPACT_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFCompact", "p_AFVertical", "p_AFOneByOne" }));
  
  private static final List<String> _VERTICAL_CIRCULAR_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFVertical", "p_AFCircular" }));
  private static final List<String> _VERTICAL_CIRCULAR_SMALL_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFSmall", "p_AFVertical", "p_AFCircular" }));
  private static final List<String> _VERTICAL_CIRCULAR_COMPACT_ITEM_TEXT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item-text", "p_AFCompact", "p_AFVertical", "p_AFCircular" }));
  
  /**
   * In vertical control-area lists p_AFVertical comes before the size marker, while vertical
   * item-text lists put the size marker first.
   */
  private static final List<String> _VERTICAL_ONE_BY_ONE_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFVertical", "p_AFOneByOne" }));
  private static final List<String> _VERTICAL_ONE_BY_ONE_SMALL_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFVertical", "p_AFSmall", "p_AFOneByOne" }));
  private static final List<String> _VERTICAL_ONE_BY_ONE_COMPACT_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFVertical", "p_AFCompact", "p_AFOneByOne" }));
  
  private static final List<String> _VERTICAL_CIRCULAR_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFVertical", "p_AFCircular" }));
  private static final List<String> _VERTICAL_CIRCULAR_SMALL_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFVertical", "p_AFSmall", "p_AFCircular" }));
  private static final List<String> _VERTICAL_CIRCULAR_COMPACT_CONTROL_AREA_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::control-area", "p_AFVertical", "p_AFCompact","p_AFCircular" }));




  /**
   * Viewport and item lists depend only on the display mode, not on orientation or control-area
   * size.
   */
  private static final List<String> _CIRCULAR_VIEWPORT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::view", "p_AFCircular" }));
  private static final List<String> _ONE_BY_ONE_VIEWPORT_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::view", "p_AFOneByOne" }));
  private static final List<String> _ONE_BY_ONE_ITEM_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item", "p_AFOneByOne" }));
  private static final List<String> _CIRCULAR_ITEM_STYLECLASSES = 
    Collections.unmodifiableList(Arrays.asList(new String[] { "af|carousel::item", "p_AFCircular" }));
    
  //
  // Constants for DT mode rendering
  //
  private static final int _DT_DATA_BODY_WIDTH = 500;
  /**
   * Design-time canvas is 500 by 300 pixels with 200px items; worked uses include the
   * middle-valign top of (300 - 200) / 2 = 50 and the centring indentation of 150.
   */
  private static final int _DT_DATA_BODY_HEIGHT = 300;
  private static final int _DT_ITEM_SIZE = 200;
  /**
   * Full-slider and control-area thicknesses for design time: the db div reserves 30px for a full
   * slider, and the table height subtracts 30 or 40.
   */
  private static final int _DT_FULL_SLIDER_SIZE = 30;
  private static final int _DT_CONTROL_AREA_SIZE = 40;  
}
