// Stand-in: the data visualization runtime's FileUtils: where its images are served from. Its name is
// also in the Java import list that BaseImageConverterUtils hands the script engine.
package oracle.adfinternal.view.faces.bi.util;

import javax.faces.context.FacesContext;

public class FileUtils
{
  /** The path of the data visualization images, below the rich client's resources. */
  public static String getImagesDirectory(FacesContext context)
  {
    return context.getExternalContext().getRequestContextPath() + "/afr/dvt/images/";
  }
}
