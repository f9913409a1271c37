package oracle.adfinternal.view.faces.renderkit.rich;

/**
 * A render kit service whose rendering contexts come from a factory that can be replaced.
 */
public interface SetRenderingContextFactory
{
  /**
   * Replaces the factory that later rendering contexts are created from.
   */
  public void setRenderingContextFactory(RichAdfRenderingContextFactory renderingContextFactory);
}
