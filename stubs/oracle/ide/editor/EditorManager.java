// Stands in for the IDE's editor manager: the editor that has the focus, if any.
package oracle.ide.editor;

public class EditorManager
{
  private static final EditorManager INSTANCE = new EditorManager();
  private volatile Editor _current;

  public static EditorManager getEditorManager()
  {
    return INSTANCE;
  }

  public Editor getCurrentEditor()
  {
    return _current;
  }

  public void setCurrentEditor(Editor editor)
  {
    _current = editor;
  }

  /** Opens the file's node in an editor (on the active workspace and project), which becomes the current one. */
  public Editor openDefaultEditorInFrame(java.net.URL url)
  {
    oracle.ide.model.Node node;
    try
    {
      node = oracle.ide.model.NodeFactory.findOrCreate(url);
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot open " + url, e);
    }
    Editor editor = new Editor();
    editor.setContext(oracle.ide.Context.newIdeContext(node));
    setCurrentEditor(editor);
    return editor;
  }
}
