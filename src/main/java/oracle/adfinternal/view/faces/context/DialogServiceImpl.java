/*
 * Adapts Trinidad's dialog service to the rich client's DialogService type by forwarding each
 * launch and return call unchanged to the wrapped service given at construction.
 */
package oracle.adfinternal.view.faces.context;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;

import oracle.adf.view.rich.context.DialogService;

/**
 * The dialog service on top of Trinidad's.
 */
public class DialogServiceImpl extends DialogService
{
  public DialogServiceImpl(org.apache.myfaces.trinidad.context.DialogService base)
  {
    _base = base;
  }

  public void launchDialog(
    UIViewRoot          dialogRoot,
    Map<String, Object> dialogParameters,
    UIComponent         source,
    boolean             useWindow,
    Map<String, Object> windowProperties)
  {
    // useWindow and windowProperties pass through as given, so how the dialog opens is decided
    // entirely by the wrapped service.
    _base.launchDialog(dialogRoot, dialogParameters, source, useWindow, windowProperties);
  }

  public void returnFromDialog(Object returnValue, Map<Object, Object> returnParameters)
  {
    _base.returnFromDialog(returnValue, returnParameters);
  }

  private final org.apache.myfaces.trinidad.context.DialogService _base;
}
