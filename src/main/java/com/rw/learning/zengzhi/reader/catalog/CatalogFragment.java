/*
 * Builds a reader side panel with four tabs: a nested table of contents, bookmarks, notes, and the
 * book's videos with download check boxes. On activity creation it loads the flat catalog list and
 * keeps a copy for lookups. It turns that list into a tree whose top level becomes rows, and child
 * rows are inflated only when a row is expanded. Bookmarks and notes come from DBAdapter, and
 * videos come from the book's video.xml merged with download records. Taps go back to the host
 * through CatalogFragmentInterface, and the highlighted row is tracked in catalogView under the
 * "nowClickView" key.
 */
package com.rw.learning.zengzhi.reader.catalog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.downloadvideo.DownLoadVideoActivity;
import com.rw.learning.zengzhi.downloadvideo.DownloadVideoManager;
import com.rw.learning.zengzhi.downloadvideo.VideoAdapter;
import com.rw.learning.zengzhi.downloadvideo.VideoBean;
import com.rw.learning.zengzhi.downloadvideo.VideoUtil;
import com.rw.learning.zengzhi.login.SyncDataUtil;
import com.rw.learning.zengzhi.parse.VideoParse;
import com.rw.learning.zengzhi.reader.NoteBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.wlx.common.util.DirectoryUtil;
import com.wlx.common.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lifecycle order matters: onAttach picks up the host callbacks, onCreateView inflates and wires
 * views, and onActivityCreated loads data, because each loader needs the adapters that initView
 * creates.
 */
public class CatalogFragment extends Fragment {

    private ListView lvNote;
    private ImageView imCatalog;
    private ImageView imBookmark;
    private ImageView imNote;
    private ImageView imVideo;
    public final static int SHOW_VIEW_CATALOG = 0;
    public final static int SHOW_VIEW_BOOKMARK = 1;
    public final static int SHOW_VIEW_NOTE = 2;
    public final static int SHOW_VIEW_VIDEO = 3;
    private ImageView catalogTabLine;
    private ImageView bookmarkTabLine;
    private ImageView noteTabLine;
    private ImageView videoTabLine;
    private TextView tvCatalog;
    private TextView tvBookMark;
    private TextView tvNote;
    private TextView tvVideo;
    private BookMarkAdapter bookAdapter;
    private NoteAdapter noteAdapter;
    private ArrayList<CatalogBean> catalogList;
    private ArrayList<BookMarkBean> bookMarkList;
    private ArrayList<NoteBean> noteList;

    private LinearLayout llCatalogContainer;

    private String mBookId;
    private String mUserId;

    private LinearLayout llCatalog;
    private LinearLayout llBookmark;
    private LinearLayout llNote;
    private LinearLayout llVideo;

    private ListView lvBookmark;

    private RelativeLayout rlNote;
    private RelativeLayout rlVideo;

    private ListView lvVideo;

    private CatalogFragmentInterface catalogFragmentCallback;
    private View layoutView;

    private ScrollView slCatalog;

    private ArrayList<CatalogBean> originalCatalogList;

    private Button syncNote;

    private RelativeLayout rlVideoAllCheck;
    private ImageView videoAllCheck;
    private Button downloadAll;
    private Button linkToVideoManager;
    private boolean isAllCheck = false;
    /**
     * Maps "id_type" keys (catalog id, underscore, type) to the row view last inflated for that
     * entry, plus the reserved key "nowClickView" holding the row currently drawn as selected.
     */
    private Map<String, View> catalogView = new HashMap<String, View>();
    /**
     * Holds one of the SHOW_VIEW_* values; the tab listeners compare against it so tapping the
     * open tab does nothing.
     */
    private int currentFocus = 0;
    /**
     * Row tapped by the user, set by the row click listener and read and cleared by
     * setCatalogBean, so a later programmatic selection looks its row up by key instead.
     */
    private View clickCatalog;
    /**
     * Copied into isPreview of every CatalogBean sent to the host from a row click.
     */
    private int fileType;
    private VideoAdapter videoAdapter;
    /**
     * Flat video entries parsed from video.xml; stays null when the file is not found, which also
     * hides the video tab.
     */
    private List<VideoBean> vcList;
    /**
     * Filled by refreshVideoList with the first downloaded entry of each run of entries sharing a
     * parent; notifyVideoDelete recomputes parent check state from it.
     */
    private List<VideoBean> rootList;
    private DownloadVideoManager.UpdateViewInterface updateViewInterface;
    /**
     * Handed to the note upload started by the sync button; a message with what == 6 reloads the
     * note list, and every other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    refreshNoteList();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Besides storing the book id and preview type, publishes this instance through the static
     * instante field.
     */
    @SuppressLint("ValidFragment")
    public CatalogFragment(String bookId, int type) {
        mBookId = bookId;
        this.fileType = type;
        instante = this;
    }

