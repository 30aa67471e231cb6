/*
 * Wraps a StringTokenizer built lazily from the current text and settings. Each setter discards
 * it, so the next read starts again at the start of the text.
 */
package FenneVan;

import java.util.StringTokenizer;

//	Splits a text into tokens at any of the given delimiter characters
class Tokenizer
{
	private String text;
	private String delimiters;
	private boolean returnDelimiters;
	private StringTokenizer tokens;

	public void setText(String text, String delimiters)
	{
		this.text = text;
		this.delimiters = delimiters;
		// Dropping the tokenizer makes the new text take effect and restarts tokenizing.
		tokens = null;
	}

	public void setReturnDelimiters(boolean returnDelimiters)
	{
		this.returnDelimiters = returnDelimiters;
		tokens = null;
	}

	public boolean hasMoreTokens()
	{
		return tokens().hasMoreTokens();
	}

	public String nextToken()
	{
		return tokens().nextToken();
	}

	private StringTokenizer tokens()
	{
		if (tokens == null)
		{
			// setText must come first; a null text makes this constructor throw
			// NullPointerException.
			tokens = new StringTokenizer(text, delimiters, returnDelimiters);
		}
		return tokens;
	}

}
