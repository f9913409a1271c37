package oracle.adfinternal.view.faces.webapp.rich;

/**
 * The rich window manager.
 */
public abstract class RichWindowManager
{
}
