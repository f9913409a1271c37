package oracle.adfinternal.view.faces.bi.renderkit.common;

import java.util.Map;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * The translated strings that the client of every data visualization component reads.
 */
public class ResourceBundleUtils
{
  public static void addUtilBundle(Map<String, Object> bundle, RenderingContext rc)
  {
    // Each key is read as "af_dvt.KEY" and written as "DvtUtilBundle.KEY", overwriting any entry
    // already in the map.
    for (String key : _UTIL_KEYS)
      bundle.put("DvtUtilBundle." + key, rc.getTranslatedString("af_dvt." + key));
  }

  private static final String[] _UTIL_KEYS = {
    "CLEAR_SELECTION", "COLON_SEP_LIST", "INVALID_DATA", "NO_DATA", "EMPTY_TEXT", "DATA_VISUALIZATION"
  };
}
