/*
 * Starts a child JVM that runs this class's main. That main shows a WebViewPanel in a Swing frame,
 * loads a fixed-size page into a JavaFX WebView placed in the panel, and prints four status lines.
 * The test keeps only those lines from the child's output and compares them with the expected
 * values. It runs the child under xvfb-run when DISPLAY is unset and skips when there is no
 * display or no GTK library. Running in a separate process keeps both UI toolkits and the final
 * System.exit out of the test JVM.
 */
package oracle.jdevimpl.webapp.webview.editor.gui.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.jdevimpl.webapp.editor.XmlGuiEditor;
import oracle.jdevimpl.webapp.webview.editor.gui.facade.FacadeFactory;
import oracle.jdevimpl.webapp.webview.editor.gui.facade.WebPageFacade;

import org.junit.jupiter.api.Test;

class WebViewPanelTest
{
  /** Shows a page in a web view panel of a frame and prints what the panel and the page facade report. */
  public static void main(String[] args) throws Exception
  {
    WebViewViewManager manager = new WebViewViewManager(new XmlGuiEditor());
    // One-element arrays let lambdas that run on other threads hand back the panel and the engine.
    WebViewPanel[] panel = new WebViewPanel[1];
    // invokeAndWait builds the Swing parts on the event thread and returns only after panel[0] is
    // set, which the JavaFX step below relies on.
    SwingUtilities.invokeAndWait(() -> {
      panel[0] = manager.createPanel();
      JFrame frame = new JFrame("web view");
      frame.add(new JScrollPane(panel[0]));
      frame.setSize(640, 480);
      frame.setVisible(true);
    });
    CountDownLatch loaded = new CountDownLatch(1);
    WebEngine[] engine = new WebEngine[1];
    // The WebView, its engine and the Scene are created on the JavaFX application thread.
    Platform.runLater(() -> {
      WebView view = new WebView();
      engine[0] = view.getEngine();
      // The listener is added before loadContent, so the move to SUCCEEDED cannot be missed.
      engine[0].getLoadWorker().stateProperty().addListener((o, was, now) -> {
        if (now == Worker.State.SUCCEEDED)
          loaded.countDown();
      });
      // The body has no margin and holds a 1500 by 2000 div, so the facade should report a content
      // size of exactly 1500x2000.
      engine[0].loadContent("<html><body style='margin:0'><div style='width:1500px;height:2000px'>page</div></body></html>");
      panel[0].setScene(new Scene(view));
    });
    // Each wait prints false instead of throwing when its 60 seconds pass, so a timeout shows up
    // as a mismatch in the test's assertion.
    System.out.println("loaded " + loaded.await(60, TimeUnit.SECONDS) + " ready " + manager.awaitReady(60));
    // The facade is queried on the JavaFX thread through a FutureTask, and get waits up to 30
    // seconds for the result; a null facade yields a null size, which then fails at d.width.
    FutureTask<Dimension> size = new FutureTask<Dimension>(() -> {
      WebPageFacade page = FacadeFactory.getFacadeFor(engine[0]);
      return page == null ? null : page.getContentSize();
    });
    Platform.runLater(size);
    Dimension d = size.get(30, TimeUnit.SECONDS);
    Thread.sleep(500);
    System.out.println("content " + d.width + "x" + d.height);
    System.out.println("shown " + panel[0].isWindowShown() + " peer " + (manager.getLayoutManager().getScenePeer() != null));
    SwingUtilities.invokeAndWait(() -> panel[0].paintImmediately(0, 0, 100, 100));
    System.out.println("painted " + (manager.getRendererSupport().getPaintedCount() > 0));
    // The exit ends the JVM even though the visible frame and the toolkit threads are still
    // running.
    System.exit(0);
  }

  @Test
  void showsAPageThroughTheWebPageFacade() throws Exception
  {
    List<String> command = new ArrayList<String>();
    boolean display = System.getenv("DISPLAY") != null;
    boolean xvfb = new File("/usr/bin/xvfb-run").canExecute();
    // Without a display this is reported as skipped, not failed.
    assumeTrue(display || xvfb, "no display and no virtual display");
    assumeTrue(new File("/usr/lib/x86_64-linux-gnu/libgtk-3.so.0").exists(), "no GTK for the JavaFX toolkit");
    // xvfb-run with -a picks a free virtual display number for the child.
    if (!display)
      command.add("/usr/bin/xvfb-run");
    if (!display)
      command.add("-a");
    // The child uses the same java binary and class path as the test JVM, with this class as its
    // main class.
    command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    command.add("-cp");
    command.add(System.getProperty("java.class.path"));
    command.add(WebViewPanelTest.class.getName());
    File log = File.createTempFile("webview", ".log");
    // Standard error is merged into standard output, and both go to a temp log, so the failure
    // message can show everything the child printed.
    Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
    // A child still running after 120 seconds is killed, and whatever it logged up to then is
    // still read and checked.
    if (!p.waitFor(120, TimeUnit.SECONDS))
      p.destroyForcibly();
    String out = new String(java.nio.file.Files.readAllBytes(log.toPath()));
    log.delete();
    List<String> lines = new ArrayList<String>();
    // Only the four status lines are kept; any other output, such as toolkit warnings, is ignored.
    for (String l : out.split("\n"))
      if (l.matches("(loaded|content|shown|painted) .*"))
        lines.add(l);
    assertEquals(List.of("loaded true ready true", "content 1500x2000", "shown true peer true", "painted true"), lines, out);
  }
}
