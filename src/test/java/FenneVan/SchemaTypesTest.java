/*
 * Checks the protobuf descriptors exposed by SchemaTypes: a file with a schema message and a field
 * message, where the field message nests repeated fields of its own type. One test builds a nested
 * schema with DynamicMessage and round-trips it through bytes. The other reads the google.api
 * field_behavior option on three fields.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import com.google.api.FieldBehavior;
import com.google.api.FieldBehaviorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class SchemaTypesTest
{
	/**
	 * Turns snake_case field names into UpperCamel so the field order can be compared compactly,
	 * for example max_length becomes MaxLength. A name with an empty part between underscores
	 * would fail at charAt(0).
	 */
	private static List<String> camelNames(Descriptors.Descriptor type)
	{
		return type.getFields().stream().map(f -> {
			StringBuilder sb = new StringBuilder();
			for (String part : f.getName().split("_"))
				sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
			return sb.toString();
		}).collect(Collectors.toList());
	}

	private static Descriptors.FieldDescriptor field(String name)
	{
		// Looks up a field of the field message by its proto name, in snake_case.
		return SchemaTypes.FIELD_TYPE.findFieldByName(name);
	}

	@Test
	void descriptorLoadsAndNestedSchemaRoundTrips() throws Exception
	{
		Descriptors.FileDescriptor file = SchemaTypes.getDescriptor();
		assertEquals(2, file.getMessageTypes().size());
		assertSame(SchemaTypes.SCHEMA_TYPE, file.getMessageTypes().get(0));
		assertSame(SchemaTypes.FIELD_TYPE, file.getMessageTypes().get(1));
		assertEquals(List.of("Fields"), camelNames(SchemaTypes.SCHEMA_TYPE));
		assertEquals(List.of("Name", "Type", "Mode", "Fields", "Description", "MaxLength", "Precision", "Scale"),
				camelNames(SchemaTypes.FIELD_TYPE));
		Descriptors.FieldDescriptor fields = SchemaTypes.SCHEMA_TYPE.findFieldByName("fields");
		// The field message is recursive: its "fields" list holds further field messages.
		assertTrue(fields.isRepeated() && field("fields").isRepeated());
		assertSame(SchemaTypes.FIELD_TYPE, fields.getMessageType());
		assertSame(SchemaTypes.FIELD_TYPE, field("fields").getMessageType());

		DynamicMessage inner = DynamicMessage.newBuilder(SchemaTypes.FIELD_TYPE)
				.setField(field("name"), "qty").setField(field("type"), "NUMERIC")
				.setField(field("precision"), 10L).setField(field("scale"), 2L).build();
		DynamicMessage record = DynamicMessage.newBuilder(SchemaTypes.FIELD_TYPE)
				.setField(field("name"), "line").setField(field("type"), "RECORD")
				.setField(field("mode"), "REPEATED").setField(field("description"), "order line")
				.setField(field("max_length"), 64L).addRepeatedField(field("fields"), inner).build();
		DynamicMessage schema = DynamicMessage.newBuilder(SchemaTypes.SCHEMA_TYPE)
				.addRepeatedField(fields, record).build();

		// Parsing with the same descriptor and comparing compares every field, the nested ones
		// included.
		DynamicMessage back = DynamicMessage.parseFrom(SchemaTypes.SCHEMA_TYPE, schema.toByteArray());
		assertEquals(schema, back);
	}

	@Test
	void fieldBehaviorOptionsAreResolved()
	{
		// The option is repeated, so getExtension returns a list. Name and type carry REQUIRED,
		// and mode carries nothing.
		assertEquals(List.of(FieldBehavior.REQUIRED),
				field("name").getOptions().getExtension(FieldBehaviorProto.fieldBehavior));
		assertEquals(List.of(FieldBehavior.REQUIRED),
				field("type").getOptions().getExtension(FieldBehaviorProto.fieldBehavior));
		assertTrue(field("mode").getOptions().getExtension(FieldBehaviorProto.fieldBehavior).isEmpty());
	}
}
