package unnamed;

import android.os.AsyncTask;

/**
 * Base of the SDK's AsyncTasks.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
