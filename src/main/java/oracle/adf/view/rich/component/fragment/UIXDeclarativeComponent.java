package oracle.adf.view.rich.component.fragment;

import org.apache.myfaces.trinidad.component.FlattenedComponent;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

/**
 * The base of declarative components (components defined by a page fragment): their content is
 * flattened into the component that holds them.
 */
public abstract class UIXDeclarativeComponent extends UIXComponentBase
  implements FlattenedComponent
{
}
