/*
 * Checks that the endpoint is a QueryTask in prepare, then runs it on a daemon thread or on the
 * caller's thread in setActive. Each prepare allows exactly one start. Rows are fetched as one
 * page and handed to the listener one by one, with the cancel flag checked before each row.
 */
package FenneVan;

/**
 * Runs an endpoint's task (a QueryTask), on its own thread when async, and reports to the
 * listener: onStart, onRow for each row, then onComplete, onStop when cancelled, or onError.
 */
public class ScriptRunner
{
    private ConnectionListener listener;
    private Object endpoint;
    private boolean async = false;
    private boolean prepared = false;
    /**
     * Volatile because cancel may be called from another thread while run is looping on the async
     * thread.
     */
    private volatile boolean cancelled = false;

    public ScriptRunner(ConnectionListener listener, Object endpoint)
    {
        this.listener = listener;
        this.endpoint = endpoint;
    }

    public void prepare() throws CoreException
    {
        // This check is what makes the cast to QueryTask in run succeed.
        if (!(endpoint instanceof QueryTask))
        {
            throw new CoreException(1, "The endpoint has no query task to run.");
        }

        prepared = true;
        // Clears a cancel from an earlier run, so a new run is not stopped at once.
        cancelled = false;
    }

    public void setAsync(boolean async)
    {
        this.async = async;
    }

    /**
     * true starts the prepared task; false cancels it.
     */
    public void setActive(boolean active) throws CoreException
    {
        if (!active)
        {
            cancel();
            return;
        }

        if (!prepared)
        {
            throw new CoreException(2, "The runner is not prepared.");
        }

        // Cleared before running, so a second setActive(true) without a new prepare throws code 2.
        prepared = false;

        if (async)
        {
            // The daemon thread does not keep the JVM alive, and setActive returns without
            // waiting. Results and failures reach only the listener.
            Thread thread = new Thread(this::run, "ScriptRunner");
            thread.setDaemon(true);
            thread.start();
        }
        else
        {
            // In sync mode the caller blocks until the listener has been told the outcome.
            run();
        }
    }

    public void cancel()
    {
        cancelled = true;
    }

    private void run()
    {
        QueryTask task = (QueryTask) endpoint;
        QueryCommand command = task.request;

        if (listener != null)
        {
            listener.onStart(command);
        }

        try
        {
            // Cancellation cannot interrupt this fetch; it only stops the loop between rows.
            ResultPage page = task.fetchResults();

            for (Object[] row : page.getRows())
            {
                if (cancelled)
                {
                    break;
                }

                if (listener != null)
                {
                    listener.onRow(command, new RowData(page.getColumns(), row));
                }
            }

            if (listener != null)
            {
                // A cancel arriving after the last row but before this check still reports onStop.
                if (cancelled)
                {
                    listener.onStop(command);
                }
                else
                {
                    listener.onComplete(command);
                }
            }
        }
        catch (Exception ex)
        {
            if (listener != null)
            {
                // Exceptions from fetching and from the onRow, onComplete and onStop callbacks all
                // end up here, with a null second argument. onStart is outside the try, so its
                // exceptions propagate instead.
                listener.onError(command, null, ex);
            }
        }
    }
}
