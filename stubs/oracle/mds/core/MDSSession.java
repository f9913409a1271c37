// Stand-in for the metadata services session: a user's view of the metadata repository through
// which metadata objects are read, changed and saved.
package oracle.mds.core;

public class MDSSession
{
}
