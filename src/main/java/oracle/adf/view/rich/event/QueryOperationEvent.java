/*
 * Carries one operation that a query panel performs on a query descriptor to the listeners queued
 * for it, and delivers it only to a QueryOperationListener, through processQueryOperation. Besides
 * the descriptor, an event holds at most one payload: a map of changed hints or the one criterion
 * changed. The constructor chosen decides which of the two is set, and the other stays null.
 */
package oracle.adf.view.rich.event;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.QueryDescriptor;

/**
 * The query operation event of a rich component.
 */
public class QueryOperationEvent extends FacesEvent
{
  /** The operations on the queries of a query panel. */
  public enum Operation
  {
    ADD_FIELDS,
    CREATE,
    CRITERION_UPDATE,
    DELETE,
    DUPLICATE,
    MODE_CHANGE,
    OVERRIDE,
    REORDER_FIELDS,
    RESET,
    SELECT,
    UPDATE
  }

  public QueryOperationEvent(UIComponent source, Operation operation, QueryDescriptor descriptor)
  {
    // The cast to Map picks the hints constructor, because a bare null would fit both it and the
    // AttributeCriterion overload and would not compile; the result has null hints and a null
    // criterion.
    this(source, operation, descriptor, (Map<String, Object>)null);
  }

  /** An operation that changes hints of the query (for UPDATE: "default", "showInList", ...). */
  public QueryOperationEvent(UIComponent source, Operation operation, QueryDescriptor descriptor,
                             Map<String, Object> updatedHints)
  {
    super(source);
    _operation = operation;
    _descriptor = descriptor;
    _updatedHints = updatedHints;
    // Each constructor must assign every final field, so the payload it does not carry is set to
    // null here.
    _criterion = null;
  }

  /** An operation on one criterion of the query (CRITERION_UPDATE). */
  public QueryOperationEvent(UIComponent source, Operation operation, QueryDescriptor descriptor,
                             AttributeCriterion criterion)
  {
    super(source);
    _operation = operation;
    _descriptor = descriptor;
    _updatedHints = null;
    _criterion = criterion;
  }

  public Operation getOperation()
  {
    return _operation;
  }

  public QueryDescriptor getDescriptor()
  {
    return _descriptor;
  }

  public Map<String, Object> getUpdatedHints()
  {
    return _updatedHints;
  }

  public AttributeCriterion getCriterion()
  {
    return _criterion;
  }

  /**
   * Any other listener type is skipped, so processListener's cast to QueryOperationListener only
   * runs on a listener this check accepts.
   */
  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    return listener instanceof QueryOperationListener;
  }

  @Override
  public void processListener(FacesListener listener)
  {
    ((QueryOperationListener)listener).processQueryOperation(this);
  }

  /**
   * All fields are fixed at construction, and a listener cannot change the operation or payload of
   * an event it receives.
   */
  private final Operation _operation;
  private final QueryDescriptor _descriptor;
  private final Map<String, Object> _updatedHints;
  private final AttributeCriterion _criterion;
  private static final long serialVersionUID = 1L;
}
