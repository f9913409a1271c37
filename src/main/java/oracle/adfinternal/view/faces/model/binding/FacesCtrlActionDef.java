package oracle.adfinternal.view.faces.model.binding;

import oracle.adf.model.binding.DCControlBindingDef;
import oracle.adf.model.binding.DCInvokeMethodDef;

/**
 * The definition of a faces action binding: the method it invokes.
 */
public class FacesCtrlActionDef extends DCControlBindingDef
{
  /**
   * This is stored as given at construction, null included, and never changes afterwards.
   */
  private final DCInvokeMethodDef _methodDef;

  public FacesCtrlActionDef(String name, DCInvokeMethodDef methodDef)
  {
    super(name);
    _methodDef = methodDef;
  }

  public DCInvokeMethodDef getMethodDef()
  {
    return _methodDef;
  }
}
