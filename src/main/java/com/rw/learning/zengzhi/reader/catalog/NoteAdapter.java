/*
 * A list adapter for a book's notes. Each row shows a colour icon, the selected text, optional
 * note text, the creation date, a 1-based position and indicator icons for note text, photo and
 * audio. The photo and audio indicators depend on whether files named after the note's uuid exist
 * under ReaderUtil.rootPath for its book, and these are checked on disk every time a row is bound.
 * Rows are recycled through a Holder cached in the view tag, so every view whose state varies is
 * set on each bind.
 */
package com.rw.learning.zengzhi.reader.catalog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.reader.NoteBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import java.io.File;
import java.util.ArrayList;

public class NoteAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<NoteBean> mData = new ArrayList<NoteBean>();
    private LayoutInflater mInflater;
    /**
     * This is only stored and returned here; getView does not use it.
     */
    private String currentCatalogId;

    public NoteAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getCurrentCatalogId() {
        return currentCatalogId;
    }

    public void setCurrentCatalogId(String currentCatalogId) {
        this.currentCatalogId = currentCatalogId;
    }

    public ArrayList<NoteBean> getmData() {
        return mData;
    }

    /**
     * Only the reference is replaced; the caller must call notifyDataSetChanged to redraw.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteBean jyNoteBean = mData.get(position);
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_note, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvPosition = (TextView) convertView
                    .findViewById(R.id.tv_position);
            holder.imIsNote = (ImageView) convertView
                    .findViewById(R.id.im_isnote);
            holder.tvSelectContent = (TextView) convertView
                    .findViewById(R.id.tv_select_text);
            holder.tvNoteContent = (TextView) convertView
                    .findViewById(R.id.tv_note_content);
            holder.imAudio = (ImageView) convertView
                    .findViewById(R.id.im_audio);
            holder.imPhoto = (ImageView) convertView
                    .findViewById(R.id.im_photo);
            holder.imText = (ImageView) convertView.findViewById(R.id.im_text);
            holder.tvDiver = (TextView) convertView.findViewById(R.id.tv_diver);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // 按标注颜色显示图标
        if (jyNoteBean.color == null || jyNoteBean.color.equals(NoteBean.JY_COLOR_BLUE)) {
            holder.imIsNote.setImageResource(R.mipmap.color_blue_normal);
        } else if (jyNoteBean.color.equals(NoteBean.JY_COLOR_GREEN)) {
            holder.imIsNote.setImageResource(R.mipmap.color_green_normal);
        } else if (jyNoteBean.color.equals(NoteBean.JY_COLOR_ORANGE)) {
            holder.imIsNote.setImageResource(R.mipmap.color_orange_normal);
        } else if (jyNoteBean.color.equals(NoteBean.JY_COLOR_PURPLE)) {
            holder.imIsNote.setImageResource(R.mipmap.color_purple_normal);
        } else if (jyNoteBean.color.equals(NoteBean.JY_COLOR_UNDERLINE)) {
            holder.imIsNote.setImageResource(R.mipmap.color_underline_normal);
        }
        holder.tvSelectContent.setText(jyNoteBean.selectedText);
        // 有笔记内容时显示笔记内容
        if (jyNoteBean.noteContent != null && !"".equals(jyNoteBean.noteContent)) {
            holder.tvNoteContent.setText(jyNoteBean.noteContent);
            holder.tvNoteContent.setVisibility(View.VISIBLE);
        }
        // 单独高亮，不显示笔记内容，显示选定文字
        if (!jyNoteBean.isHighLight
                && jyNoteBean.noteContent != null
                && !"".equals(jyNoteBean.noteContent)) {
            holder.tvNoteContent.setVisibility(View.VISIBLE);
        } else {
            holder.tvNoteContent.setVisibility(View.GONE);
        }

        holder.tvDate.setText(jyNoteBean.createdAt);
        // The position is 1-based: row 0 is formatted into R.string.position as "1".
        holder.tvPosition.setText(String.format(mContext.getResources()
                .getString(R.string.position), String.valueOf(position + 1)));

        // TextUtils.isEmpty treats both null and "" as no note text.
        if (TextUtils.isEmpty(jyNoteBean.noteContent)) {
            holder.imText.setVisibility(View.GONE);
        } else {
            holder.imText.setImageResource(R.mipmap.text_exist);
            holder.imText.setVisibility(View.VISIBLE);
        }
        // Example: book "b1" with uuid "u1" checks rootPath + "/b1/note_image/u1.jpg".
        File file = new File(ReaderUtil.rootPath + "/" + jyNoteBean.mBookId+ "/note_image/"
                + jyNoteBean.uuid + ".jpg");
        if (file.exists()) {
            holder.imPhoto.setImageResource(R.mipmap.ca_exist);
            holder.imPhoto.setVisibility(View.VISIBLE);
        } else {
            holder.imPhoto.setVisibility(View.GONE);
        }
        // The audio file uses the same layout under note_audio with an .amr extension.
        File amrFile = new File(ReaderUtil.rootPath + "/" + jyNoteBean.mBookId+ "/note_audio/"
                + jyNoteBean.uuid + ".amr");
        if (amrFile.exists()) {
            holder.imAudio.setImageResource(R.mipmap.voice_exist);
            holder.imAudio.setVisibility(View.VISIBLE);
        } else {
            holder.imAudio.setVisibility(View.GONE);
        }
        // The divider shows when the note has any text, photo or audio. INVISIBLE rather than GONE
        // keeps the row's spacing the same when it is hidden.
        if (TextUtils.isEmpty(jyNoteBean.noteContent) && !file.exists()
                && !amrFile.exists()) {
            holder.tvDiver.setVisibility(View.INVISIBLE);
        } else {
            holder.tvDiver.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Holder {
        TextView tvName;
        TextView tvDate;
        TextView tvPosition;
        ImageView imIsNote;
        TextView tvSelectContent;
        TextView tvNoteContent;
        ImageView imAudio;
        ImageView imPhoto;
        ImageView imText;
        TextView tvDiver;
    }

}
