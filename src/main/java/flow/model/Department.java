package flow.model;

/**
 * A department of the sample pages.
 */
public class Department {
    private final int mId;
    private String mName;

    public Department(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