    /**
     * Leaves mBookId null; onActivityCreated recovers it only when the saved state holds a
     * "bookId" key.
     */
    public CatalogFragment() {
    }

    /**
     * 获取当前CatalogBean
     *
     * @return
     */
    public CatalogBean getCurrentCatalogBean() {
        return currentCatalogBean;
    }

    /**
     * Static reference to the last instance made with the two-argument constructor; nothing here
     * clears it.
     */
    public static CatalogFragment instante = null;

    private CatalogBean currentCatalogBean;

    /**
     * 设置当前CatalogBean
     *
     * @param catalogBean
     */
    public void setCatalogBean(CatalogBean catalogBean) {
        // catalogList holds only top-level tree nodes after createTreeCatalog, so only a top-level
        // match replaces the argument with the stored node; nested entries keep the passed bean.
        for (CatalogBean item : catalogList) {
            if (item.id.equals(catalogBean.id) && item.type == catalogBean.type) {
                catalogBean = item;
                break;
            }
        }
        // A row the user just tapped wins; otherwise the row is found by "id_type" key, which
        // gives null when its parent has never been expanded, since child rows are inflated
        // lazily.
        currentCatalogBean = catalogBean;
        View clickView;
        if (clickCatalog != null) {
            clickView = clickCatalog;
        } else {
            clickView = catalogView.get(currentCatalogBean.id + "_" + currentCatalogBean.type);
        }

        // The previous selection is unmarked before the new one is marked; storing a null
        // clickView leaves no old row to clear next time.
        View oldView = catalogView.get("nowClickView");
        if (oldView != null)
            setCatalogChoose(oldView, false);
        if (clickView != null)
            setCatalogChoose(clickView, true);
        catalogView.put("nowClickView", clickView);
        clickCatalog = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both host interfaces are optional; when absent the fields stay null, and the bookmark
        // and note click handlers skip their callback.
        if (activity instanceof CatalogFragmentInterface)
            catalogFragmentCallback = (CatalogFragmentInterface) activity;
        if (activity instanceof DownloadVideoManager.UpdateViewInterface) {
            updateViewInterface = (DownloadVideoManager.UpdateViewInterface) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; initView reads every child from layoutView, so it must run
        // after this assignment.
        layoutView = inflater.inflate(R.layout.rw_fragment_catalog, null);
        initView();
        return layoutView;
    }

    public interface CatalogFragmentInterface {
        void clickCatalog(CatalogBean bean);

        void clickNote(NoteBean bean);

        void refreshNote();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved "dataList" is already the tree, so it is restored as is; only the fresh path
        // builds the tree.
        if (savedInstanceState != null && savedInstanceState.containsKey("bookId")) {
            mBookId = savedInstanceState.getString("bookId");
            catalogList = (ArrayList<CatalogBean>) savedInstanceState
                    .getSerializable("dataList");
            originalCatalogList = (ArrayList<CatalogBean>) savedInstanceState
                    .getSerializable("originalCatalogList");
        } else {
            catalogList = ReaderUtil.getCatalogListByBookId1(mBookId);
            // The flat copy is taken before the tree is built, because the tree keeps only
            // top-level nodes while bookmark lookups need every entry.
            originalCatalogList = new ArrayList<CatalogBean>(catalogList);
            catalogList = createTreeCatalog(catalogList);
        }
        // mUserId must be set before refreshNoteList, whose database query filters by it.
        mUserId = DBAdapter.getInstance(getActivity().getApplicationContext()).getUserInfoData().UID + "";
        // Only top-level rows are created here; deeper rows appear when their parent is expanded.
        createTreeCatalogView();
        refreshBookMarkList();
        refreshNoteList();
        // Videos load before showView, which hides the video tab when vcList is null or empty.
        refreshVideoList();
        showView(SHOW_VIEW_CATALOG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("bookId", mBookId);
        outState.putSerializable("dataList", catalogList);
        outState.putSerializable("originalCatalogList", originalCatalogList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once videos were loaded; it clears the all-check flag, recomputes the check
        // box and each parent node's checked state, and re-registers the host as the download
        // manager's view-update listener.
        if (vcList != null && vcList.size() > 0) {
            isAllCheck = false;
            setVideoAllCheck();
            // This local list shadows the rootList field, which stays as refreshVideoList built
            // it.
            List<VideoBean> rootList = VideoUtil.getCatalogNodes(vcList);
            for (VideoBean root : rootList) {
                VideoUtil.setParentNodeChecked(root);
            }
            videoAdapter.notifyDataSetChanged();
            DownloadVideoManager.getInstance().setUpdateViewInterface(updateViewInterface);
        }
    }

    private void initView() {
        lvBookmark = (ListView) layoutView.findViewById(R.id.lv_bookmark);
        lvNote = (ListView) layoutView.findViewById(R.id.lv_note);

        llCatalog = (LinearLayout) layoutView.findViewById(R.id.ll_catalog);
        llBookmark = (LinearLayout) layoutView.findViewById(R.id.ll_bookmark);
        llNote = (LinearLayout) layoutView.findViewById(R.id.ll_note);
        llVideo = (LinearLayout) layoutView.findViewById(R.id.ll_video);

        imCatalog = (ImageView) layoutView.findViewById(R.id.im_catalog);
        imBookmark = (ImageView) layoutView.findViewById(R.id.im_bookmark);
        imNote = (ImageView) layoutView.findViewById(R.id.im_note);
        imVideo = (ImageView) layoutView.findViewById(R.id.im_video);

        catalogTabLine = (ImageView) layoutView.findViewById(R.id.catalog_tab_line);
        bookmarkTabLine = (ImageView) layoutView.findViewById(R.id.bookmark_tab_line);
        noteTabLine = (ImageView) layoutView.findViewById(R.id.note_tab_line);
        videoTabLine = (ImageView) layoutView.findViewById(R.id.video_tab_line);

        rlVideo = (RelativeLayout) layoutView.findViewById(R.id.rl_video);
        lvVideo = (ListView) layoutView.findViewById(R.id.lv_video);

        rlNote = (RelativeLayout) layoutView.findViewById(R.id.rl_note);
        tvCatalog = (TextView) layoutView.findViewById(R.id.tv_catalog);
        tvBookMark = (TextView) layoutView.findViewById(R.id.tv_bookmark);
        tvNote = (TextView) layoutView.findViewById(R.id.tv_note);
        tvVideo = (TextView) layoutView.findViewById(R.id.tv_video);
        llCatalogContainer = (LinearLayout) layoutView.findViewById(R.id.ll_catalog_container);
        slCatalog = (ScrollView) layoutView.findViewById(R.id.sl_catalog_container);
        bookAdapter = new BookMarkAdapter(getActivity());
        lvBookmark.setAdapter(bookAdapter);
        noteAdapter = new NoteAdapter(getActivity());
        lvNote.setAdapter(noteAdapter);

        videoAdapter = new VideoAdapter(getActivity());
        downloadAll = (Button) layoutView.findViewById(R.id.downloadAll);
        // The adapter gets the download button so it can change the button as check boxes change.
        videoAdapter.setButtonView(downloadAll);
        lvVideo.setAdapter(videoAdapter);

        videoAllCheck = (ImageView) layoutView.findViewById(R.id.all_check);
        linkToVideoManager = (Button) layoutView.findViewById(R.id.link_to_manage);
        rlVideoAllCheck = (RelativeLayout) layoutView.findViewById(R.id.rl_all_check);
        syncNote = (Button) layoutView.findViewById(R.id.sync_note);
        llCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFocus != SHOW_VIEW_CATALOG)
                    showView(SHOW_VIEW_CATALOG);
            }
        });

        llBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFocus != SHOW_VIEW_BOOKMARK)
                    showView(SHOW_VIEW_BOOKMARK);
            }
        });

        llNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notes tab reloads from the database before it is shown, so notes added while
                // reading appear.
                if (currentFocus != SHOW_VIEW_NOTE) {
                    refreshNoteList();
                    showView(SHOW_VIEW_NOTE);
                }
            }
        });

        llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFocus != SHOW_VIEW_VIDEO) {
                    showView(SHOW_VIEW_VIDEO);
                }
            }
        });

        lvBookmark.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (catalogFragmentCallback != null) {
                    CatalogBean catalog = null;
                    for (CatalogBean item : originalCatalogList) {
                        // A bookmark points to an article by id and type; the search runs over the
                        // flat originalCatalogList, since the tree list would miss nested
                        // articles.
                        if (item.id.equals(bookMarkList.get(position).articleId) && item.type == bookMarkList.get(position).articleType) {
                            catalog = item;
                            break;
                        }
                    }
                    // No catalog entry matched the bookmark, so the user sees an error toast and
                    // nothing is opened.
                    if (catalog == null) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.bookmark_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    catalogFragmentCallback.clickCatalog(catalog);
                }
            }
        });

        lvNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (catalogFragmentCallback != null) {
                    NoteBean noteBean = noteList.get(position);
                    if (noteBean == null) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.highlight_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    catalogFragmentCallback.clickNote(noteBean);
                }
            }
        });

        syncNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing mHandler lets the upload report back; what == 6 triggers
                // refreshNoteList.
                SyncDataUtil.getInstance(getActivity()).uploadNoteList(true, mHandler);
            }
        });

        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoBean b = vcList.get(position);
                CatalogBean catalog = new CatalogBean();
                // Entries with a null sn are ignored; otherwise the target is a new CatalogBean
                // with id "CHP" + sn, so sn "3" gives "CHP3".
                if (b.sn != null) {
                    catalog.id = "CHP" + b.sn;
                    catalog.type = b.articleType;
                    // For "hotimage" and "question" entries the bean's id goes into videoPath;
                    // other entries pass their path.
                    if ("hotimage".equals(b.videoType) || "question".equals(b.videoType)) {
                        catalog.videoPath = b.id;
                    } else {
                        catalog.videoPath = b.path;
                    }
                    catalogFragmentCallback.clickCatalog(catalog);
                }
            }
        });

        downloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checked entries still marked clickable are queued; each is made unclickable
                // with completeSize reset, and its parent check state is updated before it is
                // added to the download queue.
                List<VideoBean> vbList = videoAdapter.getCheckedList();
                if (vbList != null && vbList.size() > 0) {
                    for (VideoBean item : vbList) {
                        if (item.isClickalbe) {
                            item.downLoadStatus = 3;
                            item.completeSize = 0;
                            item.isClickalbe = false;
                            VideoUtil.setParentNodeChecked(item, false);
                            item.downLoadStatus = 3;
                            DownloadVideoManager.getInstance().addDownLoadToQueue(item, false);
                        }
                    }

                    // The checked list is emptied and the button disabled after queuing, so a
                    // second tap finds nothing to queue.
                    videoAdapter.getCheckedList().clear();

                    v.setBackgroundResource(R.mipmap.video_download_disable_bg);
                    ((Button) v).setTextColor(getActivity().getResources().getColor(R.color.grey));
                    ((Button) v).setClickable(false);
                    setVideoAllCheck();
                    videoAdapter.notifyDataSetChanged();
                }
            }
        });
        //videoAllCheck
        rlVideoAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the all-check flag and restyles the download button to match, then
                // VideoUtil.setAllCheck applies the new state to vcList and the adapter's checked
                // list.
                if (isAllCheck) {
                    isAllCheck = false;
                    videoAllCheck.setImageResource(R.mipmap.v_checkbox);
                    downloadAll.setClickable(false);
                    downloadAll.setTextColor(getActivity().getResources().getColor(R.color.grey));
                    downloadAll.setBackgroundResource(R.mipmap.video_download_disable_bg);
                } else {
                    isAllCheck = true;
                    videoAllCheck.setImageResource(R.mipmap.v_checkbox_selected);
                    downloadAll.setClickable(true);
                    downloadAll.setTextColor(getActivity().getResources().getColor(R.color.white));
                    downloadAll.setBackgroundResource(R.mipmap.download_video);
                }
                VideoUtil.setAllCheck(vcList, isAllCheck, videoAdapter.getCheckedList());
                videoAdapter.notifyDataSetChanged();
            }
        });
        linkToVideoManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag before opening the download manager; onResume recomputes the
                // check box when the user returns.
                isAllCheck = false;
                Intent intent = new Intent(getActivity(), DownLoadVideoActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * currentFocus is stored before the switch, so an unknown value is recorded while leaving
     * every view unchanged. Each case shows one content pane, paints its tab blue with white text
     * and the rest in default colours.
     */
    private void showView(int focus) {
        currentFocus = focus;
        switch (focus) {
            case SHOW_VIEW_CATALOG:
                slCatalog.setVisibility(View.VISIBLE);
                lvBookmark.setVisibility(View.GONE);
                rlNote.setVisibility(View.GONE);
                rlVideo.setVisibility(View.GONE);

                llCatalog.setBackgroundColor(getActivity().getResources().getColor(R.color.v_blue));
                imCatalog.setImageResource(R.mipmap.tab_catalog_choose);
                tvCatalog.setTextColor(getActivity().getResources().getColor(R.color.white));
                catalogTabLine.setImageResource(R.color.v_blue);

                llBookmark.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                imBookmark.setImageResource(R.mipmap.tab_bookmark);
                tvBookMark.setTextColor(getActivity().getResources().getColor(R.color.black));
                bookmarkTabLine.setImageResource(R.color.v_tab_line);

                llNote.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                imNote.setImageResource(R.mipmap.tab_note);
                tvNote.setTextColor(getActivity().getResources().getColor(R.color.black));
                noteTabLine.setImageResource(R.color.v_tab_line);

                // The video tab shows only when videos were parsed; in the SHOW_VIEW_VIDEO case
                // below it is always made visible.
                if (vcList != null && vcList.size() != 0) {
                    llVideo.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                    imVideo.setImageResource(R.mipmap.tab_video);
                    tvVideo.setTextColor(getActivity().getResources().getColor(R.color.black));
                    videoTabLine.setImageResource(R.color.v_tab_line);
                    llVideo.setVisibility(View.VISIBLE);
                } else {
                    llVideo.setVisibility(View.GONE);
                }

                break;
            case SHOW_VIEW_BOOKMARK:
                slCatalog.setVisibility(View.GONE);
                lvBookmark.setVisibility(View.VISIBLE);
                rlNote.setVisibility(View.GONE);
                rlVideo.setVisibility(View.GONE);

                llCatalog.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                imCatalog.setImageResource(R.mipmap.tab_catalog);
                tvCatalog.setTextColor(getActivity().getResources().getColor(R.color.black));
                catalogTabLine.setImageResource(R.color.v_tab_line);

                llBookmark.setBackgroundColor(getActivity().getResources().getColor(R.color.v_blue));
                imBookmark.setImageResource(R.mipmap.tab_bookmark_choose);
                tvBookMark.setTextColor(getActivity().getResources().getColor(R.color.white));
                bookmarkTabLine.setImageResource(R.color.v_blue);

                llNote.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                imNote.setImageResource(R.mipmap.tab_note);
                tvNote.setTextColor(getActivity().getResources().getColor(R.color.black));
                noteTabLine.setImageResource(R.color.v_tab_line);

                if (vcList != null && vcList.size() != 0) {
                    llVideo.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                    imVideo.setImageResource(R.mipmap.tab_video);
                    tvVideo.setTextColor(getActivity().getResources().getColor(R.color.black));
                    videoTabLine.setImageResource(R.color.v_tab_line);
                    llVideo.setVisibility(View.VISIBLE);
                } else {
                    llVideo.setVisibility(View.GONE);
                }

                break;
            case SHOW_VIEW_NOTE:
                slCatalog.setVisibility(View.GONE);
                lvBookmark.setVisibility(View.GONE);
                rlNote.setVisibility(View.VISIBLE);
                rlVideo.setVisibility(View.GONE);

                llCatalog.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                imCatalog.setImageResource(R.mipmap.tab_catalog);
                tvCatalog.setTextColor(getActivity().getResources().getColor(R.color.black));
                catalogTabLine.setImageResource(R.color.v_tab_line);

                llBookmark.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                imBookmark.setImageResource(R.mipmap.tab_bookmark);
                tvBookMark.setTextColor(getActivity().getResources().getColor(R.color.black));
                bookmarkTabLine.setImageResource(R.color.v_tab_line);

                llNote.setBackgroundColor(getActivity().getResources().getColor(R.color.v_blue));
                imNote.setImageResource(R.mipmap.tab_note_choose);
                tvNote.setTextColor(getActivity().getResources().getColor(R.color.white));
                noteTabLine.setImageResource(R.color.v_blue);

                if (vcList != null && vcList.size() != 0) {
                    llVideo.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                    imVideo.setImageResource(R.mipmap.tab_video);
                    tvVideo.setTextColor(getActivity().getResources().getColor(R.color.black));
                    videoTabLine.setImageResource(R.color.v_tab_line);
                    llVideo.setVisibility(View.VISIBLE);
                } else {
                    llVideo.setVisibility(View.GONE);
                }
                break;
            case SHOW_VIEW_VIDEO:
                slCatalog.setVisibility(View.GONE);
                lvBookmark.setVisibility(View.GONE);
                rlNote.setVisibility(View.GONE);
                rlVideo.setVisibility(View.VISIBLE);

                llCatalog.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                imCatalog.setImageResource(R.mipmap.tab_catalog);
                tvCatalog.setTextColor(getActivity().getResources().getColor(R.color.black));
                catalogTabLine.setImageResource(R.color.v_tab_line);

                llBookmark.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                imBookmark.setImageResource(R.mipmap.tab_bookmark);
                tvBookMark.setTextColor(getActivity().getResources().getColor(R.color.black));
                bookmarkTabLine.setImageResource(R.color.v_tab_line);

                llNote.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_bg_new));
                imNote.setImageResource(R.mipmap.tab_note);
                tvNote.setTextColor(getActivity().getResources().getColor(R.color.black));
                noteTabLine.setImageResource(R.color.v_tab_line);

                llVideo.setBackgroundColor(getActivity().getResources().getColor(R.color.v_blue));
                imVideo.setImageResource(R.mipmap.tab_video_choose);
                tvVideo.setTextColor(getActivity().getResources().getColor(R.color.white));
                videoTabLine.setImageResource(R.color.v_blue);

                llVideo.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void refreshBookMarkList() {
        // A null result leaves the adapter's previous data in place; otherwise the list is shown
        // in the reverse of the order the database returns.
        bookMarkList = DBAdapter.getInstance(getActivity().getApplicationContext()).getBookMarkList(mBookId);

        if (bookMarkList != null) {
            Collections.reverse(bookMarkList);
            bookAdapter.setmData(bookMarkList);
            bookAdapter.notifyDataSetChanged();
        }
    }

    public void refreshNoteList() {
        // Notes are sorted by NoteBean's natural ordering, and the host is told through
        // refreshNote; both happen only for a non-null result.
        noteList = DBAdapter.getInstance(getActivity().getApplicationContext()).getNoteList(mUserId, mBookId);
        if (noteList != null) {
            Collections.sort(noteList);
            noteAdapter.setmData(noteList);
            noteAdapter.notifyDataSetChanged();
            if (catalogFragmentCallback != null) {
                catalogFragmentCallback.refreshNote();
            }
        }
    }

    public void refreshVideoList() {
        InputStream input = null;
        try {
            // Reads video.xml from the folder named after the book id under ReaderUtil.rootPath; a
            // null file skips parsing.
            File videoCatalog = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, File.separator + mBookId + File.separator + "video.xml");
            if (videoCatalog != null) {
                input = new FileInputStream(videoCatalog);
                vcList = VideoParse.getInstance().readFromXml(input, mBookId);
                List<VideoBean> downloadVideoList = DBAdapter.getInstance(getActivity()).getVideoBeanData(mBookId);
                if (downloadVideoList != null) {
                    rootList = new ArrayList<VideoBean>();
                    VideoBean parentBean = null;
                    // Each parsed entry takes the first download record with the same path,
                    // copying its status and sizes and marking it checked and unclickable. The
                    // record is then removed so it cannot match another entry.
                    for (int i = 0; i < vcList.size(); i++) {
                        VideoBean bean = vcList.get(i);
                        for (int j = 0; j < downloadVideoList.size(); j++) {
                            if (downloadVideoList.get(j).path.equals(bean.path)) {
                                // Starts a new root at the first matched entry and whenever a
                                // match has a different parent object; matches A(parent P), B(P),
                                // C(Q) give rootList [A, C].
                                if (parentBean == null) {
                                    parentBean = bean;
                                    rootList.add(parentBean);
                                } else if (parentBean.parent != bean.parent) {
                                    rootList.add(bean);
                                    parentBean = bean;
                                }
                                bean.downLoadStatus = downloadVideoList.get(j).downLoadStatus;
                                bean.videoSize = downloadVideoList.get(j).videoSize;
                                bean.completeSize = downloadVideoList.get(j).completeSize;
                                bean.isCheck = true;
                                bean.isClickalbe = false;
                                downloadVideoList.remove(j);
                                break;
                            }
                        }
                    }
                    // Parent nodes are re-evaluated after every child's state is copied, so they
                    // reflect the merged download records.
                    for (VideoBean bean : rootList) {
                        VideoUtil.setParentNodeChecked(bean, false);
                    }
                    setVideoAllCheck();
                    // The adapter receives vcList only inside this branch, so it is filled only
                    // when the download-record query returns a non-null list.
                    videoAdapter.setmData((ArrayList<VideoBean>) vcList);
                    videoAdapter.notifyDataSetChanged();
                }
            }
            // With no videos the all-check row cannot be tapped.
            if (vcList == null || vcList.size() == 0) {
                rlVideoAllCheck.setClickable(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 将目录列表转换为树形结构
     *
     * @param catalogList
     * @return
     */
    private ArrayList<CatalogBean> createTreeCatalog(ArrayList<CatalogBean> catalogList) {

        // Placeholder root whose children become the top level; it is not returned itself.
        CatalogBean root = new CatalogBean(null, null, 0, null, 1);
        for (int i = 0; i < catalogList.size(); i++) {
            CatalogBean catalogItem = catalogList.get(i);
            // The "-" separated parts of _id give the path; an _id with no "-", including an empty
            // one, makes the item top-level.
            String[] _ids = catalogItem._id.split("-");
            if (_ids.length == 1) {
                root.addChild(catalogItem);
            } else if (_ids.length > 1) {
                boolean hasAddCatalog = false;
                CatalogBean currPoint = root;
                CatalogBean resultCurrPoint = currPoint;
                // Walks down through the child getChild returns for each part but the last,
                // keeping the last node reached in resultCurrPoint. For "2-1-3" it visits root,
                // then node "2", then node "1" and adds the item under "1".
                for (int y = 0; y < _ids.length - 1 && currPoint != null; y++) {
                    resultCurrPoint = currPoint;    // 将本层结果值存储
                    currPoint = currPoint.getChild(_ids[y], catalogItem.type);
                    hasAddCatalog = true;
                }
                if (currPoint == null && !hasAddCatalog) {  // 没有循环添加过
                    continue;
                } else {
                    // If a lookup returns null partway, the item attaches to the deepest node
                    // found; if "2" is missing, "2-1-3" becomes top-level. Parents must appear
                    // earlier in the list than their children.
                    if (currPoint != null) {
                        resultCurrPoint = currPoint;
                    }
                    resultCurrPoint.addChild(catalogItem);
                }
            }
        }
        // Only top-level nodes are returned; deeper nodes are reached through each node's
        // childList.
        return root.childList;
    }

    private void createTreeCatalogView() {
        for (int i = 0; i < catalogList.size(); i++) {
            View view = createItemCatalog(i, catalogList.get(i));
            // Registers each row under its "id_type" key so setCatalogBean and setCatalogChoose
            // can find it.
            catalogView.put(catalogList.get(i).id + "_" + catalogList.get(i).type, view);
            llCatalogContainer.addView(view);
        }
    }

    private View createItemCatalog(int position, final CatalogBean item) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Inflated against the container for its layout params but not attached; the caller adds
        // it.
        final View convertView = mInflater.inflate(R.layout.adapter_catalog, llCatalogContainer, false);
        final ImageView imArrowRight = (ImageView) convertView.findViewById(R.id.im_arrow_right);
        final TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        final ImageView imExpand = (ImageView) convertView.findViewById(R.id.im_expand);
        ImageView imDivider = (ImageView) convertView.findViewById(R.id.im_divider);
        final LinearLayout llContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
        // The divider's tag holds the "id_type" key, the row's tag its layer, and the expand
        // icon's tag its expanded flag; setCatalogChoose reads all three.
        imDivider.setTag(item.id + "_" + item.type);

        convertView.setTag(item.layer);
        imExpand.setTag(item.isExpand);

        // Layers 2 to 4 get their own backgrounds; other layers keep the layout's background and
        // only set the divider colour.
        switch (item.layer) {
            case 2:
                convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer3_bg));
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
                break;
            case 3:
                convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer4_bg));
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
                break;
            case 4:
                convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer4_bg));
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                break;
            default:
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
                break;
        }

        String tryRead = "[试读]";
        String catalogName = "";
        // Preview entries get the tryRead prefix; a preview entry with null content keeps an empty
        // name.
        if (item.isPreview == 1) {
            if (item.content != null) {
                catalogName = tryRead + " " + ReaderUtil.FilterSpace(item.content);
            }
        } else {
            catalogName = ReaderUtil.FilterSpace(item.content);
        }

        // Every occurrence of the tryRead marker is coloured red; Pattern.quote makes its brackets
        // match literally instead of as a character class.
        if (catalogName.indexOf(tryRead) != -1) {
            SpannableString s = new SpannableString(catalogName);
            // 将"[试读]"标记为红色
            Pattern p = Pattern.compile(Pattern.quote(tryRead));
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvName.setText(s);
        } else {
            tvName.setText(catalogName);
        }

        // The expand icon appears only for entries that have children.
        if (item.childList != null && item.childList.size() > 0) {
            imExpand.setVisibility(View.VISIBLE);
        } else {
            imExpand.setVisibility(View.GONE);
        }
        imExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing removes child rows from the container, but their map entries stay
                // until the next expand replaces them. A top-level row returns to white background
                // and black text.
                if (item.isExpand) {
                    imExpand.setImageResource(R.mipmap.card_more_ic);
                    llContainer.removeAllViews();
                    if (item.layer == 1) {
                        convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                        tvName.setTextColor(getActivity().getResources().getColor(R.color.black));
                    }
                } else {
                    // Expanding inflates fresh child rows collapsed and replaces their map
                    // entries, so the map always points at the live views; a top-level row
                    // switches to the expanded colours.
                    ArrayList<CatalogBean> childList = item.childList;
                    for (int i = 0; i < childList.size(); i++) {
                        childList.get(i).isExpand = false;
                        View view = createItemCatalog(i, childList.get(i));
                        catalogView.put(childList.get(i).id + "_" + childList.get(i).type, view);
                        llContainer.addView(view);
                    }
                    imExpand.setImageResource(R.mipmap.card_close_ic);
                    if (item.layer == 1) {
                        convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_expand));
                        tvName.setTextColor(getActivity().getResources().getColor(R.color.white));
                    }
                }
                // New child rows are drawn unselected, so the selection is re-applied, falling
                // back to the current bean's key when nothing is stored yet.
                View clickView = catalogView.get("nowClickView");
                if (clickView != null)
                    setCatalogChoose(clickView, true);
                else if (currentCatalogBean != null) {
                    clickView = catalogView.get(currentCatalogBean.id + "_" + currentCatalogBean.type);
                    if (clickView != null) {
                        setCatalogChoose(clickView, true);
                        catalogView.put("nowClickView", clickView);
                    }
                }
                // The flag is flipped only after the branch above used the old value, and the tag
                // is updated so setCatalogChoose sees the new state.
                item.isExpand = !item.isExpand;
                imExpand.setTag(item.isExpand);
            }
        });

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imArrowRight.getLayoutParams();
        // Indents the arrow by 15 dp per layer, so a layer 2 row gets 30 dp converted to pixels.
        param.leftMargin = item.layer * Utility.dip2pix(getActivity().getApplicationContext(),
                15);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers the tapped row so the host's later setCatalogBean call can mark it.
                clickCatalog = v;
                if (catalogFragmentCallback != null) {
                    // Sends a new bean built from five of the item's fields, with isPreview set
                    // from fileType and fileName copied; other fields are not carried over.
                    CatalogBean catalogBean = new CatalogBean(item._id, item.id, item.layer, item.content, item.type);
                    catalogBean.isPreview = fileType; // 设置是否为试读文件
                    catalogBean.fileName = item.fileName;
                    catalogFragmentCallback.clickCatalog(catalogBean);
                }
            }
        });
        return convertView;
    }

    public List<VideoBean> getVideoList() {
        return vcList;
    }

    public void setVideoAllCheck() {
        // Case by case: if the flag is already set it is cleared and the box disabled. Otherwise
        // all checked and all clickable gives selected with the flag set. Not all checked gives a
        // plain, tappable box. All checked but not all clickable gives the disabled state.
        if (!isAllCheck && (!VideoUtil.isAllCheck(vcList) || VideoUtil.isAllCheckClickAble(vcList))) {
            if (VideoUtil.isAllCheck(vcList) && VideoUtil.isAllCheckClickAble(vcList)) {
                isAllCheck = true;
                videoAllCheck.setImageResource(R.mipmap.v_checkbox_selected);
                rlVideoAllCheck.setClickable(true);
            } else {
                videoAllCheck.setImageResource(R.mipmap.v_checkbox);
                rlVideoAllCheck.setClickable(true);
            }
        } else {
            isAllCheck = false;
            videoAllCheck.setImageResource(R.mipmap.v_checkbox_disabled);
            rlVideoAllCheck.setClickable(false);
        }
    }

    public void notifyUpdateVideoCatalog(VideoBean bean) {
        // Removing a bean from the checked list stops a later download-all from queuing it again.
        if (videoAdapter.getCheckedList().contains(bean)) {
            videoAdapter.getCheckedList().remove(bean);
        }
        videoAdapter.notifyDataSetChanged();
    }

    public void notifyUpdateVideoAllCheck(boolean isAllCheck) {
        // Updates only the icon and the flag; the row's clickability and the download button are
        // left unchanged.
        if (isAllCheck) {
            videoAllCheck.setImageResource(R.mipmap.v_checkbox_selected);
        } else {
            videoAllCheck.setImageResource(R.mipmap.v_checkbox);
        }
        this.isAllCheck = isAllCheck;
    }

    public void notifyVideoDelete(VideoBean bean) {
        if (vcList != null) {
            for (int i = 0; i < vcList.size(); i++) {
                VideoBean videoBean = vcList.get(i);
                // Only the first entry with the same path is reset to status 0, unchecked and
                // clickable, so it can be chosen for download again.
                if (bean.path.equals(videoBean.path)) {
                    videoBean.downLoadStatus = 0;
                    videoBean.isCheck = false;
                    videoBean.isClickalbe = true;
                    break;
                }
            }
            // Parent check state is recomputed only from the roots recorded when the video list
            // was loaded.
            for (VideoBean root : rootList) {
                VideoUtil.setParentNodeChecked(root, false);
            }
            setVideoAllCheck();
            videoAdapter.notifyDataSetChanged();
        }
    }

    private void setCatalogChoose(View view, boolean isChoose) {
        ImageView imDivider = (ImageView) view.findViewById(R.id.im_divider);
        // The row's key from the divider tag redirects a stale view, detached by collapsing, to
        // the live row now in the map.
        String id = (String) imDivider.getTag();
        if (view != catalogView.get(id) && catalogView.get(id) != null)
            view = catalogView.get(id);
        ImageView imArrowRight = (ImageView) view.findViewById(R.id.im_arrow_right);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        ImageView imExpand = (ImageView) view.findViewById(R.id.im_expand);
        // Reads the tags set in createItemCatalog; the unboxing casts need them to be present.
        boolean isExpand = (boolean) imExpand.getTag();
        if (isChoose) {
            imArrowRight.setVisibility(View.VISIBLE);
            tvName.setTextColor(getActivity().getResources().getColor(R.color.book_mark_text));
        } else {
            imArrowRight.setVisibility(View.INVISIBLE);
            // An unselected expanded top-level row keeps white text to match its expanded
            // background, and every other unselected row is drawn black.
            if ((int) view.getTag() == 1) {
                if (isExpand) {
                    tvName.setTextColor(getActivity().getResources().getColor(R.color.white));
                } else {
                    tvName.setTextColor(getActivity().getResources().getColor(R.color.black));
                }
            } else {
                tvName.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }
    }
}
