package oracle.adf.internal.model.rest.core.state;

import oracle.jbo.uicli.binding.JUCtrlValueBinding;

/**
 * Builds the state id (the version a client compares in preconditions) of the row a binding
 * shows.
 */
public abstract class StateIdBuilder
{
  /** The builder of the state ids of resources: from the change indicators of their rows. */
  public static StateIdBuilder getResourceStateIdBuilder()
  {
    // Returns a new builder on every call; callers share no instance.
    return new ResourceStateIdBuilder();
  }

  public abstract String createStateId(JUCtrlValueBinding valueBinding);
}
