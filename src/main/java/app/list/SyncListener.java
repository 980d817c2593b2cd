/*
 * Callback interface through which list code reports numbered actions with a position and two
 * arguments.
 */
package app.list;

public interface SyncListener {
    void onAction(int action, int position, String parameter1, Object parameter2);
}
