package oracle.jbo.mom;

/**
 * Provides the objects whose state is not serializable (made once and shared), by key.
 */
public class JboStaticValueProvider
{
  /**
   * One shared instance, made when the class loads.
   */
  private static final JboStaticValueProvider INSTANCE = new JboStaticValueProvider();

  public static JboStaticValueProvider getStaticValueProvider()
  {
    return INSTANCE;
  }
}
