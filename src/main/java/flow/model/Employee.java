package flow.model;

/**
 * An employee of a department of the sample pages.
 */
public class Employee {
    private final int mId;
    private final String mName;

    public Employee(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
