package com.norratia.android.ui.profile;

//This class is used to get around generic type erasure
// in Java.
final class TagListTypeToken extends com.a.a.c.a_2 {

}
