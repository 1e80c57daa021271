package com.norratia.android.recorder.config.property;

import com.a.a.ag;
import com.a.a.v;
import com.a.a.y;

import java.io.IOException;

final class PropertyFilterAdapter extends ag
{

    PropertyFilterAdapter()
    {
    }

    @Override
    public final Object a(com.a.a.d.a_2 reader)
    {
        return readValue(reader);
    }

    /**
     * A null filter, or one without a type, writes none of the fields. operator must be non-null
     * or name() throws.
     */
    public final void writeValue(com.a.a.d.d writer, PropertyFilter propertyfilter)
        throws IOException
    {
        if(propertyfilter == null || propertyfilter.type == null)
        {
            writer.f();
            return;
        }
        writer.d();
        writer.a("type").b(propertyfilter.type.name());
        writer.a("operator").b(propertyfilter.operator.name());
        writer.a("key").b(propertyfilter.key);
        switch(propertyfilter.type)
        {
        case STRING:
            writer.a("value").b((String)propertyfilter.value);
            break;

        case DOUBLE:
            // For DOUBLE and INTEGER, value must be a String holding a number; other text throws
            // NumberFormatException.
            writer.a("value").a(Double.parseDouble((String)propertyfilter.value));
            break;

        case INTEGER:
            writer.a("value").a(Integer.parseInt((String)propertyfilter.value));
            break;

        default:
            break;
        }
        writer.e();
    }

    @Override
    public final void a(com.a.a.d.d writer, Object obj)
        throws IOException
    {
        writeValue(writer, (PropertyFilter)obj);
    }

    /**
     * Returns null when the element check fails, when type is absent, or when type names no
     * PropertyType constant.
     */
    public final PropertyFilter readValue(com.a.a.d.a_2 reader)
    {
        PropertyFilter propertyfilter = null;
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
                    return propertyfilter;
                }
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
                // Unlike type, an unknown operator name is not caught, so valueOf's
                // IllegalArgumentException leaves this method. An absent operator keeps EQ.
                if(object.a("operator"))
                    propertyfilter.operator = FilterOperator.valueOf(object.c("operator").c());
                if(object.a("key"))
                    propertyfilter.key = object.c("key").c();
                // The value is stored as a String, Double or Integer to match type; when absent it
                // stays null.
                if(object.a("value"))
                    switch(propertytype)
                    {
                    case STRING:
                        propertyfilter.value = object.c("value").c();
                        break;

                    case DOUBLE:
                        propertyfilter.value = Double.valueOf(object.c("value").d());
                        break;

                    case INTEGER:
                        propertyfilter.value = Integer.valueOf(object.c("value").f());
                        break;

                    default:
                        break;
                    }
            }
        }
        return propertyfilter;
    }
}
