/*
 * Stand-in for PhotoPicker's picker screen (the me.crosswall.photo.pick library's activity), started
 * by PickConfig.Builder.build(). Shows the images in the shared Pictures folder
 * (Environment.DIRECTORY_PICTURES, subfolders included, newest first) as a grid of the configured
 * column count under a top bar in the configured colour; a tap toggles an image (in
 * MODE_MULTIP_PICK up to the configured maximum, otherwise a tap replaces the choice), and the
 * confirm control (enabled once something is chosen) returns RESULT_OK with
 * "extra_string_array_list", an ArrayList<String> of the chosen file paths. Back returns
 * RESULT_CANCELED. The grid, the choosing and the confirm control are those of the
 * MultiImageSelector stand-in's screen, which this one extends with PhotoPicker's extras.
 */
package me.crosswall.photo.pick;

import android.content.Intent;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Lists only image files under the shared Pictures folder, unlike PhotoPicker, which takes its
 * images from the device's MediaStore.
 */
public class PickPhotosActivity extends MultiImageSelectorActivity {

    @Override
    protected void readOptions(Intent intent) {
        single = intent.getIntExtra(PickConfig.EXTRA_PICK_MODE, 0) != PickConfig.MODE_MULTIP_PICK;
        max = single ? 1 : intent.getIntExtra(PickConfig.EXTRA_MAX_SIZE, 9);
    }

    @Override
    protected int barColor() {
        int toolbarColor = getIntent().getIntExtra(PickConfig.EXTRA_TOOLBAR_COLOR, 0);
        return toolbarColor != 0 ? getResources().getColor(toolbarColor) : super.barColor();
    }

    @Override
    protected int columns() {
        return getIntent().getIntExtra(PickConfig.EXTRA_SPAN_COUNT, 4);
    }

    @Override
    protected String resultKey() {
        return PickConfig.EXTRA_STRING_ARRAYLIST;
    }
}
