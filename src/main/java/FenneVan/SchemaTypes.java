package FenneVan;

public final class SchemaTypes
{

	static final SchemaDescriptors.MessageType			STRING_TYPE;
	static final MessageSupport.FieldTable				FIELDS_SCHEMA;
	static final SchemaDescriptors.MessageType			FIELD_TYPE;
	static final MessageSupport.FieldTable				FIELD_SCHEMA;

	private static SchemaDescriptors.SchemaFile		descriptor;

	public static SchemaDescriptors.SchemaFile getDescriptor()
	{
		return descriptor;
	}

	static
	{
		String[] descriptorData;
		SchemaDescriptors.SchemaFile.Assigner assigner = new SchemaDescriptors.SchemaFile.Assigner()
		{

			@Override
			public ExtensionSet assign(SchemaDescriptors.SchemaFile root)
			{
				descriptor = root;
				return null;
			}

		};
		
		descriptorData = new String[]
		{
				""
		};
		SchemaDescriptors.SchemaFile.build(descriptorData, new SchemaDescriptors.SchemaFile[]
		{ BaseSchema.getFile() }, assigner);
		STRING_TYPE = getDescriptor().messageTypes().get(0);
		FIELDS_SCHEMA = new MessageSupport.FieldTable(STRING_TYPE, new String[]
		{ "Fields" });
		FIELD_TYPE = getDescriptor().messageTypes().get(1);
		FIELD_SCHEMA = new MessageSupport.FieldTable(FIELD_TYPE, new String[]
		{ "Name", "Type", "Mode", "Fields", "Description", "MaxLength", "Precision", "Scale" });
		ExtensionSet registry = ExtensionSet.create();
		registry.add(BaseSchema.extension);
        SchemaDescriptors.SchemaFile.update(descriptor, registry);
        BaseSchema.getFile();
	}
}
