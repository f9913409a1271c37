// Stands in for the IDE's JDK definition: here the JDK the IDE runs on.
package oracle.jdeveloper.model;

import java.io.File;
import java.net.URL;

import oracle.ide.net.URLFactory;

public class JDK
{
  public URL getJavaExecutable()
  {
    return URLFactory.newFileURL(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
  }
}
