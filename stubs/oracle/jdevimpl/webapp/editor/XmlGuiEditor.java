// Stands in for the IDE's visual editor of an XML or HTML document: whether it is shown or held elsewhere.
package oracle.jdevimpl.webapp.editor;

public class XmlGuiEditor
{
  private final InputManager _input = new InputManager();
  private volatile boolean _shown;
  private volatile boolean _externalRef;

  public InputManager getInputManager()
  {
    return _input;
  }

  public boolean isShown()
  {
    return _shown;
  }

  public void setShown(boolean shown)
  {
    _shown = shown;
  }

  /** Whether something outside the editor still holds its view. */
  public boolean hasExternalRef()
  {
    return _externalRef;
  }

  public void setExternalRef(boolean externalRef)
  {
    _externalRef = externalRef;
  }
}
