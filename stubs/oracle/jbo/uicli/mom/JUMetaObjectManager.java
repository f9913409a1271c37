// Stands in for the client metadata object manager: the listeners of session option changes,
// whether the application runs stateless and which data bindings file it uses.
package oracle.jbo.uicli.mom;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.mds.ADFSessOptsChangeListener;

public class JUMetaObjectManager {
    /** The custom data binding property that makes the application stateless. */
    public static final String STATELESS_PROPERTY = "jbo.stateless.application";
    private static final JUMetaObjectManager INSTANCE = new JUMetaObjectManager();

    private final List<WeakReference<ADFSessOptsChangeListener>> mListeners =
        new CopyOnWriteArrayList<WeakReference<ADFSessOptsChangeListener>>();

    public static JUMetaObjectManager getJUMom() {
        return INSTANCE;
    }

    /** Whether data controls are kept per application definition, not per session. */
    public static boolean isStatelessApplication() {
        return "true".equals(AdfmConfig.getCustomProperty(STATELESS_PROPERTY));
    }

    /**
     * The name of the data bindings file the application's bindings come from: DataBindings.cpx
     * when the class path holds it, else the REST resource registry DataBindings.rpx when the class
     * path holds that; null for neither.
     */
    public static String getClientCpxName() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null)
            loader = JUMetaObjectManager.class.getClassLoader();
        if (loader.getResource("DataBindings.cpx") != null)
            return "DataBindings.cpx";
        return loader.getResource("DataBindings.rpx") != null ? "DataBindings.rpx" : null;
    }

    /** Listeners are held weakly: a released frame drops out by itself. */
    public void addSessOptsChangeListener(ADFSessOptsChangeListener listener) {
        mListeners.add(new WeakReference<ADFSessOptsChangeListener>(listener));
    }

    public List<WeakReference<ADFSessOptsChangeListener>> getSessOptsChangeListeners() {
        mListeners.removeIf(ref -> ref.get() == null);
        return mListeners;
    }

    /** Removes a definition made for the session; definitions here are read from the class path and kept by the runtime, so there are none of the session's own. */
    public void removeSessionDefObject(String name) {
    }

    private final oracle.adf.model.binding.DCDefFactory mControlDefFactory = new oracle.adf.model.binding.DCDefFactory();

    /** The factory of control binding definitions by type name. */
    public oracle.adf.model.binding.DCDefFactory getControlDefFactory() {
        return mControlDefFactory;
    }
}
