/*
 * Stand-in for PhotoPicker's picker screen (the me.crosswall.photo.pick library's activity), started
 * by PickConfig.Builder.build(). Shows the images in the shared Pictures folder
 * (Environment.DIRECTORY_PICTURES, subfolders included, newest first) as a grid of the configured
 * column count under a top bar in the configured colour; a tap toggles an image (in
 * MODE_MULTIP_PICK up to the configured maximum, otherwise a tap replaces the choice), and the
 * confirm control (enabled once something is chosen) returns RESULT_OK with
 * "extra_string_array_list", an ArrayList<String> of the chosen file paths. Back returns
 * RESULT_CANCELED.
 */
package me.crosswall.photo.pick;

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

public class PickPhotosActivity extends Activity {

    private final List<File> images = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private int max;
    private boolean single;
    private TextView confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        single = intent.getIntExtra(PickConfig.EXTRA_PICK_MODE, 0) != PickConfig.MODE_MULTIP_PICK;
        max = single ? 1 : intent.getIntExtra(PickConfig.EXTRA_MAX_SIZE, 9);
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
        int toolbarColor = intent.getIntExtra(PickConfig.EXTRA_TOOLBAR_COLOR, 0);
        bar.setBackgroundColor(toolbarColor != 0 ? getResources().getColor(toolbarColor) : 0xFF333333);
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
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, chosen));
                finish();
            }
        });
        bar.addView(confirm);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(intent.getIntExtra(PickConfig.EXTRA_SPAN_COUNT, 4));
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
        confirm.setText("完成(" + chosen.size() + "/" + max + ")");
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
                cell = new LinearLayout(PickPhotosActivity.this);
                cell.setOrientation(LinearLayout.VERTICAL);
                ImageView image = new ImageView(PickPhotosActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (110 * getResources().getDisplayMetrics().density)));
                CheckBox check = new CheckBox(PickPhotosActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                check.setSingleLine(true);
                cell.addView(check);
            }
            File file = images.get(position);
            Glide.with(PickPhotosActivity.this).load(file).centerCrop().into((ImageView) cell.getChildAt(0));
            CheckBox check = (CheckBox) cell.getChildAt(1);
            check.setText(file.getName());
            check.setChecked(chosen.contains(file.getAbsolutePath()));
            return cell;
        }
    }
}
