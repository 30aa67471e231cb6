/*
 * Wraps a ScriptRunner in a background task: start() prepares the runner and switches it to async,
 * active mode, and finishing the task cancels the runner before the base class completes.
 */
package FenneVan;

public class AsyncRunner extends BackgroundTask
{
    private ScriptRunner              runner    = null;
    private ConnectionListener        listener  = null;
    
    public AsyncRunner(Object sqlChain, Object endpoint)
    {
    	super(endpoint);
    	
    	// Any other argument type leaves listener null, so the runner is built without one.
    	if (sqlChain instanceof ConnectionListener)
    	{
    		listener = (ConnectionListener)sqlChain;
    	}
    	
        runner = new ScriptRunner(listener, endpoint);
    }
    
    @Override
    public void onFinished(boolean flag) 
    {
    	if (runner != null)
    	{
    		runner.cancel();
    	}
    	
		super.onFinished(flag);
    }
    
    /**
     * Prepares the runner and starts it
     * @throws CoreException
     */
    public void start() throws CoreException
	{
		execute();
	}
    
    private void execute() throws CoreException
    {
    	runner.prepare();
        runner.setAsync(true);
        runner.setActive(true);
	}
}
