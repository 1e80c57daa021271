/*
 * Groups a share type with its title, message and target strings.
 */
package com.norratia.android.recorder.config;

public class ShareParams
{
    public ShareType type;
    public String title;
    public String message;
    public String target;
}
