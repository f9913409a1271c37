package oracle.adf.view.rich.render;

/**
 * The transition info.
 */
public abstract class TransitionInfo
{
}
