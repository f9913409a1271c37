package oracle.adf.share;

/**
 * The application's settings, read like its configuration, from META-INF/adf-settings.xml.
 */
public class ADFSettings extends ADFConfig
{
  private ADFSettings()
  {
    // Read and cached apart from the configuration, through its own instance.
    super("META-INF/adf-settings.xml");
  }

  static ADFSettings getInstance()
  {
    return _INSTANCE;
  }

  private static final ADFSettings _INSTANCE = new ADFSettings();
}
