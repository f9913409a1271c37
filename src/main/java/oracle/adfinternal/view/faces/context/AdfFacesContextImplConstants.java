package oracle.adfinternal.view.faces.context;

/**
 * Constants used to store state in the RequestContext.
 */
public interface AdfFacesContextImplConstants
{
  /**
   * Key used to identify 49 color in RequestContext
   */
  public static final String DEFAULT_49_COLOR_KEY = "default49";

  /**
   * Key used to identify 64 color in RequestContext
   */
  public static final String DEFAULT_64_COLOR_KEY = "default64";
  
  /**
   * Key used to identify 121 color in RequestContext
   */  
  public static final String DEFAULT_121_COLOR_KEY = "default121";
}
