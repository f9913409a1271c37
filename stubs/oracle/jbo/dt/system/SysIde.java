// Stand-in for the design time's host services: files by URL on the local file system, messages
// (kept in a status log) and project settings.
package oracle.jbo.dt.system;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.dt.objects.JboApplication;

public class SysIde
{
  private static SysIde instance;

  /** Messages shown to the user, in order; the host without a window keeps them here. */
  protected final List<String> statusLog = new ArrayList<String>();

  public static synchronized SysIde getInstance()
  {
    if (instance == null)
      instance = new SysIde();
    return instance;
  }

  /** The host's main window; none without a window system. */
  public static Frame getIdeFrame()
  {
    return getInstance().getMainFrame();
  }

  /**
   * This stub has no window and always gives null, unlike the JDeveloper host, which gives its
   * main frame; dialogs parented on it open without an owner.
   */
  protected Frame getMainFrame()
  {
    return null;
  }

  public void addStatusLogMessage(String message)
  {
    statusLog.add(message);
  }

  /**
   * Shows a message; the buttons are a mask of answers (4 yes, 8 no, ...). Without a user the
   * first answer offered is taken, and the message is logged.
   */
  public int messageBox(Object message, int type, int buttons)
  {
    addStatusLogMessage(String.valueOf(message));
    // Unlike the IDE, which waits for the user's choice, this stub answers at once with the lowest
    // bit of the mask: a mask of 12 (yes and no) gives 4 (yes), and 0 gives 0.
    return Integer.lowestOneBit(buttons);
  }

  public void exceptionMessageBox(Component parent, String message, Throwable ex)
  {
    addStatusLogMessage(ex == null ? message : message + "\n" + ex);
  }

  /** Turns the wait cursor on or off; returns the cursor to restore. */
  public Object enableWaitCursor(Object frame, boolean bWait, Object oldCursor)
  {
    return null;
  }

  // ----- files by URL

  protected static File toFile(URL url)
  {
    if (url == null || !"file".equals(url.getProtocol()))
      return null;
    try
    {
      return new File(url.toURI());
    }
    catch (URISyntaxException | IllegalArgumentException ex)
    {
      return new File(url.getFile());
    }
  }

  public boolean fileExists(URL url)
  {
    File file = toFile(url);
    return file != null && file.exists();
  }

  public boolean nodeExists(URL url)
  {
    return fileExists(url);
  }

  public boolean isDirectoryURL(URL url)
  {
    File file = toFile(url);
    return file != null && file.isDirectory();
  }

  public boolean isJarURL(URL url)
  {
    return url != null && "jar".equals(url.getProtocol());
  }

  public boolean isFileWritable(URL url)
  {
    File file = toFile(url);
    return file != null && (file.exists() ? file.canWrite() : true);
  }

  /** The extension of the URL's file name, without the dot; "" when it has none. */
  public String getURLSuffix(URL url)
  {
    String path = url.getPath();
    int slash = path.lastIndexOf('/');
    int dot = path.lastIndexOf('.');
    return (dot > slash) ? path.substring(dot + 1) : "";
  }

  /** The folder that holds the URL's file. */
  public URL getURLDirectory(URL url)
  {
    try
    {
      return new URL(url, ".");
    }
    catch (MalformedURLException ex)
    {
      return null;
    }
  }

  public boolean guaranteeURLDirectory(URL url)
  {
    File file = toFile(url);
    return file != null && (file.isDirectory() || file.mkdirs());
  }

  public URL createFileURL(String fileName)
  {
    try
    {
      return new File(fileName).toURI().toURL();
    }
    catch (MalformedURLException ex)
    {
      return null;
    }
  }

  /** The URL of a file name relative to a folder URL (file separators or slashes). */
  public URL createFileURL(URL dirURL, String relativeName)
  {
    if (dirURL == null)
      return createFileURL(relativeName);
    try
    {
      String base = dirURL.toString();
      URL dir = new URL(base.endsWith("/") ? base : base + '/');
      return new URL(dir, relativeName.replace(File.separatorChar, '/'));
    }
    catch (MalformedURLException ex)
    {
      return null;
    }
  }

  public Reader getFileReader(URL url) throws IOException
  {
    File file = toFile(url);
    if (file != null)
      return new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
    return new InputStreamReader(url.openStream(), StandardCharsets.UTF_8);
  }

