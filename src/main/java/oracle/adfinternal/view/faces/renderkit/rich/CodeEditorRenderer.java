package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.component.rich.input.RichCodeEditor;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The code editor renderer the render kit creates (for the RichCodeEditor type).
 */
public class CodeEditorRenderer extends SimpleCodeEditorRenderer
{
  public CodeEditorRenderer()
  {
    this(RichCodeEditor.TYPE);
  }

  /**
   * Takes the bean type, so the same rendering can serve other code editor component types.
   */
  public CodeEditorRenderer(FacesBean.Type type)
  {
    super(type);
  }
}
