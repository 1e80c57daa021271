package com.norratia.android.ui.profile;

/**
 * The keyboard closes when the share form's description field loses focus, as for the title.
 */
final class DescriptionFocusListener extends TitleFocusListener {
}
