/*
 * Implements every AsyncTaskListener method as a no-op, so a subclass overrides only the callbacks
 * it needs.
 */
package unnamed;

public class AsyncTaskListenerAdapter implements AsyncTaskListener {

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object result) {

    }

    @Override
    public void onUpdateProgress(Object progress) {

    }
}
