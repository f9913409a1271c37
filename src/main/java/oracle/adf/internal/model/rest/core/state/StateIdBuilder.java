package oracle.adf.internal.model.rest.core.state;

import oracle.jbo.uicli.binding.JUCtrlValueBinding;

/**
 * Builds the state id (the version a client compares in preconditions) of the row a binding
 * shows.
 */
abstract class StateIdBuilder
{
  public abstract String createStateId(JUCtrlValueBinding valueBinding);
}
