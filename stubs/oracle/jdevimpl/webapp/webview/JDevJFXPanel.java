// Stands in for the IDE's JavaFX panel: a served JFXPanel whose embedded window can be shown and hidden,
// and which tells its subclass when that window shows or hides.
package oracle.jdevimpl.webapp.webview;

import com.sun.javafx.stage.EmbeddedWindow;

import java.lang.reflect.Field;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

public class JDevJFXPanel extends JFXPanel
{
  private EmbeddedWindow _watched;
  private final ChangeListener<Boolean> _showing = (o, was, now) -> {
    if (now)
      windowShown(_watched);
    else
      windowHidden(_watched);
  };

  /** Sets the scene; windowShown and windowHidden follow the embedded window from then on. */
  @Override
  public void setScene(Scene scene)
  {
    super.setScene(scene);
    onFx(false, this::watchStage);
  }

  private void watchStage()
  {
    EmbeddedWindow w = getStage();
    if (w == _watched)
      return;
    if (_watched != null)
      _watched.showingProperty().removeListener(_showing);
    _watched = w;
    if (w != null)
    {
      w.showingProperty().addListener(_showing);
      if (w.isShowing())
        windowShown(w);
    }
  }

  /** The embedded window that shows the scene, or null before a scene is set. */
  protected EmbeddedWindow getStage()
  {
    try
    {
      Field f = JFXPanel.class.getDeclaredField("stage");
      f.setAccessible(true);
      return (EmbeddedWindow) f.get(this);
    }
    catch (ReflectiveOperationException e)
    {
      return null;
    }
  }

  private void onFx(boolean now, Runnable r)
  {
    if (now && Platform.isFxApplicationThread())
      r.run();
    else
      Platform.runLater(r);
  }

  /** Shows the embedded window (on the JavaFX thread). */
  public void showWindow(boolean now)
  {
    onFx(now, () -> {
      EmbeddedWindow w = getStage();
      if (w != null && !w.isShowing())
        w.show();
    });
  }

  /** Hides the embedded window (on the JavaFX thread). */
  public void hideWindow(boolean now)
  {
    onFx(now, () -> {
      EmbeddedWindow w = getStage();
      if (w != null)
        w.hide();
    });
  }

  protected void windowShown(EmbeddedWindow window)
  {
  }

  protected void windowHidden(EmbeddedWindow window)
  {
  }
}
