/*
 * Stand-in for MultiImageSelector's picker screen (me.nereo.multi_image_selector.MultiImageSelectorActivity).
 * Shows the images in the shared Pictures folder (Environment.DIRECTORY_PICTURES, subfolders
 * included, newest first) as a grid; a tap toggles an image, and the confirm control (enabled once
 * something is chosen) returns RESULT_OK with "select_result", an ArrayList<String> of the chosen
 * file paths. Extras read: "max_select_count" (int, default 9), "select_count_mode" (int, 0 single:
 * a tap replaces the choice; 1 multi, the default), "default_list" (ArrayList<String>, chosen at
 * start). "show_camera" is accepted but there is no camera tile. Back returns RESULT_CANCELED.
 * The PhotoPicker stand-in's screen is this one with its own extras (see PickPhotosActivity).
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {

    private final List<File> images = new ArrayList<>();
    protected final ArrayList<String> chosen = new ArrayList<>();
    protected int max;
    protected boolean single;
    private TextView confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readOptions(getIntent());
        // Images come only from a walk of the shared Pictures folder here, unlike
        // MultiImageSelector, which takes them from the device's MediaStore image table.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(barColor());
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(0xFFFFFFFF);
        title.setPadding(padding, padding, padding, padding);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new TextView(this);
        confirm.setTextColor(0xFFFFFFFF);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(resultKey(), chosen));
                finish();
            }
        });
        bar.addView(confirm);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(columns());
        adapter = new ImageGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position).getAbsolutePath());
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setEmptyView(empty);
        setContentView(root);
        showCount();
    }

    /** Sets max, single and the paths chosen at start from the extras. */
    protected void readOptions(Intent intent) {
        max = intent.getIntExtra("max_select_count", 9);
        single = intent.getIntExtra("select_count_mode", 1) == 0;
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
        if (defaults != null) {
            chosen.addAll(defaults);
        }
    }

    protected int barColor() {
        return 0xFF333333;
    }

    protected int columns() {
        return 3;
    }

    /** The extra that carries the chosen paths back. */
    protected String resultKey() {
        return "select_result";
    }

    private void toggle(String path) {
        if (chosen.contains(path)) {
            chosen.remove(path);
        } else if (single) {
            chosen.clear();
            chosen.add(path);
        } else if (chosen.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            chosen.add(path);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        confirm.setText("完成(" + chosen.size() + "/" + (single ? 1 : max) + ")");
        confirm.setEnabled(!chosen.isEmpty());
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f);
            } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                images.add(f);
            }
        }
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell = (LinearLayout) convertView;
            if (cell == null) {
                cell = new LinearLayout(MultiImageSelectorActivity.this);
                cell.setOrientation(LinearLayout.VERTICAL);
                ImageView image = new ImageView(MultiImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (110 * getResources().getDisplayMetrics().density)));
                CheckBox check = new CheckBox(MultiImageSelectorActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                check.setSingleLine(true);
                cell.addView(check);
            }
            File file = images.get(position);
            Glide.with(MultiImageSelectorActivity.this).load(file).centerCrop().into((ImageView) cell.getChildAt(0));
            CheckBox check = (CheckBox) cell.getChildAt(1);
            check.setText(file.getName());
            check.setChecked(chosen.contains(file.getAbsolutePath()));
            return cell;
        }
    }
}
