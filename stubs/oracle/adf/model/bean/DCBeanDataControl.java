// Stands in for the bean data control: a data control over a JavaBean instance. Its transaction
// is the bean's own: commit() and rollback() methods of the bean, when it has them.
package oracle.adf.model.bean;

import java.io.Serializable;
import java.lang.reflect.Method;

import oracle.adf.model.binding.DCDataControl;

public class DCBeanDataControl extends DCDataControl {
    private final Object mBean;
    private boolean mDirty;

    public DCBeanDataControl(String name, Object bean) {
        super(name);
        mBean = bean;
    }

    public Object getDataProvider() {
        return mBean;
    }

    public boolean isTransactionDirty() {
        return mDirty;
    }

    /** Marks the bean's data as changed since the last commit or rollback. */
    public void setTransactionDirty(boolean dirty) {
        mDirty = dirty;
    }

    public void commitTransaction() {
        invoke("commit");
        mDirty = false;
    }

    public void rollbackTransaction() {
        invoke("rollback");
        mDirty = false;
    }

    public Serializable createSnapshot() {
        return null;
    }

    public void restoreSnapshot(Serializable snapshot) {
    }

    private void invoke(String methodName) {
        try {
            Method method = mBean.getClass().getMethod(methodName);
            method.invoke(mBean);
        } catch (NoSuchMethodException e) {
            // the bean keeps no transaction of its own
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(methodName + " of " + getName(), e);
        }
    }
}
