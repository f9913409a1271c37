package oracle.adfdtinternal.view.rich.binding;

/**
 * Helpers of Faces data binding.
 */
public class FacesBindingUtils
{
  public static final String TRINIDAD_NAMESPACE = "http://myfaces.apache.org/trinidad";
  public static final String RICH_NAMESPACE = "http://xmlns.oracle.com/adf/faces/rich";

  /** The namespace of the components to create: Trinidad's, else the rich components'. */
  public static String findProperNamespace(boolean jsf, boolean trinidad)
  {
    // jsf is not read; trinidad alone decides, so (true, false) gives the rich namespace.
    return trinidad ? TRINIDAD_NAMESPACE : RICH_NAMESPACE;
  }
}
