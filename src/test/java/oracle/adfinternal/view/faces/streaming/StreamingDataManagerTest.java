/*
 * Tests the streaming data manager with a model that implements AsyncFetch and is also its own
 * AsyncFetcher. One test registers a target, submits it and executes the manager, then expects the
 * component to render the text its fetcher produced for the target's constraint. The other test
 * registers a target, removes it and expects the target list to be empty.
 */
package oracle.adfinternal.view.faces.streaming;

import java.io.StringWriter;
import java.util.Collections;

import javax.faces.component.UIOutput;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.model.AsyncFetch;
import oracle.adf.view.rich.model.AsyncFetcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A component whose model is fetched apart from its page: the streaming request fetches the
 * model's data on a fetch thread and renders the component with it.
 */
class StreamingDataManagerTest
{
  /** A model whose text is there only once fetched, with the fetch constraint it was fetched for. */
  static class LazyText implements AsyncFetch, AsyncFetcher
  {
    public boolean isSupportedFetchConstraint(Class<?> constraintClass)
    {
      // Only String constraints are accepted, and the test's constraint, region A, is one.
      return constraintClass == String.class;
    }

    public AsyncFetcher getAsyncFetcher(Object constraint)
    {
      // The model is its own fetcher, so the fetch writes the text that this model prints.
      return this;
    }

    public boolean isFetched(AsyncFetch model, Object constraint)
    {
      return _text != null;
    }

    /**
     * The fetch context is the calling thread's name, which fetch compares with the name of the
     * thread it runs on.
     */
    public Object getFetchContext(AsyncFetch model, Object constraint)
    {
      return Thread.currentThread().getName();
    }

    public void fetch(AsyncFetch model, Object constraint, Object requestThread)
    {
      // For the constraint region A, fetched on a thread with another name, this gives rows for
      // region A. The suffix appears only when the names match.
      _text = "rows for " + constraint + (Thread.currentThread().getName().equals(requestThread) ? " on the request thread" : "");
    }

    @Override
    public String toString()
    {
      // The output renders this string, which reads null until the fetch has run.
      return String.valueOf(_text);
    }

    /**
     * volatile makes a write from the fetching thread visible to the thread that renders.
     */
    private volatile String _text;
  }

  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void deferredDataIsFetchedAndRendered() throws Exception
  {
    String html = FacesServer.run("oracle.adf.view.rich.STREAM=s1", context ->
    {
      UIOutput output = new UIOutput();
      output.setId("s1");
      output.setValue(new LazyText());
      context.getViewRoot().getChildren().add(output);
      StreamingDataManager.addStreamingTarget(context, "s1", "region A", null);

      StringWriter out = new StringWriter();
      context.setResponseWriter(context.getRenderKit().createResponseWriter(out, "text/html", "UTF-8"));
      StreamingDataManager manager = new StreamingDataManager();
      manager.submit(context, Collections.singleton("s1"));
      // The markup is asserted right after execute, so the fetched text must already be rendered
      // by the time execute returns.
      manager.execute(context);
      context.getResponseWriter().flush();
      return out.toString();
    });
    assertEquals("<span id=\"s1\">rows for region A</span>", html);
  }

  @Test
  void aTargetNoLongerStreamedIsNotSentToTheClient() throws Exception
  {
    String targets = FacesServer.run("oracle.adf.view.rich.STREAM=s1", context ->
    {
      StreamingDataManager.addStreamingTarget(context, "s1", "region A", null);
      new StreamingDataManager().remove(context, "s1");
      return String.valueOf(StreamingDataManager.getStreamingTargets(context));
    });
    // the next streaming request would find no record of it
    assertEquals("[]", targets);
  }
}
