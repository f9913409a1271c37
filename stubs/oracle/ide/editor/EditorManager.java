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
}
