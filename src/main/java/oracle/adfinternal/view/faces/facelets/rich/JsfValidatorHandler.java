package oracle.adfinternal.view.faces.facelets.rich;

/**
 * Helpers: jsf validator handler.
 */
public final class JsfValidatorHandler
{
  private JsfValidatorHandler()
  {
  }
}
