/*
 * Three callback hooks for a task; CoverLoadTask calls onPostExecute with its result.
 */
package unnamed;

public interface AsyncTaskListener {
    void onPreExecute();

    void onPostExecute(Object result);

    void onUpdateProgress(Object progress);
}
