/*
 * Holds a width and height, which Gson reads and writes as "w" and "h", with equals and hashCode
 * both based on those two values.
 */
package com.norratia.android.recorder.config;

import com.google.gson.annotations.SerializedName;

public class Dimensions
{
    @SerializedName("w")
    public int width;
    @SerializedName("h")
    public int height;

    public Dimensions()
    {
        width = 0;
        height = 0;
    }

    public Dimensions(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Copies both fields from other, which must not be null.
     */
    public void copyFrom(Dimensions other)
    {
        width = other.width;
        height = other.height;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Null gives false, the same instance gives true, and another Dimensions is equal only
        // when both width and height match.
        boolean flag = false;
        if(obj != null)
            if(obj == this)
            {
                flag = true;
            } else
            {
                if(obj instanceof Dimensions)
                {
                    Dimensions other = (Dimensions)obj;
                    if(width == other.width && height == other.height)
                        flag = true;
                    else
                        flag = false;
                } else
                {
                    flag = false;
                }
            }
        return flag;
    }

    @Override
    public int hashCode()
    {
        // For example, 1280 wide by 720 high gives (17 + 720) * 31 + 1280 = 24127.
        return (17 + height) * 31 + width;
    }
}
