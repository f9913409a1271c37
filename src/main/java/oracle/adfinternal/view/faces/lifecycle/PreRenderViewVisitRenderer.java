package oracle.adfinternal.view.faces.lifecycle;

/**
 * The pre render view visit renderer.
 */
public interface PreRenderViewVisitRenderer
{
}
