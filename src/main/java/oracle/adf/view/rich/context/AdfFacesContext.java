package oracle.adf.view.rich.context;

import java.awt.Color;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;

import oracle.adf.view.rich.activedata.DataUpdateManager;
import oracle.adf.view.rich.help.HelpProvider;
import oracle.adf.view.rich.monitoring.ExecutionContextProvider;

/**
 * The rich client's per-request context: output mode, partial targets, scopes, and the services
 * (help, dialogs, active data, ...) configured for the application. One instance serves each
 * request; the implementation is loaded by name.
 */
public abstract class AdfFacesContext
{
  /**
   * The kind of output a request renders.
   */
  public enum OutputMode
  {
    DEFAULT("default"),
    PRINTABLE("printable"),
    EMAIL("email"),
    ATTACHMENT("attachment"),
    PORTLET("portlet"),
    WEB_CRAWLER("webcrawler");

    private OutputMode(String id)
    {
      _id = id;
    }

    public String id()
    {
      return _id;
    }

    /**
     * @throws IllegalArgumentException for an unknown id
     */
    public static OutputMode fromId(String id)
    {
      for (OutputMode mode : values())
      {
        // Matching is exact and case-sensitive. A null id matches no mode and ends in the
        // exception.
        if (mode._id.equals(id))
          return mode;
      }
      throw new IllegalArgumentException(id);
    }

    private final String _id;
  }

  /**
   * Which values a postback sends: all of them or only the changed ones.
   */
  public enum PayloadType
  {
    FULL,
    DIRTY
  }

  protected AdfFacesContext()
  {
  }

  /**
   * The context of the current request, created on first use.
   */
  public static AdfFacesContext getCurrentInstance()
  {
    // Outside a Faces request there is nothing to attach to, so null is returned and no context is
    // created.
    FacesContext context = FacesContext.getCurrentInstance();
    if (context == null)
      return null;

    Map<Object, Object> attributes = context.getAttributes();
    // The context is cached in the FacesContext attributes, so it lives exactly as long as the
    // request and is created on first use.
    AdfFacesContext current = (AdfFacesContext) attributes.get(_CURRENT_KEY);
    if (current == null)
    {
      current = _newInstance();
      attributes.put(_CURRENT_KEY, current);
    }
    return current;
  }

  public abstract void queueTaskForBeforePhase(FacesContext context, PhaseId phaseId, Runnable task);

  public abstract HelpProvider getHelpProvider();

  public abstract NewSessionURLProvider getNewSessionURLProvider();

  public abstract DataUpdateManager getDataUpdateManager();

  public abstract DirtyPageHandler getDirtyPageHandler();

  public abstract ExecutionContextProvider getExecutionContextProvider();

  public abstract DialogService getDialogService();

  /**
   * The id of the output mode.
   */
  public String getOutputMode()
  {
    // Relies on getOutputModeEnum never returning null.
    return getOutputModeEnum().id();
  }

  public abstract OutputMode getOutputModeEnum();

  public abstract PayloadType getPostbackPayloadType();

  public abstract TimeZone getTimeZone();

  public abstract Map<String, Object> getPageFlowScope();

  public abstract Map<String, Object> getViewScope();

  public abstract void addPartialTarget(UIComponent newTarget);

  public abstract void partialUpdateNotify(UIComponent component);

  public abstract boolean isPartialRequest(FacesContext context);

  public abstract boolean isFurtherValidationNeeded();

  public abstract void setFurtherValidationNeeded(boolean validationNeeded);

  public abstract List<Color> getColorPalette(String name);

  private static AdfFacesContext _newInstance()
  {
    try
    {
      // Needs an accessible no-argument constructor on the implementation class.
      return (AdfFacesContext) Class.forName(_IMPL_CLASS_NAME).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      // A missing class, a missing constructor or a constructor that throws all surface here as an
      // unchecked error on the first call in the request.
      throw new IllegalStateException(e);
    }
  }

  private static final String _IMPL_CLASS_NAME =
    "oracle.adfinternal.view.faces.context.AdfFacesContextImpl";
  /**
   * Keying by this class's name keeps the entry apart from other request attributes.
   */
  private static final String _CURRENT_KEY = AdfFacesContext.class.getName();
}
