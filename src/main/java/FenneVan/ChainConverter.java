package FenneVan;

import java.util.LinkedHashMap;
import java.util.Map;

class ChainConverter
{

//	The chain's parameters as a map, in the chain's order
	public static Map<String, String> convert(Chain chain)
	{
		Map<String, String> map = new LinkedHashMap<>();

		for (String[] p : chain.getParameters())
		{
			map.put(p[0], p[1]);
		}
		return map;
	}

}
