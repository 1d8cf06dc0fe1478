/*
 * Adapter that lists one book's notes for a list view, one row per NoteBean in the list given to
 * setmData. getView fills each row with the colour mark, the selected text, the note text, the
 * date and the row's number. It also sets three marks: one for note text, and one each for a photo
 * or an audio clip that exists on disk. The audio path is built the same way as in AudioRecorder,
 * so a recorded clip shows its mark here.
 */
package com.elnelio.reader.catalog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists a book's notes and highlights: the colour, the selected text, the note text when there is
 * one, the date and place, and marks for a text note and for a photo or audio clip found on disk
 * (Root/bookId/note_image/uuid.jpg, note_audio/uuid.amr).
 */
public class NoteAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Starts as an empty list, so getCount returns 0 if the adapter is attached before setmData is
     * called.
     */
    private ArrayList<NoteBean> mData = new ArrayList<>();

    public NoteAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the list reference and does not redraw the rows; notifyDataSetChanged is left to
     * the caller.
     */
    public void setmData(ArrayList<NoteBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous note's values and visibilities, so every view
        // below is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reader_adapter_note, parent, false);
        }
        NoteBean note = mData.get(position);
        ImageView imColor = convertView.findViewById(R.id.im_isnote);
        // A null colour is treated as blue, and the chain below also falls back to blue for any
        // value it doesn't know.
        String color = note.color == null ? NoteBean.JY_COLOR_BLUE : note.color;
        imColor.setImageResource(NoteBean.JY_COLOR_GREEN.equals(color) ? R.drawable.reader_color_green
                : NoteBean.JY_COLOR_ORANGE.equals(color) ? R.drawable.reader_color_orange
                : NoteBean.JY_COLOR_PURPLE.equals(color) ? R.drawable.reader_color_purple
                : NoteBean.JY_COLOR_UNDERLINE.equals(color) ? R.drawable.reader_color_underline
                : R.drawable.reader_color_blue);
        ((TextView) convertView.findViewById(R.id.tv_select_text)).setText(note.selectedText);
        TextView tvNote = convertView.findViewById(R.id.tv_note_content);
        tvNote.setText(note.noteContent);
        // Note text is shown only for a plain note (not a highlight) with non-empty text, and is
        // hidden otherwise.
        tvNote.setVisibility(!note.isHighLight && !TextUtils.isEmpty(note.noteContent) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(note.createdAt);
        ((TextView) convertView.findViewById(R.id.tv_position)).setText(
                mContext.getString(R.string.position, String.valueOf(position + 1)));
        String dir = UserService.getInstance().getRootPath() + "/" + note.mBookId;
        // The text mark depends only on the note text and not on isHighLight, so a highlight that
        // has text still shows it.
        convertView.findViewById(R.id.im_text).setVisibility(TextUtils.isEmpty(note.noteContent) ? View.GONE : View.VISIBLE);
        // Both file checks hit the disk each time a row is bound; the file name is the note's
        // uuid.
        convertView.findViewById(R.id.im_photo).setVisibility(
                new File(dir + "/note_image/" + note.uuid + ".jpg").exists() ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.im_audio).setVisibility(
                new File(dir + "/note_audio/" + note.uuid + ".amr").exists() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
