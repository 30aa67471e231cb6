/*
 * Callbacks a query run reports through: start, stop and completion of a QueryCommand, each row or
 * update, errors together with the failing row, and free-text messages.
 */
package FenneVan;

public interface ConnectionListener
{
	public abstract void onStart(QueryCommand command);
	public abstract void onStop(QueryCommand command);
	public abstract void onComplete(QueryCommand command);
	public abstract void onRow(QueryCommand command, RowData row);
	public abstract void onUpdate(QueryCommand command, RowData row);
	public abstract void onError(QueryCommand command, RowData row, Exception ex);
	public abstract void onMessage(String message);
}
