package FenneVan;

import java.io.IOException;
import java.io.InputStream;

class IoUtil
{

//	Splits a dotted name and adds each part to the list
	public static void splitInto(String qualifiedName, NameList names)
	{
		Tokenizer tokenizer = new Tokenizer();
		tokenizer.setText(qualifiedName, ".");
		tokenizer.setReturnDelimiters(false);

		while (tokenizer.hasMoreTokens())
		{
			names.add(tokenizer.nextToken());
		}
	}

	public static void copyStream(InputStream is, ByteSink os) throws CoreException
	{
		int count = 0;
		byte[] buf = new byte[131072];

		try
		{
			while ((count = is.read(buf)) > 0)
			{
				os.write(buf, count);
			}
		} catch (IOException e)
		{
			throw new CoreException(113, "An I/O exception has occurred: " + CoreException.describe(e));
		}
	}

	/**
	 *
	 * @return a result with the chain parameters built
	 *
	 */
	public static ResultHolder toResult(Chain chain)
	{
		ResultHolder result = new ResultHolder();
		result.set(ChainConverter.convert(chain), true);

		return result;
	}

}
