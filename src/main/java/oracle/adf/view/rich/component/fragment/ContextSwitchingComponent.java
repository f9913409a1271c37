package oracle.adf.view.rich.component.fragment;

import org.apache.myfaces.trinidad.component.UIXComponentBase;

/**
 * The context switching component: a component that sets up its own context for its children
 * while they are visited or rendered.
 */
public abstract class ContextSwitchingComponent extends UIXComponentBase
{
}
