/*
 * Submits the task's request and parameters to a QueryService, stores the handle, then fetches a
 * result page up to getLimit.
 */
package FenneVan;

public class ResultFetcher extends QueryTask
{

	@Override
	public ResultPage fetchResults() throws Exception
	{
		QueryService service = new QueryService(connection, getSettings());
		handle = service.submit(new QueryRequest(request, getParameters(), null, null));
		return service.fetch(handle, options, getLimit());
	}
}
