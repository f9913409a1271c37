/*
 * Wraps another tag handler delegate factory: component tags get a RichComponentTagHandlerDelegate
 * built here, while validator, converter and behavior tags go unchanged to the wrapped factory,
 * which getWrapped exposes.
 */
package oracle.adfinternal.view.faces.facelets.rich;

import javax.faces.view.facelets.BehaviorHandler;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.ConverterHandler;
import javax.faces.view.facelets.TagHandlerDelegate;
import javax.faces.view.facelets.TagHandlerDelegateFactory;
import javax.faces.view.facelets.ValidatorHandler;

/**
 * Hands component tags to the rich component tag handler delegate; every other tag goes to the
 * factory this one wraps.
 */
public class RichTagHandlerDelegateFactory extends TagHandlerDelegateFactory
{
  public RichTagHandlerDelegateFactory(TagHandlerDelegateFactory wrapped)
  {
    // Must not be null, since the validator, converter and behavior create calls dereference it.
    _wrapped = wrapped;
  }

  @Override
  public TagHandlerDelegateFactory getWrapped()
  {
    return _wrapped;
  }

  @Override
  public TagHandlerDelegate createComponentHandlerDelegate(ComponentHandler owner)
  {
    // Each call builds a new delegate for the owner, and the wrapped factory is not consulted for
    // component tags.
    return new RichComponentTagHandlerDelegate(owner);
  }

  @Override
  public TagHandlerDelegate createValidatorHandlerDelegate(ValidatorHandler owner)
  {
    return _wrapped.createValidatorHandlerDelegate(owner);
  }

  @Override
  public TagHandlerDelegate createConverterHandlerDelegate(ConverterHandler owner)
  {
    return _wrapped.createConverterHandlerDelegate(owner);
  }

  @Override
  public TagHandlerDelegate createBehaviorHandlerDelegate(BehaviorHandler owner)
  {
    return _wrapped.createBehaviorHandlerDelegate(owner);
  }

  private final TagHandlerDelegateFactory _wrapped;
}
