// Stand-in for Matisse's MatisseActivity (library not served): a grid of the media store's pictures of the
// chosen kinds (newest first, a "take photo" cell first when capture is on); taps select up to maxSelectable,
// each filter may refuse an item; "use" answers RESULT_OK with the picked Uris and file paths, a photo taken
// answers at once with that photo.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int REQUEST_CAPTURE = 24;
    public static SelectionCreator spec;

    protected Set<MimeType> mimeTypes = MimeType.ofImage();
    protected int maxSelectable = 1, gridExpectedSize, themeId;
    protected boolean countable, capture;
    protected CaptureStrategy captureStrategy;
    protected List<Filter> filters = Collections.emptyList();
    private final List<Item> items = new ArrayList<>();
    private final List<Item> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView apply;
    private File captureFile;
    private Uri captureUri;
    private int cellSize;

    /** Takes the options of the picker being started. */
    protected void configure() {
        if (spec == null) return;
        mimeTypes = spec.mimeTypes;
        maxSelectable = spec.maxSelectable;
        gridExpectedSize = spec.gridExpectedSize;
        themeId = spec.themeId;
        countable = spec.countable;
        capture = spec.capture;
        captureStrategy = spec.captureStrategy;
        filters = spec.filters;
        setRequestedOrientation(spec.orientation);
    }

    protected void loadThumbnail(ImageView view, Item item) {
        ImageEngine engine = spec == null ? null : spec.imageEngine;
        // Without an engine, this stub sets the Uri on the view itself, which decodes the full
        // image on the main thread; Matisse's options default to its Glide engine instead.
        if (engine == null) {
            view.setImageURI(item.uri);
            return;
        }
        int resize = (int) (cellSize * spec.thumbnailScale);
        if (item.isGif()) engine.loadGifThumbnail(this, resize, new ColorDrawable(Color.LTGRAY), view, item.uri);
        else engine.loadThumbnail(this, resize, new ColorDrawable(Color.LTGRAY), view, item.uri);
    }

    protected Intent result(ArrayList<Uri> uris, ArrayList<String> paths) {
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris)
                .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        configure();
        // With themeId 0, the activity keeps its own theme in this stub, whereas Matisse's options
        // default to its Zhihu theme.
        if (themeId != 0) setTheme(themeId);
        super.onCreate(savedInstanceState);
        queryMedia();
        cellSize = gridExpectedSize > 0 ? gridExpectedSize : getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = text("取消");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        apply = text("使用");
        apply.setOnClickListener(v -> deliver());
        bar.addView(cancel);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(apply);

        GridView grid = new GridView(this);
        if (gridExpectedSize > 0) {
            grid.setColumnWidth(gridExpectedSize);
            grid.setNumColumns(GridView.AUTO_FIT);
        } else {
            grid.setNumColumns(3);
        }
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new Cells();
        grid.setAdapter(adapter);
        // A tap on a cell toggles its selection in this stub. Matisse opens a preview on a tap and
        // selects through the cell's check box, and it also lets the user switch albums, which
        // this stub lacks.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (capture && position == 0) capture();
            else toggle(items.get(capture ? position - 1 : position));
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateApply();
    }

    private TextView text(String s) {
        TextView view = new TextView(this);
        view.setText(s);
        view.setTextSize(16);
        return view;
    }

    private void queryMedia() {
        String[] types = new String[mimeTypes.size()];
        StringBuilder in = new StringBuilder();
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.getMimeTypeName();
            in.append(in.length() == 0 ? "?" : ",?");
        }
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA};
        // Only the MIME type limits the query here, so entries of size zero are listed, unlike
        // Matisse's loader, which keeps only sizes above zero.
        try (Cursor c = getContentResolver().query(MediaStore.Files.getContentUri("external"), columns,
                MediaStore.MediaColumns.MIME_TYPE + " IN (" + in + ")", types, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                long id = c.getLong(0);
                String mime = c.getString(1);
                Uri table = mime.startsWith("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                items.add(new Item(id, mime, ContentUris.withAppendedId(table, id), c.getLong(2), c.getString(3)));
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        }
    }

    private void toggle(Item item) {
        if (!selected.remove(item)) {
            if (maxSelectable == 1) {
                selected.clear();
            } else if (selected.size() >= maxSelectable) {
                Toast.makeText(this, "最多只能选择 " + maxSelectable + " 个", Toast.LENGTH_SHORT).show();
                return;
            }
            for (Filter filter : filters) {
                IncapableCause cause = filter.filter(this, item);
                if (cause != null) {
                    if (cause.form == IncapableCause.DIALOG) new AlertDialog.Builder(this).setMessage(cause.message).setPositiveButton(android.R.string.ok, null).show();
                    else if (cause.form == IncapableCause.TOAST) Toast.makeText(this, cause.message, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        apply.setEnabled(!selected.isEmpty());
        apply.setText(selected.isEmpty() ? "使用" : "使用(" + selected.size() + ")");
        apply.setTextColor(selected.isEmpty() ? Color.GRAY : 0xFF1E88E5);
    }

    private void deliver() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : selected) {
            uris.add(item.uri);
            if (item.path != null) paths.add(item.path);
        }
        setResult(RESULT_OK, result(uris, paths));
        finish();
    }

    private void capture() {
        File dir = captureStrategy != null && captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (captureStrategy == null || dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            Toast.makeText(this, "无法拍照", Toast.LENGTH_SHORT).show();
            return;
        }
        captureFile = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
        captureUri = FileProvider.getUriForFile(this, captureStrategy.authority, captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || captureFile == null) return;
        if (captureStrategy.isPublic) MediaScannerConnection.scanFile(this, new String[]{captureFile.getAbsolutePath()}, null, null);
        ArrayList<Uri> uris = new ArrayList<>(Collections.singletonList(captureUri));
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(captureFile.getAbsolutePath()));
        setResult(RESULT_OK, result(uris, paths));
        finish();
    }

    private class Cells extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size() + (capture ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return capture && position == 0 ? null : items.get(capture ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return capture && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (capture && position == 0) {
                TextView camera = convertView != null ? (TextView) convertView : text("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                camera.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
                return camera;
            }
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MatisseActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                TextView badge = text("");
                badge.setGravity(Gravity.CENTER);
                badge.setTextColor(Color.WHITE);
                int size = cellSize / 4;
                cell.addView(badge, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            Item item = (Item) getItem(position);
            loadThumbnail((ImageView) cell.getChildAt(0), item);
            TextView badge = (TextView) cell.getChildAt(1);
            int index = selected.indexOf(item);
            badge.setText(index < 0 ? "" : countable ? String.valueOf(index + 1) : "✓");
            badge.setBackgroundColor(index < 0 ? 0x66FFFFFF : 0xFF1E88E5);
            return cell;
        }
    }
}
