// Stand-in for me.iwf.photopicker.PhotoPickerActivity (donglua PhotoPicker): lists the newest image files
// under the public Pictures and DCIM folders (and a camera row); a tap answers with that one path.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private static final int MAX_PHOTOS = 100;

    private final List<File> photos = new ArrayList<>();
    private boolean showCamera;
    private File capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("انتخاب عکس");
        showCamera = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0);
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        if (photos.size() > MAX_PHOTOS) {
            photos.subList(MAX_PHOTOS, photos.size()).clear();
        }

        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("عکسی پیدا نشد");
        empty.setGravity(Gravity.CENTER);
        list.setEmptyView(empty);
        // One row per file stands in for the library's grid with check boxes and preview.
        list.setAdapter(new Adapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    takePhoto();
                } else {
                    answer(photos.get(position - (showCamera ? 1 : 0)));
                }
            }
        });
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
    }

    private void collect(File folder, int depth) {
        File[] files = folder.listFiles();
        if (files == null || depth > 3) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, depth + 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                photos.add(file);
            }
        }
    }

    private void takePhoto() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        capture = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capture));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && capture != null && capture.exists()) {
            answer(capture);
        }
    }

    private void answer(File photo) {
        ArrayList<String> selected = new ArrayList<>();
        selected.add(photo.getAbsolutePath());
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : photos.get(position - (showCamera ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = Math.round(64 * getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(PhotoPickerActivity.this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView thumb = new ImageView(PhotoPickerActivity.this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView name = new TextView(PhotoPickerActivity.this);
            name.setPadding(size / 4, 0, size / 4, 0);
            File photo = (File) getItem(position);
            if (photo == null) {
                name.setText("دوربین");
            } else {
                name.setText(photo.getName());
                thumb.setImageBitmap(thumbnail(photo, size));
            }
            row.addView(thumb, new LinearLayout.LayoutParams(size, size));
            row.addView(name);
            return row;
        }
    }

    /** A sampled-down copy about size pixels across, or null if the file can't be read. */
    private static Bitmap thumbnail(File photo, int size) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = new FileInputStream(photo)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = new FileInputStream(photo)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
