// Stands in for the IDE's URL filter interface.
package oracle.ide.net;

import java.net.URL;

public interface URLFilter
{
  boolean accept(URL url);
}
