package oracle.adf.view.rich.component.fragment;

/**
 * A component that sets up its own context (another binding container, another page) for its
 * children while they are visited or rendered, as a region does.
 */
public interface ContextSwitchingComponent
{
}
