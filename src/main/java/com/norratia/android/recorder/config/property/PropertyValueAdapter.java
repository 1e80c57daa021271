/*
 * Converts PropertyValue to and from JSON for Gson. The JSON is an object with type, size and key,
 * plus an optional values array of value and count pairs in which each value's JSON kind follows
 * the type. readValue parses the element into a tree and rebuilds the value and its PropertyEntry
 * list; writeValue walks the entries in list order. The raw TypeAdapter methods only cast and
 * delegate to these two.
 */
package com.norratia.android.recorder.config.property;

import com.google.gson.TypeAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class PropertyValueAdapter extends TypeAdapter
{

    PropertyValueAdapter()
    {
    }

    @Override
    public final Object read(JsonReader reader)
    {
        return readValue(reader);
    }

    public final void writeValue(JsonWriter writer, PropertyValue propertyvalue)
        throws IOException
    {
        // A null type writes JSON null; otherwise an object is begun and closed at the end.
        if(propertyvalue == null || propertyvalue.type == null)
        {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("type").value(propertyvalue.type.name());
        // The count field is written as "size" and read back from that same key.
        writer.name("size").value(propertyvalue.count);
        writer.name("key").value(propertyvalue.field);
        // A null entries list leaves out the values key entirely, while an empty list writes an
        // empty array.
        if(propertyvalue.entries != null)
        {
            writer.name("values");
            writer.beginArray();
            // Every entry must be a PropertyEntry, and each value is cast by the outer type, so a
            // DOUBLE value must be a Double (not an Integer) or a ClassCastException follows.
            for(PropertyEntry propertyentry : (List<PropertyEntry>)propertyvalue.entries)
            {
                writer.beginObject();
                switch(propertyvalue.type)
                {
                case STRING:
                    writer.name("value").value((String)propertyentry.value);
                    break;

                case DOUBLE:
                    writer.name("value").value(((Double)propertyentry.value).doubleValue());
                    break;

                case INTEGER:
                    writer.name("value").value(((Integer)propertyentry.value).intValue());
                    break;

                default:
                    break;
                }
                writer.name("count").value(propertyentry.count);
                writer.endObject();
            }

            writer.endArray();
        }
        writer.endObject();
    }

    @Override
    public final void write(JsonWriter writer, Object obj)
        throws IOException
    {
        writeValue(writer, (PropertyValue)obj);
    }

    public final PropertyValue readValue(JsonReader reader)
    {
        PropertyValue propertyvalue = null;
        JsonElement element = JsonParser.parseReader(reader);
        // A non-object element, including JSON null, yields null.
        if(element.isJsonObject())
        {
            JsonObject object = (JsonObject)element;
            if(object.has("type"))
            {
                PropertyType propertytype;
                try
                {
                    propertytype = PropertyType.valueOf(object.get("type").getAsString());
                }
                catch(IllegalArgumentException illegalargumentexception)
                {
                    // An unknown type name gives null rather than an exception.
                    return propertyvalue;
                }
                // Each known type creates a value and sets its type; when absent, size and key
                // keep the constructor defaults of 0 and null.
                switch(propertytype)
                {
                case STRING:
                    propertyvalue = new PropertyValue();
                    propertyvalue.type = propertytype;
                    break;

                case DOUBLE:
                    propertyvalue = new PropertyValue();
                    propertyvalue.type = propertytype;
                    break;

                case INTEGER:
                    propertyvalue = new PropertyValue();
                    propertyvalue.type = propertytype;
                    break;

                default:
                    break;
                }
                if(object.has("size"))
                    propertyvalue.count = object.get("size").getAsInt();
                if(object.has("key"))
                    propertyvalue.field = object.get("key").getAsString();
                // Without a values key, entries stays null, matching a write that left it out.
                if(object.has("values"))
                {
                    JsonArray array = object.getAsJsonArray("values");
                    // The list is created before the loop, so an empty values array still yields
                    // an empty list rather than null.
                    switch(propertytype)
                    {
                    case STRING:
                        propertyvalue.entries = new ArrayList();
                        break;

                    case DOUBLE:
                        propertyvalue.entries = new ArrayList();
                        break;

                    case INTEGER:
                        propertyvalue.entries = new ArrayList();
                        break;

                    default:
                        break;
                    }
                    for(int i = 0; i < array.size(); i++)
                    {
                        // Each array element must be an object; getAsJsonObject throws
                        // IllegalStateException otherwise.
                        JsonObject entry = array.get(i).getAsJsonObject();
                        // Entries missing value or count are skipped, so the list can be shorter
                        // than the array; for example, [{"value":"a","count":3},{"value":"b"}]
                        // yields one entry, ("a", 3).
                        if(entry.has("value") && entry.has("count"))
                            switch(propertytype)
                            {
                            case STRING:
                                propertyvalue.entries.add(new PropertyEntry(entry.get("value").getAsString(), entry.get("count").getAsInt()));
                                break;

                            case DOUBLE:
                                // Numbers are boxed to the declared type, so writeValue's Double
                                // or Integer cast succeeds when the value is written back out.
                                propertyvalue.entries.add(new PropertyEntry(Double.valueOf(entry.get("value").getAsDouble()), entry.get("count").getAsInt()));
                                break;

                            case INTEGER:
                                propertyvalue.entries.add(new PropertyEntry(Integer.valueOf(entry.get("value").getAsInt()), entry.get("count").getAsInt()));
                                break;

                            default:
                                break;
                            }
                    }

                }
            }
        }
        return propertyvalue;
    }
}
