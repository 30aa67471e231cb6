package FenneVan;

/**
 * Work done in the background for an endpoint; onFinished is called when it ends.
 */
public class BackgroundTask
{
    protected Object endpoint;

    public BackgroundTask(Object endpoint)
    {
        this.endpoint = endpoint;
    }

    public void onFinished(boolean flag)
    {
    }
}
