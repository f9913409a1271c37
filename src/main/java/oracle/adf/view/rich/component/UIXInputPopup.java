package oracle.adf.view.rich.component;

import org.apache.myfaces.trinidad.component.UIXEditableValue;

/**
 * Base class of the input components that pick their value in a popup (the lists of values).
 */
public abstract class UIXInputPopup extends UIXEditableValue
{
  protected UIXInputPopup(String rendererType)
  {
    super(rendererType);
  }
}
