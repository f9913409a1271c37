package oracle.adfinternal.view.resource.rich;

import java.io.IOException;
import java.net.URL;

import org.apache.myfaces.trinidad.resource.ClassLoaderResourceLoader;

/**
 * ResourceLoader for ckeditor
 */
public class RichCKEditorResourceLoader extends ClassLoaderResourceLoader
{
    public RichCKEditorResourceLoader()
    {
    // Resources are looked up under this classpath root.
    super("META-INF/afr/3rdparty/ckeditor");
    }

    //Strips the versioned folder prefix so the path resolves under the ckeditor root
    @Override
    public URL findResource(String name) throws IOException
    {
      if (name != null && name.startsWith("/afr/3rdparty/ckeditor/4.18.0"))
      {
        // For example, "/afr/3rdparty/ckeditor/4.18.0/ckeditor.js" becomes "/ckeditor.js", which
        // resolves under the root above. Names without this prefix pass through unchanged.
        name = name.substring("/afr/3rdparty/ckeditor/4.18.0".length());
      }

      return super.findResource(name);
    }
}
