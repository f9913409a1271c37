// Stands in for the IDE's criteria of a refactoring that renames or moves files.
package oracle.jdeveloper.refactoring.criteria;

import java.net.URL;

public interface RenameFilesCriteria
{
  URL[] getOldUrls();

  URL[] getNewUrls();

  URL getNewUrlFor(URL oldUrl);
}
