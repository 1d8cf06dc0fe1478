// Stand-in for the Dolit video player (cn.dolit.media.player), a library no registry serves here: a plain view that decodes
// and shows no video, but keeps time and reports prepared, completion and errors like a player.
package cn.dolit.media.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnerio.elearning.R;

import java.util.Locale;

/**
 * The control bar (layout mediacontroller): play/pause, position, seek bar, length, a full-screen button and a
 * speed button. It starts hidden; a tap on the video shows or hides it. The full-screen and speed buttons report
 * through handleMediaControllerFullScreenClick; showSpeedView offers the speeds.
 */
public class MediaController extends LinearLayout {

    private static final String[] SPEEDS = {"0.5", "0.75", "1.0", "1.25", "1.5", "2.0"};

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface IMediaControllerCallback {
        void handleMediaControllerFullScreenClick(View view);

        void handleMediaControllerSpeedClick(String speed);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (getVisibility() == VISIBLE) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;
    private IMediaControllerCallback callback;
    private VideoView player;
    private TextView current;
    private TextView total;
    private SeekBar seekBar;
    private TextView speedView;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View bar = inflater.inflate(R.layout.mediacontroller, this, false);
        addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        speedView = (TextView) inflater.inflate(R.layout.mediacontroller_speed, this, false);
        speedView.setText("1.0X");
        addView(speedView);
        current = bar.findViewById(R.id.mediacontroller_time_current);
        total = bar.findViewById(R.id.mediacontroller_time_total);
        seekBar = bar.findViewById(R.id.mediacontroller_seekbar);
        TextView fullScreen = bar.findViewById(R.id.mediacontroller_right_text_view);
        fullScreen.setText("全屏");
        OnClickListener report = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.handleMediaControllerFullScreenClick(v);
                }
            }
        };
        fullScreen.setOnClickListener(report);
        speedView.setOnClickListener(report);
        bar.findViewById(R.id.mediacontroller_play_pause).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
            }
        });
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null && player.getDuration() > 0) {
                    player.seekTo((long) player.getDuration() * progress / 1000);
                    refresh();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setVisibility(GONE);
    }

    void setMediaPlayer(VideoView player) {
        this.player = player;
    }

    public void setOnShownListener(OnShownListener listener) {
        shownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        hiddenListener = listener;
    }

    public void setCallback(IMediaControllerCallback callback) {
        this.callback = callback;
    }

    void toggle() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            handler.removeCallbacks(tick);
            if (hiddenListener != null) {
                hiddenListener.onHidden();
            }
        } else {
            setVisibility(VISIBLE);
            tick.run();
            if (shownListener != null) {
                shownListener.onShown();
            }
        }
    }

    /** Offers the speeds next to the anchor; the one picked goes to handleMediaControllerSpeedClick. */
    public void showSpeedView(View anchor, View videoView) {
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        for (String speed : SPEEDS) {
            menu.getMenu().add(speed);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String speed = item.getTitle().toString();
                speedView.setText(speed + "X");
                if (callback != null) {
                    callback.handleMediaControllerSpeedClick(speed);
                }
                return true;
            }
        });
        menu.show();
    }

    private void refresh() {
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        current.setText(time(position));
        total.setText(time(duration));
        seekBar.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
    }

    private static String time(int ms) {
        int s = ms / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
