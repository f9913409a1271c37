package oracle.adf.view.rich.remote.task;

import java.io.Serializable;

import java.util.Map;

import javax.faces.context.ExternalContext;

import oracle.adf.view.rich.remote.TaskHandler;

/**
 * A task handler whose parameters are a map. Each step does nothing unless a subclass overrides
 * it: validation passes, and invoke and endExecute return no result.
 */
public abstract class MapTaskHandler<K, V> implements TaskHandler
{
  public Serializable validateExecution(ExternalContext ec, Map<K, V> args)
  {
    return null;
  }

  public Serializable invoke(ExternalContext ec, Map<K, V> args)
  {
    return null;
  }

  public void beginExecute(ExternalContext ec, Map<K, V> args)
  {
  }

  public Serializable endExecute(ExternalContext ec, Map<K, V> args)
  {
    return null;
  }

  /**
   * The Object forms are final and hand the parameters on as a map. Parameters that are not a Map
   * fail here with a ClassCastException; wrong key or value types fail only where the entries are
   * used.
   */
  public final Serializable validateExecution(ExternalContext ec, Object params)
  {
    return validateExecution(ec, _map(params));
  }

  public final Serializable invoke(ExternalContext ec, Object params)
  {
    return invoke(ec, _map(params));
  }

  public final void beginExecute(ExternalContext ec, Object params)
  {
    beginExecute(ec, _map(params));
  }

  public final Serializable endExecute(ExternalContext ec, Object params)
  {
    return endExecute(ec, _map(params));
  }

  @SuppressWarnings("unchecked")
  private Map<K, V> _map(Object params)
  {
    return (Map<K, V>) params;
  }
}
