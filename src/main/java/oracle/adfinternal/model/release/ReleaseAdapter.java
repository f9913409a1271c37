package oracle.adfinternal.model.release;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * What differs between the runtimes the model layer runs on: how naming contexts are made, where
 * code comes from and the metadata context of a request.
 */
public class ReleaseAdapter {
    /**
     * getInstance always returns this class's own instance.
     */
    private static final ReleaseAdapter INSTANCE = new ReleaseAdapter();

    protected ReleaseAdapter() {
    }

    public static ReleaseAdapter getInstance() {
        return INSTANCE;
    }

    /** A naming context of the environment, its factory loaded by the given class loader. */
    public Context createInitialContext(Hashtable env, ClassLoader loader) throws NamingException {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // InitialContext finds its factory through the thread's context class loader. The given
        // loader is set only while the context is made.
        thread.setContextClassLoader(loader);
        try {
            return new InitialContext(env);
        } finally {
            // Restored in finally, even when the context cannot be made, so the thread keeps its
            // own loader.
            thread.setContextClassLoader(previous);
        }
    }

    /** Whether classes come from code sources made at run time; here they come from the class path. */
    public boolean useDynamicCodeSource() {
        return false;
    }

    /** The metadata context names the response carries for the request. */
    public List<String> getMetadataContextName(HttpServletRequest request, HttpServletResponse response) {
        // Every value of the header, in the order the response holds them, as a list the caller
        // may change. The list is empty when the header is absent.
        return new ArrayList<String>(response.getHeaders("Metadata-Context"));
    }
}
