package oracle.adf.desktopintegration.servlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.adf.desktopintegration.exception.ObjectUnavailable;
import oracle.adf.desktopintegration.res.ServletBundle;
import oracle.adf.desktopintegration.util.ResourceHelper;
import oracle.adf.desktopintegration.util.StringUtil;
import oracle.adf.share.logging.ADFLogger;

final class ManifestFileDownloader extends FileDownloader 
{
  ManifestFileDownloader() {
    // The path, file name and method name constants identify this resource to the FileDownloader
    // base class.
    super(MANIFEST_PATH, MANIFEST_FILENAME, MANIFEST_METHOD);
  }

  // the manifest is generated upon each request, so always send it back
  @Override
  boolean shouldSendFile() {
    sLogger.finer("Need to send response for: " + getFilename());
    return true;
  }
  
  @Override
  protected InputStream getInputFile(HttpServletRequest request) {
    // The template stream is closed in finally on both success and failure; a close failure is
    // only logged, so it cannot replace the returned stream or the thrown ObjectUnavailable.
    InputStream templateInput = null;
    try {
      templateInput = getFileResource(request); // file resource contains template data
      String templateContent = readTemplate(templateInput);
      String manifestContent = convertTemplateToManifest(templateContent);
      
      // return InputStream that contains generated manifest file contents
      InputStream in = new ByteArrayInputStream(manifestContent.getBytes("UTF-8"));
      return in;

    } catch (IOException ioex) {
      String fullPath = getFullpath();
      sLogger.fine("Unable to load manifest template file: {0}, {1}", new Object[]{fullPath, ioex.getLocalizedMessage()}); 
      // Any IOException while loading, reading or encoding becomes ObjectUnavailable naming the
      // full resource path.
      throw new ObjectUnavailable("Resource", fullPath, ioex);
    } finally {
      try {
        if (templateInput != null)
          templateInput.close();
      } catch (Exception ex) {
        sLogger.fine("Exception encoutered while closing manifest template input stream", ex);
      }
    }
  }
  
  /**
   * Copies the stream in 4096-byte chunks until read returns zero or less, then decodes the whole
   * buffer at once, so a multi-byte UTF-8 character split across chunks still decodes correctly.
   * For example, a 10000-byte template takes reads of 4096, 4096 and 1808 bytes.
   */
  private static String readTemplate(InputStream input) throws IOException {
    sLogger.finer("reading manifest template contents");
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int bytesRead = 0;
    int totalBytesRead = 0;
    byte[] inBuffer = new byte[4096];
    while ((bytesRead = input.read(inBuffer)) > 0) {
      baos.write(inBuffer, 0, bytesRead);
      totalBytesRead += bytesRead;
    }
    sLogger.finer("Bytes read for manifest template: " + totalBytesRead);
    return(new String(baos.toByteArray(), "UTF-8"));
  }

  private static String convertTemplateToManifest(String templateContent) {
    sLogger.finest("converting manifest template contents");
    Map<String, String> replacements = new HashMap<String, String>();
    
    String id = ServletWebAddinHelper.getId();
    String displayName = ServletWebAddinHelper.getDisplayName();
    String sourceLoc = ServletWebAddinHelper.getSourceLocation();
    String iconUrl = ServletWebAddinHelper.getIconUrl();
    sLogger.finer("Generating web add-in manifest using id: {0}, display name: {1}, source location: {2}", new Object[]{id, displayName, sourceLoc});
    
    replacements.put("WEB_ADDIN_ID", id);
    replacements.put("DISPLAY_NAME", displayName);
    replacements.put("ICON_URL", iconUrl);
    replacements.put("SOURCE_LOCATION", sourceLoc);
    replacements.put("APP_DOMAINS", createAppDomainsXml());
    String copyright = getCopyright();
    replacements.put("COPYRIGHT_NOTICE", copyright);
    
    String manifestContent = StringUtil.replaceTokens(templateContent, replacements);
    
    return manifestContent;
  }
  
  private static String createAppDomainsXml() {
    // create 'AppDomains' subtree with 'AppDomain' subelements, which will go into source file
    String[] appDomains = ServletWebAddinHelper.getAppDomains();
    // With no configured domains the token is replaced by an empty string, so the section is
    // simply omitted.
    if (appDomains == null || appDomains.length == 0)
      return "";   // AppDomains section is optional
    StringBuilder xml = new StringBuilder("  <AppDomains>\r\n"); // note <> chars must be replaced with &lt; etc if passed into here
    for (int i = 0; i < appDomains.length; i++) {
      // Each domain is trimmed, so ' host ' becomes 'host', but it is otherwise inserted as raw
      // text; two domains yield an AppDomains element with two AppDomain lines, each ending in
      // CRLF.
      String appDomain = appDomains[i].trim();
      sLogger.finer("Using app domain for web add-in manifest: " + appDomain);
      xml.append("    <AppDomain>").append(appDomain).append("</AppDomain>\r\n"); // indentation only for aesthetics
    }
    xml.append("  </AppDomains>\r\n");
    return xml.toString();
  }
  
  private static String getCopyright() {
    String copyrightTemplate = ResourceHelper.getString(ServletBundle.class, "WELCOME_COPYRIGHT_1", new Object[]{"2020"});
    // The HTML entity is swapped for plain text because the manifest is XML, where &copy; is not a
    // predefined entity.
    return copyrightTemplate.replace("&copy;", "(c)");
  }

  /**
   * Package-private rather than private, so it is reachable from other classes in this package.
   */
  static final String MANIFEST_PARAM = "excel-web-addin-manifest";
  private static final String MANIFEST_METHOD = "WebAddinManifestFile";
  private static final String MANIFEST_PATH = "oracle/adf/desktopintegration/servlet/";
  private static final String MANIFEST_FILENAME = "oracle-adfdi-excel-web-addin-manifest.xml"; 


  private static final ADFLogger sLogger = ADFLogger.createADFLogger(ManifestFileDownloader.class);
}
