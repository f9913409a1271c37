// Stands in for the IDE web view's access to a JavaFX scene and its toolkit peer.
package oracle.jdevimpl.webapp.webview.editor.gui.facade;

import java.lang.reflect.Method;

import javafx.scene.Scene;

public class SceneFacade
{
  private final Scene _scene;

  public SceneFacade(Scene scene)
  {
    _scene = scene;
  }

  public Scene getScene()
  {
    return _scene;
  }

  /** The scene's toolkit peer (set while the scene is shown in a window), or null. */
  public Object getPeer()
  {
    try
    {
      Method m = Scene.class.getDeclaredMethod("getPeer");
      m.setAccessible(true);
      return m.invoke(_scene);
    }
    catch (ReflectiveOperationException e)
    {
      return null;
    }
  }
}
