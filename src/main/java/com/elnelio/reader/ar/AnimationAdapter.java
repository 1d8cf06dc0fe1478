/*
 * Shows a row of animation entries, each with its title and a thumbnail read from an encrypted
 * file under the book's AR folder. Callers hand in the list with setData and the folder name with
 * setArLocation before binding, and a tap reports the entry to the click listener. Thumbnails are
 * decoded on the binding thread. The last decoded path is stored as a view tag, so rebinding the
 * same entry skips the work.
 */
package com.elnelio.reader.ar;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.unity.BitmapUtils;
import com.elnelio.unity.ImageDecryptUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnimationAdapter extends RecyclerView.Adapter<AnimationAdapter.MyViewHolder> {

    private List<Animation> animations = new ArrayList<>();

    private String arLocation;

    private OnItemClickListener<Animation> mOnItemClickListener;

    /**
     * Keeps the caller's list by reference and does not notify the adapter, so callers refresh it
     * themselves after replacing the data.
     */
    public void setData(List<Animation> animations) {
        this.animations = animations;
    }

    public void setOnItemClickListener(OnItemClickListener<Animation> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Middle folder of every thumbnail path. Set it before the first bind, or String.format writes
     * the text null into the path.
     */
    public void setArLocation(String arLocation) {
        this.arLocation = arLocation;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_ar_anim_item, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myViewHolder.imBg.getLayoutParams();

        // Width becomes twice the height given by the layout, giving a 2:1 frame; for example, a
        // 60 px height yields a 120 px width.
        layoutParams.width = layoutParams.height * 2;
        myViewHolder.imBg.setLayoutParams(layoutParams);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Read at tap time rather than captured at creation, because the holder is reused
                // for other positions.
                int position = myViewHolder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, animations.get(position), v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Animation animation = animations.get(position);

        holder.animName.setText(animation.getTitle());

        String lastUrl = (String) holder.imBg.getTag(R.id.glide_uri);
        // The parts are joined in order with no extra separators; for example, root /data/books/,
        // book 12, location ar and thumbnail a.png give /data/books/12/ar/a.png.
        String url = String.format("%s%s%s%s%s%s",
                UserService.getInstance().getRootPath(), animation.getBookId(),
                File.separator, arLocation,
                File.separator, animation.getThumbnail());
        // If the path matches the last one loaded, the view already shows this thumbnail, so
        // decoding is skipped.
        if (!TextUtils.equals(lastUrl, url)) {
            holder.imBg.setTag(R.id.glide_uri, url);
            // The placeholder goes in first, so a recycled view never keeps the previous entry's
            // image when this one fails to load.
            holder.imBg.setImageResource(R.drawable.reader_icon);
            File file=new File(url);
            // When the file is missing, the view shows the layout's default icon and the tag is
            // cleared so a later bind tries again.
            if(file.exists()) {
                try {
                    // The decrypted content is Base64 text, decoded with default flags and then
                    // scaled to fit half the screen width in both directions.
                    Bitmap bitmap=BitmapUtils.getImageWithBounds(Base64.decode(ImageDecryptUtil.decryptImageToByte(url), 0),
                            DeviceUtil.SCREEN_WIDTH / 2, DeviceUtil.SCREEN_WIDTH / 2);
                    bitmap= ImageUtils.compressImageWithQuality(bitmap,50);//压缩图片
                    holder.imBg.setImageBitmap(bitmap);
                } catch (Exception e) {
                    // A failed decode clears the tag as well, so the path is not treated as
                    // loaded.
                    holder.imBg.setTag(R.id.glide_uri, null);
                    e.printStackTrace();
                }
            } else {
                holder.imBg.setTag(R.id.glide_uri, null);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (animations == null || animations.size() <= 0) {
            return 0;
        }
        return animations.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView animName;
        ImageView imBg;


        public MyViewHolder(View view) {
            super(view);
            animName = (TextView) view.findViewById(R.id.tv_anim_name);
            imBg = (ImageView) view.findViewById(R.id.im_bg);
        }
    }
}
