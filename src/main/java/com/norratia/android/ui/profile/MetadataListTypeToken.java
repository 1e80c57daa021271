package com.norratia.android.ui.profile;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.NorratiaMetadata;

import java.util.List;

//This class is used to get around generic type erasure
// in Java.
final class MetadataListTypeToken extends TypeToken<List<NorratiaMetadata>> {

}
