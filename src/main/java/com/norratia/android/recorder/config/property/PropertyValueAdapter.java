package com.norratia.android.recorder.config.property;

import com.a.a.ag;
import com.a.a.t;
import com.a.a.v;
import com.a.a.y;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class PropertyValueAdapter extends ag
{

    PropertyValueAdapter()
    {
    }

    @Override
    public final Object a(com.a.a.d.a_2 reader)
    {
        return readValue(reader);
    }

    /**
     * A null value, or one without a type, takes the early path below and writes none of the
     * fields.
     */
    public final void writeValue(com.a.a.d.d writer, PropertyValue propertyvalue)
        throws IOException
    {
        if(propertyvalue == null || propertyvalue.type == null)
        {
            writer.f();
            return;
        }
        writer.d();
        // size is written as stored; it is not derived from the number of values.
        writer.a("type").b(propertyvalue.type.name());
        writer.a("size").a(propertyvalue.size);
        writer.a("key").b(propertyvalue.key);
        // A null list omits the values field, which readValue turns back into null values.
        if(propertyvalue.values != null)
        {
            writer.a("values");
            writer.b();
            for(PropertyEntry propertyentry : (List<PropertyEntry>)propertyvalue.values)
            {
                writer.d();
                switch(propertyvalue.type)
                {
                case STRING:
                    // Each entry's value must match the declared type (String, Double or Integer),
                    // or the cast throws ClassCastException.
                    writer.a("value").b((String)propertyentry.value);
                    break;

                case DOUBLE:
                    writer.a("value").a(((Double)propertyentry.value).doubleValue());
                    break;

                case INTEGER:
                    writer.a("value").a(((Integer)propertyentry.value).intValue());
                    break;

                default:
                    break;
                }
                writer.a("count").a(propertyentry.count);
                writer.e();
            }

            writer.c();
        }
        writer.e();
    }

    @Override
    public final void a(com.a.a.d.d writer, Object obj)
        throws IOException
    {
        writeValue(writer, (PropertyValue)obj);
    }

    /**
     * Returns null when the element check fails, when type is absent, or when type names no
     * PropertyType constant. An absent size or key keeps its default.
     */
    public final PropertyValue readValue(com.a.a.d.a_2 reader)
    {
        PropertyValue propertyvalue = null;
        new com.c.a.a_2();
        v element = com.c.a.a_2.a(reader);
        if(element.i())
        {
            y object = (y)element;
            if(object.a("type"))
            {
                PropertyType propertytype;
                try
                {
                    propertytype = PropertyType.valueOf(object.c("type").c());
                }
                catch(IllegalArgumentException illegalargumentexception)
                {
                    // An unknown type name yields null instead of an exception.
                    return propertyvalue;
                }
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
                if(object.a("size"))
                    propertyvalue.size = object.c("size").f();
                if(object.a("key"))
                    propertyvalue.key = object.c("key").c();
                // values stays null when the field is absent, but becomes an empty list when it is
                // present and empty.
                if(object.a("values"))
                {
                    t array = object.d("values");
                    switch(propertytype)
                    {
                    case STRING:
                        propertyvalue.values = new ArrayList();
                        break;

                    case DOUBLE:
                        propertyvalue.values = new ArrayList();
                        break;

                    case INTEGER:
                        propertyvalue.values = new ArrayList();
                        break;

                    default:
                        break;
                    }
                    for(int i = 0; i < array.a(); i++)
                    {
                        y entry = array.a(i).l();
                        // Entries lacking value or count are skipped silently, so the list can be
                        // shorter than the array and than size.
                        if(entry.a("value") && entry.a("count"))
                            switch(propertytype)
                            {
                            case STRING:
                                propertyvalue.values.add(new PropertyEntry(entry.b("value").c(), entry.b("count").f()));
                                break;

                            case DOUBLE:
                                propertyvalue.values.add(new PropertyEntry(Double.valueOf(entry.b("value").d()), entry.b("count").f()));
                                break;

                            case INTEGER:
                                propertyvalue.values.add(new PropertyEntry(Integer.valueOf(entry.b("value").f()), entry.b("count").f()));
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
