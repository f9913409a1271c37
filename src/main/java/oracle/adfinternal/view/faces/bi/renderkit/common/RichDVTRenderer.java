package oracle.adfinternal.view.faces.bi.renderkit.common;

/**
 * What the data visualization renderers share.
 */
public abstract class RichDVTRenderer
{
  /**
   * The output a component renders as: a script-drawn component in the page, or an image made on
   * the server (whose scripts come from the class path).
   */
  public enum ImageFormat
  {
    HTML5,
    PNG
  }
}
