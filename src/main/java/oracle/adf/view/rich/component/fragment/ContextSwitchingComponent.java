package oracle.adf.view.rich.component.fragment;

/**
 * The context switching component.
 */
public abstract class ContextSwitchingComponent
{
}
