package oracle.adf.view.rich.component;

import java.util.Arrays;
import java.util.List;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;

import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryListener;
import oracle.adf.view.rich.event.QueryOperationListener;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

/**
 * Base class of the rich query components: a query descriptor as the value, the query model of
 * the queries to choose from, and the listeners of searches and of operations on queries.
 */
public abstract class UIXQuery extends UIXComponentBase
{
  /** The request map key of the query lists to refresh. */
  public static final String QUERY_REFRESH_LIST_KEY = "oracle.adf.view.rich.component.UIXQuery.REFRESH_LIST";

  /**
   * The bean type extends the base component's type, so every inherited key is also available
   * here; the static block at the end locks it.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);

  static public final PropertyKey VALUE_KEY = TYPE.registerKey("value", QueryDescriptor.class);
  static public final PropertyKey MODEL_KEY = TYPE.registerKey("model", QueryModel.class);
  static public final PropertyKey QUERY_LISTENER_KEY = TYPE.registerKey("queryListener", MethodExpression.class);

  protected UIXQuery(String rendererType)
  {
    super(rendererType);
  }

  public final QueryDescriptor getValue()
  {
    return (QueryDescriptor)getProperty(VALUE_KEY);
  }

  public final void setValue(QueryDescriptor value)
  {
    setProperty(VALUE_KEY, value);
  }

  public final QueryModel getModel()
  {
    return (QueryModel)getProperty(MODEL_KEY);
  }

  public final void setModel(QueryModel model)
  {
    setProperty(MODEL_KEY, model);
  }

  public final void addQueryListener(QueryListener listener)
  {
    addFacesListener(listener);
  }

  /**
   * The method a search is handed to, beside the query listeners.
   */
  public final MethodExpression getQueryListener()
  {
    return (MethodExpression)getProperty(QUERY_LISTENER_KEY);
  }

  public final void setQueryListener(MethodExpression queryListener)
  {
    setProperty(QUERY_LISTENER_KEY, queryListener);
  }

  /**
   * A search runs in the invoke application phase, on the criteria values the request updated.
   */
  @Override
  public void queueEvent(FacesEvent event)
  {
    // Only query events this component raised itself are moved to the invoke application phase.
    // Events from children keep the phase they were queued with. By that phase the request has
    // already updated the criteria values the search reads.
    if ((event instanceof QueryEvent) && (event.getSource() == this))
      event.setPhaseId(PhaseId.INVOKE_APPLICATION);
    super.queueEvent(event);
  }

  @Override
  public void broadcast(FacesEvent event) throws AbortProcessingException
  {
    // The registered query listeners run first. After them, the method expression bound as
    // queryListener runs, and only for query events.
    super.broadcast(event);
    if (event instanceof QueryEvent)
      broadcastToMethodExpression(event, getQueryListener());
  }

  public final void removeQueryListener(QueryListener listener)
  {
    removeFacesListener(listener);
  }

  public final QueryListener[] getQueryListeners()
  {
    return (QueryListener[])getFacesListeners(QueryListener.class);
  }

  public final void addQueryOperationListener(QueryOperationListener listener)
  {
    addFacesListener(listener);
  }

  public final List<QueryOperationListener> getQueryOperationListeners()
  {
    // Arrays.asList gives a fixed-size list, so adding to it or removing from it throws. Change
    // listeners only through addQueryOperationListener.
    return Arrays.asList((QueryOperationListener[])getFacesListeners(QueryOperationListener.class));
  }

  /**
   * Drops the components the query built for its criteria (its children), so that the next
   * rendering builds them again from the current query descriptor.
   */
  public void refresh(FacesContext context)
  {
    // Every child is dropped, including any that did not come from the criteria.
    getChildren().clear();
  }

  static
  {
    // Static initializers run in textual order, so every key above is registered before TYPE is
    // locked.
    TYPE.lock();
  }
}
