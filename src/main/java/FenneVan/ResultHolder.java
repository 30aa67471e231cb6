package FenneVan;

//	A result value and whether it is complete
class ResultHolder
{
	private Object value;
	private boolean complete;

	public void set(Object value, boolean complete)
	{
		this.value = value;
		this.complete = complete;
	}

	public Object getValue()
	{
		return value;
	}

	public boolean isComplete()
	{
		return complete;
	}

}
