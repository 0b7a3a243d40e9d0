/*
 * Stand-in for PhotoPicker's settings (me.crosswall.photo.pick.PickConfig and its Builder).
 * Builder.build() starts PickPhotosActivity itself with startActivityForResult and request code
 * 10607; the chosen paths come back in onActivityResult as RESULT_OK with
 * "extra_string_array_list" (ArrayList<String>).
 */
package me.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;

public class PickConfig {

    public static final int MODE_MULTIP_PICK = 2;

    static final int PICK_REQUEST_CODE = 10607;
    static final String EXTRA_PICK_MODE = "extra_pick_mode";
    static final String EXTRA_MAX_SIZE = "extra_max_size";
    static final String EXTRA_SPAN_COUNT = "extra_span_count";
    static final String EXTRA_TOOLBAR_COLOR = "extra_toolbar_color";
    static final String EXTRA_STRING_ARRAYLIST = "extra_string_array_list";

    private PickConfig(Builder builder) {
        Intent intent = new Intent(builder.activity, PickPhotosActivity.class);
        intent.putExtra(EXTRA_PICK_MODE, builder.pickMode);
        intent.putExtra(EXTRA_MAX_SIZE, builder.maxPickSize);
        intent.putExtra(EXTRA_SPAN_COUNT, builder.spanCount);
        intent.putExtra(EXTRA_TOOLBAR_COLOR, builder.toolbarColor);
        builder.activity.startActivityForResult(intent, PICK_REQUEST_CODE);
    }

    public static class Builder {

        private final Activity activity;
        private int pickMode;
        private int maxPickSize = 9;
        private int spanCount = 4;
        private int toolbarColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        public Builder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /** A colour resource id for the picker's top bar. */
        public Builder toolbarColor(int toolbarColor) {
            this.toolbarColor = toolbarColor;
            return this;
        }

        /** Starts the picker (request code 10607). */
        public PickConfig build() {
            return new PickConfig(this);
        }
    }
}
