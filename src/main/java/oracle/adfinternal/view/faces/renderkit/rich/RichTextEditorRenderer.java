package oracle.adfinternal.view.faces.renderkit.rich;

/**
 * Named by the loggers of the rich renderers; in place with its name only, its members come with
 * the files that call them.
 */
public class RichTextEditorRenderer
{
}
