/*
 * Abstract service that shows a dialog from a view root with parameters, in a separate window when
 * useWindow is true, and returns a value from it.
 */
package oracle.adf.view.rich.context;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;

/**
 * Launches dialogs and returns from them.
 */
public abstract class DialogService
{
  public abstract void launchDialog(
    UIViewRoot          dialogRoot,
    Map<String, Object> dialogParameters,
    UIComponent         source,
    boolean             useWindow,
    Map<String, Object> windowProperties);

  public abstract void returnFromDialog(Object returnValue, Map<Object, Object> returnParameters);
}
