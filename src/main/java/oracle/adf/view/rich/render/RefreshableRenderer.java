package oracle.adf.view.rich.render;

/**
 * The refreshable renderer.
 */
public interface RefreshableRenderer
{
}
