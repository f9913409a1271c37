package oracle.adf.view.rich.remote.task;

import javax.faces.context.ExternalContext;

/**
 * Puts the consumer's request attributes (the task's parameter map) into the attributes of the
 * producer's request before its page runs.
 */
public class RequestAttributes extends MapTaskHandler<String, Object>
{
  @Override
  public void beginExecute(ExternalContext ec, java.util.Map<String, Object> args)
  {
    // Attributes already present under the same names are overwritten.
    ec.getRequestMap().putAll(args);
  }
}
