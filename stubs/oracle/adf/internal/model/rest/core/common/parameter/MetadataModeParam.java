// Stand-in for the REST engine's metadataMode query parameter of describe requests.
package oracle.adf.internal.model.rest.core.common.parameter;

public class MetadataModeParam extends ResourceParameter
{
  MetadataModeParam(String[] values)
  {
    super(Type.METADATA_MODE, values);
  }

  /**
   * @return whether the describe shows all the metadata ("verbose"), not only the minimal
   */
  public boolean isShowingVerboseMetadata()
  {
    String[] values = getOriginalParameterValues();
    return values.length == 0 || !"minimal".equals(values[0]);
  }
}
