/*
 * IoUtil splits dotted names into a name list, copies a stream through a callback that receives
 * each buffer and byte count, and turns a parameter chain into a completed result holding an
 * ordered map.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class IoUtilTest
{
	@Test
	void splitIntoAddsEachNameInOrder()
	{
		NameList names = new NameList();
		IoUtil.splitInto("catalog.schema.table", names);
		assertEquals(List.of("catalog", "schema", "table"), names);
	}

	@Test
	void copyStreamCopiesMoreThanOneBufferExactly() throws Exception
	{
		byte[] data = new byte[300000];
		for (int i = 0; i < data.length; i++)
		{
			// A varied pattern, so a chunk that was lost, repeated or misordered would change the
			// copied bytes.
			data[i] = (byte) (i * 31 + 7);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IoUtil.copyStream(new ByteArrayInputStream(data), (buf, count) -> out.write(buf, 0, count));
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	void copyStreamReportsReadFailureAsCode113()
	{
		// Only read() is overridden; InputStream's bulk read calls it, so the failure reaches
		// copyStream whichever read it uses.
		InputStream failing = new InputStream()
		{
			@Override
			public int read() throws IOException
			{
				throw new IOException("disk gone");
			}
		};
		// The callback must never run; the read failure comes back as a CoreException with code
		// 113 and the cause's message.
		CoreException e = assertThrows(CoreException.class, () -> IoUtil.copyStream(failing, (buf, count) -> fail("nothing read")));
		assertEquals(113, e.getCode());
		assertTrue(e.getMessage().contains("disk gone"), e.getMessage());
	}

	@Test
	void toResultHoldsTheChainParametersInOrder()
	{
		Chain chain = new Chain();
		chain.add("z", "1");
		chain.add("a", "2");
		chain.add("m", "3");
		ResultHolder result = IoUtil.toResult(chain);
		assertTrue(result.isComplete());
		Map<?, ?> map = (Map<?, ?>) result.getValue();
		// Keys keep the chain's order z, a, m rather than being sorted.
		assertEquals(List.of("z", "a", "m"), List.copyOf(map.keySet()));
		assertEquals(List.of("1", "2", "3"), List.copyOf(map.values()));
	}
}
