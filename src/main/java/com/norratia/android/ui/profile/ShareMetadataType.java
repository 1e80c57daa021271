package com.norratia.android.ui.profile;

/**
 * Its b() supplies the type used to read saved metadata JSON back into a video.
 */
final class ShareMetadataType extends com.a.a.c.a_2 {
    
}
