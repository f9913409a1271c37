/*
 * Checks that an ActiveDataFlusher run on its own thread flushes the response. The proxied
 * HttpServletResponse turns flushBuffer into a flush of a UTF-8 writer over a byte buffer, so the
 * text written beforehand reaches the buffer only if the flusher calls flushBuffer.
 */
package oracle.adfinternal.view.faces.activedata;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ActiveDataFlusherTest
{
  @Test
  void flushSendsWhatWasWrittenForTheRequest() throws Exception
  {
    ByteArrayOutputStream sent = new ByteArrayOutputStream();
    PrintWriter buffered = new PrintWriter(new java.io.OutputStreamWriter(sent, "UTF-8"));
    HttpServletResponse response = (HttpServletResponse) java.lang.reflect.Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class<?>[]{HttpServletResponse.class}, (proxy, method, args) ->
      {
        // flushBuffer is the only response method the proxy acts on; every other call returns
        // null.
        if (method.getName().equals("flushBuffer"))
          buffered.flush();
        return null;
      });
    buffered.write("<data id=\"1\"/>");

    Thread flusher = new Thread(new ActiveDataFlusher(new AdsProcessor(), null, response));
    flusher.start();
    // join waits for the flusher to end, and its writes are then visible to this thread, so the
    // check cannot run early.
    flusher.join();
    assertEquals("<data id=\"1\"/>", sent.toString("UTF-8"));
  }
}
