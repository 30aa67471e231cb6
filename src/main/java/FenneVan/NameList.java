package FenneVan;

import java.util.ArrayList;

//	A list of names, in the order added
class NameList extends ArrayList<String>
{
	private static final long serialVersionUID = 1L;
}
