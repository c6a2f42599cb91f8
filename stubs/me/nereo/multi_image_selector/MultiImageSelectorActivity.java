/*
 * Stand-in for the MultiImageSelector library's picker activity
 * me.nereo.multi_image_selector.MultiImageSelectorActivity. Written from the app's calls, not from
 * the library. Its layouts are res/layout/multi_image_selector_activity.xml and
 * multi_image_selector_item.xml; its texts are the mis_* strings.
 */
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.melbelia.kozhibo.R;

/**
 * Lists the images on external storage (MediaStore, newest first) and returns the picked file
 * paths in EXTRA_RESULT with RESULT_OK. MODE_SINGLE returns the tapped image at once; MODE_MULTI
 * (the default) lets the user pick up to EXTRA_SELECT_COUNT images (default 9), numbered in pick
 * order, and returns them with the done button. EXTRA_DEFAULT_SELECTED_LIST starts the selection:
 * those paths come first in the result unless the user unpicks them. EXTRA_SHOW_CAMERA is read by
 * the real picker to offer a camera cell; this one has no camera cell. Back or cancel answers
 * RESULT_CANCELED.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int DEFAULT_SELECT_COUNT = 9;
    private static final int REQUEST_READ_IMAGES = 1;

    private int mode;
    private int maxCount;
    private final ArrayList<String> selected = new ArrayList<>();
    private final List<String> images = new ArrayList<>();
    private ImageAdapter adapter;
    private GridView grid;
    private TextView tvEmpty;
    private Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_image_selector_activity);
        Intent intent = getIntent();
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_SELECT_COUNT);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (mode == MODE_MULTI && defaults != null) {
            selected.addAll(defaults);
        }

        grid = (GridView) findViewById(R.id.mis_grid);
        tvEmpty = (TextView) findViewById(R.id.mis_empty);
        btnDone = (Button) findViewById(R.id.mis_done);
        TextView tvBack = (TextView) findViewById(R.id.mis_back);

        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(images.get(position));
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        updateDone();

        String permission = readPermission();
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_IMAGES);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_IMAGES) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, R.string.mis_no_permission, Toast.LENGTH_SHORT).show();
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /** Android 13 asks for the images permission; earlier versions for external storage. */
    private static String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private void onImageClick(String path) {
        if (mode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.mis_max_count, maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        if (mode == MODE_SINGLE) {
            btnDone.setVisibility(View.GONE);
            return;
        }
        btnDone.setEnabled(!selected.isEmpty());
        btnDone.setText(selected.isEmpty() ? getString(R.string.mis_done)
                : getString(R.string.mis_done_count, selected.size(), maxCount));
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Reads MediaStore off the main thread, then shows the list. */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = new ArrayList<>();
                // The only filter is SIZE > 0, so every image MIME type is listed, while the
                // library's query also limits the list to JPEG and PNG.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA},
                        MediaStore.Images.Media.SIZE + ">0", null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            // MediaStore may still list a file that was deleted.
                            if (path != null && new File(path).exists()) {
                                found.add(path);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                        tvEmpty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MultiImageSelectorActivity.this)
                        .inflate(R.layout.multi_image_selector_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.mis_image);
            TextView check = (TextView) convertView.findViewById(R.id.mis_check);
            int columnWidth = grid.getColumnWidth();
            if (columnWidth > 0 && image.getLayoutParams().height != columnWidth) {
                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.height = columnWidth;
                image.setLayoutParams(params);
            }
            String path = getItem(position);
            Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into(image);
            // A picked cell shows its 1-based pick order as text, so unpicking one renumbers the
            // cells picked after it; the library's cell shows a selected or unselected check mark
            // image instead of a number.
            int order = selected.indexOf(path);
            if (mode == MODE_MULTI && order >= 0) {
                check.setVisibility(View.VISIBLE);
                check.setText(String.valueOf(order + 1));
            } else {
                check.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
