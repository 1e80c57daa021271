package com.norratia.android.ui.profile;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.NorratiaMetadata;

import java.util.List;

/**
 * Its getType() supplies the type used to read saved metadata JSON back into a video.
 */
final class ShareMetadataType extends TypeToken<List<NorratiaMetadata>> {
    
}
