/*
 * Converts PropertyFilter to and from JSON for Gson. Writing emits type, operator, key and a value
 * whose JSON kind follows the filter type. Reading parses the whole element into a tree and then
 * rebuilds a filter from the same keys. The raw TypeAdapter methods only cast and delegate to
 * writeValue and readValue, which hold the logic.
 */
package com.norratia.android.recorder.config.property;

import com.google.gson.TypeAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class PropertyFilterAdapter extends TypeAdapter
{

    PropertyFilterAdapter()
    {
    }

    @Override
    public final Object read(JsonReader reader)
    {
        return readValue(reader);
    }

    public final void writeValue(JsonWriter writer, PropertyFilter propertyfilter)
        throws IOException
    {
        // A filter with a null type writes JSON null; otherwise operator must be set, because its
        // name() is called unconditionally.
        if(propertyfilter == null || propertyfilter.type == null)
        {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("type").value(propertyfilter.type.name());
        writer.name("operator").value(propertyfilter.operator.name());
        writer.name("key").value(propertyfilter.field);
        switch(propertyfilter.type)
        {
        case STRING:
            // The value is cast directly, so a STRING filter must hold a String or a
            // ClassCastException follows.
            writer.name("value").value((String)propertyfilter.value);
            break;

        case DOUBLE:
            // For DOUBLE and INTEGER, value must be a number, or a String holding one (as search
            // metadata gives it); other text throws NumberFormatException.
            writer.name("value").value(Double.parseDouble(propertyfilter.value.toString()));
            break;

        case INTEGER:
            writer.name("value").value(Integer.parseInt(propertyfilter.value.toString()));
            break;

        default:
            break;
        }
        writer.endObject();
    }

    @Override
    public final void write(JsonWriter writer, Object obj)
        throws IOException
    {
        writeValue(writer, (PropertyFilter)obj);
    }

    public final PropertyFilter readValue(JsonReader reader)
    {
        PropertyFilter propertyfilter = null;
        // Parsing the whole element first lets missing or reordered keys be checked with has()
        // instead of being read in stream order.
        JsonElement element = JsonParser.parseReader(reader);
        // Anything other than an object, including JSON null, yields a null filter.
        if(element.isJsonObject())
        {
            JsonObject object = (JsonObject)element;
            if(object.has("type"))
            {
                PropertyType propertytype;
                try
                {
                    // An unknown type name returns null instead of failing the read.
                    propertytype = PropertyType.valueOf(object.get("type").getAsString());
                }
                catch(IllegalArgumentException illegalargumentexception)
                {
                    return propertyfilter;
                }
                // Each known type gets a fresh filter, and the constructor's STRING default is
                // then replaced by the parsed type.
                switch(propertytype)
                {
                case STRING:
                    propertyfilter = new PropertyFilter();
                    break;

                case DOUBLE:
                    propertyfilter = new PropertyFilter();
                    break;

                case INTEGER:
                    propertyfilter = new PropertyFilter();
                    break;

                default:
                    break;
                }
                propertyfilter.type = propertytype;
                if(object.has("operator"))
                    propertyfilter.operator = FilterOperator.valueOf(object.get("operator").getAsString());
                if(object.has("key"))
                    propertyfilter.field = object.get("key").getAsString();
                if(object.has("value"))
                    switch(propertytype)
                    {
                    case STRING:
                        propertyfilter.value = object.get("value").getAsString();
                        break;

                    case DOUBLE:
                        propertyfilter.value = Double.valueOf(object.get("value").getAsDouble());
                        break;

                    case INTEGER:
                        propertyfilter.value = Integer.valueOf(object.get("value").getAsInt());
                        break;

                    default:
                        break;
                    }
            }
        }
        // Null when the element is not an object, has no type, or names an unknown type.
        return propertyfilter;
    }
}
