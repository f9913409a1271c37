// Stands in for the IDE web view's factory of facades over the JavaFX internals of the running JDK.
package oracle.jdevimpl.webapp.webview.editor.gui.facade;

import javafx.scene.Scene;
import javafx.scene.web.WebEngine;

import oracle.jdevimpl.webapp.webview.editor.gui.facade.jdk8adapters.WebPageAccessor8;

public final class FacadeFactory
{
  private FacadeFactory()
  {
  }

  public static SceneFacade getFacadeFor(Scene scene)
  {
    return scene == null ? null : new SceneFacade(scene);
  }

  /** The facade of the engine's page, or null while it has none. */
  public static WebPageFacade getFacadeFor(WebEngine engine)
  {
    return WebPageAccessor8.getFacadeFor(engine);
  }
}
