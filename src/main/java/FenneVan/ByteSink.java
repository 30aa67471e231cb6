package FenneVan;

import java.io.IOException;

//	Takes the first count bytes of buf
interface ByteSink
{
	void write(byte[] buf, int count) throws IOException;
}
