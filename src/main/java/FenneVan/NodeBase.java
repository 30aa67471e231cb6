package FenneVan;

// Base of the tree nodes; lets a node be copied with clone().
public abstract class NodeBase implements Cloneable
{
}