  public OutputStream getFileOutputStream(URL url) throws IOException
  {
    File file = toFile(url);
    if (file == null)
      throw new IOException("Not a file: " + url);
    if (file.getParentFile() != null)
      file.getParentFile().mkdirs();
    return new FileOutputStream(file);
  }

  public void copyFile(URL from, URL to)
  {
    File src = toFile(from);
    File dst = toFile(to);
    try
    {
      if (dst.getParentFile() != null)
        dst.getParentFile().mkdirs();
      Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException ex)
    {
      exceptionMessageBox(null, from + " -> " + to, ex);
    }
  }

  public boolean deleteFile(URL url)
  {
    File file = toFile(url);
    return file != null && file.delete();
  }

  /**
   * Deletes a file the host may have open as a node; without an editor the file itself goes
   * when bDelete is set.
   */
  public void deleteFileNode(Object node, URL url, boolean bDelete)
  {
    if (bDelete)
      deleteFile(url);
  }

  /** Saves an open Java editor buffer; files of this host are always written through. */
  public void saveJavaNode(URL url)
  {
  }

  public void closeFileNode(URL url)
  {
  }

  // ----- projects

  /** A project setting; the host without projects has none. */
  public String getProjectProperty(Object project, String key)
  {
    return null;
  }

  /** The project's source path (bClassPath false) or class path URLs. */
  public ArrayList getProjectPathURLs(JboApplication app, Object project, boolean bClassPath)
  {
    ArrayList urls = new ArrayList();
    if (!bClassPath && app != null && app.getSourcePathURL() != null)
      urls.add(app.getSourcePathURL());
    return urls;
  }

  public boolean projectContainsFile(Object project, URL url)
  {
    return fileExists(url);
  }

  private static final SysJavaUtil javaUtil = new SysJavaUtil();
  private static final SysDBUtil dbUtil = new SysDBUtil();
  private final SysXmlUtil xmlUtil = new SysXmlUtil();

  /** The Java source model the design time edits generated classes through. */
  public static SysJavaUtil getJavaUtil()
  {
    return javaUtil;
  }

  public static SysDBUtil getDBUtil()
  {
    return dbUtil;
  }

  public SysXmlUtil getXmlUtil()
  {
    return xmlUtil;
  }

  /** Whether the design time reads the database through the IDE's database API (property oracle.jbo.dt.DBApi) instead of connecting itself. */
  public boolean checkDBApiSystemProperty()
  {
    return oracle.jbo.dt.objects.JboUtil.getJboPropertyBoolean("oracle.jbo.dt.DBApi", false);
  }

  /** Asks for a file under the folder; null when none was chosen or there is no window system. */
  public URL fileDialog(String title, URL topDirURL, String dotFilter, String filterDescript, Object filter, int mode)
  {
    if (java.awt.GraphicsEnvironment.isHeadless())
      return null;
    javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(toFile(topDirURL));
    chooser.setDialogTitle(title);
    if (dotFilter != null)
      chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(filterDescript, dotFilter.replace(".", "")));
    int ret = mode == 0 ? chooser.showOpenDialog(getIdeFrame()) : chooser.showSaveDialog(getIdeFrame());
    try
    {
      return ret == javax.swing.JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().toURI().toURL() : null;
    }
    catch (MalformedURLException ex)
    {
      return null;
    }
  }

  /** The host's database utilities. */
  public SysDBUtil getDatabaseUtil2()
  {
    return getDBUtil();
  }

  public String getUserHomeDir()
  {
    return System.getProperty("user.home");
  }

  /** Shows the help page; without a help system the request is logged. */
  public void gotoHelp(String helpUrl)
  {
    addStatusLogMessage(helpUrl);
  }

  public void setStatusMessage(String message, String detail)
  {
    addStatusLogMessage(message);
  }

  /** Whether the IDE edits customizations of metadata rather than the base definitions (property oracle.jbo.dt.MDSCustomization). */
  public boolean isMDSCustomizationMode()
  {
    return oracle.jbo.dt.objects.JboUtil.getJboPropertyBoolean("oracle.jbo.dt.MDSCustomization", false);
  }

  /** Shows a message with a title; the buttons are a mask of answers as in messageBox(message, type, buttons). */
  public int messageBox(Component comp, String title, String message, int type, int buttons)
  {
    return messageBox(title == null ? message : title + ": " + message, type, buttons);
  }
}
