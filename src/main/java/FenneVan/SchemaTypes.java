/*
 * Builds protobuf descriptors for two message types when the class loads. The static block parses
 * the embedded serialized file descriptor against the field_behavior dependency, and the assigner
 * callback stores the built root in descriptor. getDescriptor returns null until that build runs,
 * so the message lookups have to follow it. Message type 0 gets an accessor table over Fields, and
 * type 1 one over Name through Scale, listed in declaration order. Last, the file descriptor is
 * updated with a registry holding the field_behavior extension.
 */
package FenneVan;

import com.google.api.FieldBehaviorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;

public final class SchemaTypes
{

	static final Descriptors.Descriptor			SCHEMA_TYPE;
	static final GeneratedMessageV3.FieldAccessorTable				FIELDS_SCHEMA;
	static final Descriptors.Descriptor			FIELD_TYPE;
	static final GeneratedMessageV3.FieldAccessorTable				FIELD_SCHEMA;

	private static Descriptors.FileDescriptor		descriptor;

	public static Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	static
	{
		String[] descriptorData;
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
		{

			@Override
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
			{
				// Captures the root so getDescriptor works; returning null means no extra registry
				// is applied at this point.
				descriptor = root;
				return null;
			}

		};
		
		descriptorData = new String[]
		{
				"\n\022schema_types.proto\022\010FenneVan\032\037google/a" +
				"pi/field_behavior.proto\")\n\006Schema\022\037\n\006fie" +
				"lds\030\001 \003(\0132\017.FenneVan.Field\"\247\001\n\005Field\022\021\n\004" +
				"name\030\001 \001(\tB\003\340A\002\022\021\n\004type\030\002 \001(\tB\003\340A\002\022\014\n\004mo" +
				"de\030\003 \001(\t\022\037\n\006fields\030\004 \003(\0132\017.FenneVan.Fiel" +
				"d\022\023\n\013description\030\005 \001(\t\022\022\n\nmax_length\030\006 \001" +
				"(\003\022\021\n\tprecision\030\007 \001(\003\022\r\n\005scale\030\010 \001(\003b\006pr" +
				"oto3"
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]
		{ FieldBehaviorProto.getDescriptor() }, assigner);
		// The indexes follow the order of messages in the embedded data, and each accessor name
		// must match a field's camel-cased name.
		SCHEMA_TYPE = getDescriptor().getMessageTypes().get(0);
		FIELDS_SCHEMA = new GeneratedMessageV3.FieldAccessorTable(SCHEMA_TYPE, new String[]
		{ "Fields" });
		FIELD_TYPE = getDescriptor().getMessageTypes().get(1);
		FIELD_SCHEMA = new GeneratedMessageV3.FieldAccessorTable(FIELD_TYPE, new String[]
		{ "Name", "Type", "Mode", "Fields", "Description", "MaxLength", "Precision", "Scale" });
		// Re-resolving with fieldBehavior registered lets that extension's options be read as
		// typed values instead of unknown fields.
		ExtensionRegistry registry = ExtensionRegistry.newInstance();
		registry.add(FieldBehaviorProto.fieldBehavior);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
        FieldBehaviorProto.getDescriptor();
	}
}
