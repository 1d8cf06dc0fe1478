/*
 * Shows a book's table of contents, bookmarks and notes as three switchable tabs. onCreateView
 * binds the views and adapters through init, then onActivityCreated loads the flat chapter list
 * for the book id, nests it into a tree by splitting each _id on "-", and renders only the
 * top-level rows; deeper rows are inflated when their parent is expanded. Bookmarks and notes are
 * read from the local database for the logged-in user. Taps go out through
 * CatalogFragmentInterface, and setCatalogBean marks the current chapter using the shared
 * catalogView map, so it needs onActivityCreated to have run first.
 */
package com.elnelio.reader.catalog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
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

import com.elnelio.BaseApplication;
import com.elnelio.common.base.BaseFragment;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.unity.SyncDataUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookMarkBean;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogFragment  extends BaseFragment {

    public NBSTraceUnit _nbs_trace;

    private View layoutView;
    private ListView lvBookmark, lvNote;
    /**
     * Tab headers; clicking one switches the visible pane through showView.
     */
    private RelativeLayout llCatalog, llBookmark, llNote;

    private ImageView catalogTabLine, bookmarkTabLine, noteTabLine;


    private BookMarkAdapter bookAdapter;
    private NoteAdapter noteAdapter;

    /**
     * Kept as the same list object the adapter holds, so a clicked position indexes straight into
     * it.
     */
    private List<BookMarkBean> bookMarkList;
    /**
     * Sorted by NoteBean's natural order; list positions index into it the same way as for
     * bookmarks.
     */
    private ArrayList<NoteBean> noteList;

    private CatalogFragmentInterface catalogFragmentCallback;
    private LinearLayout llCatalogContainer;
    private ScrollView slCatalog;
    /**
     * After onActivityCreated this holds only the top-level tree nodes, with deeper chapters
     * reachable through childList.
     */
    private ArrayList<CatalogBean> catalogList;
    /**
     * Flat copy made before tree building, so bookmark lookups can match chapters at any depth.
     */
    private ArrayList<CatalogBean> originalCatalogList;

    private CatalogBean currentCatalogBean;
    /**
     * Row view the user just tapped; setCatalogBean uses it once and then clears it.
     */
    private View clickCatalog;

    /**
     * Copied into isPreview of the chapter bean sent when a catalog row is tapped.
     */
    private int fileType;
    private RelativeLayout rlNote;
    private String mBookId;

    private TextView tvCatalog, tvBookMark, tvNote;
    public static final int SHOW_VIEW_CATALOG = 0;
    public static final int SHOW_VIEW_BOOKMARK = 1;
    public static final int SHOW_VIEW_NOTE = 2;
    /**
     * One of the SHOW_VIEW_* values; the tab click handlers use it to ignore taps on the tab
     * already shown.
     */
    private int currentFocus = 0;
    private Button syncNote;
    /**
     * Passed to SyncDataUtil when the sync button uploads notes; message codes other than the one
     * handled below are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // note list uploaded
                case 6:
                    refreshNoteList();
                    break;

            }
        }
    };

    /**
     * Used when the framework re-creates the fragment; book id and file type then come from the
     * saved state in onActivityCreated.
     */
    public CatalogFragment() {
    }

    public CatalogFragment(String bookId, int fileType) {
        this.mBookId = bookId;
        this.fileType = fileType;
    }


    public CatalogBean getCurrentCatalogBean() {
        return currentCatalogBean;
    }

    /**
     * Swaps the given bean for the tree's own instance with the same id and type, if catalogList
     * holds one. Only top-level nodes are searched, so a nested chapter keeps the passed bean. It
     * then moves the arrow mark from the previously marked row to the new one.
     */
    public void setCatalogBean(CatalogBean catalogBean) {
        for (CatalogBean item : catalogList) {
            if (item.id.equals(catalogBean.id) && item.type == catalogBean.type) {
                catalogBean = item;
                break;
            }
        }
        currentCatalogBean = catalogBean;
        View view = clickCatalog;
        // The selection did not come from a row tap, so the row is found by its "id_type" key, for
        // example "3_1"; a collapsed child has no rendered row and gets no mark.
        if (view == null) {
            view = catalogView.get(currentCatalogBean.id + "_" + currentCatalogBean.type);
        }
        View oldClickView = catalogView.get("nowClickView");
        if (oldClickView != null) {
            setCatalogChoose(oldClickView, false);
        }
        if (view != null) {
            setCatalogChoose(view, true);
        }
        // Stored even when null, so the next call has nothing to unmark.
        catalogView.put("nowClickView", view);

        // Cleared so a later selection that does not come from a tap cannot reuse a stale row.
        clickCatalog = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catalog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity does not implement the interface, the callback stays null and every
        // tap only updates this fragment.
        if (activity instanceof CatalogFragmentInterface) {
            catalogFragmentCallback = (CatalogFragmentInterface) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.elnelio.reader.catalog.CatalogFragment", container);
        // Inflated without a parent, then init binds every view and adapter before any list is
        // loaded.
        layoutView = inflater.inflate(R.layout.fragment_catalog, null);
        init();

        View result = layoutView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.elnelio.reader.catalog.CatalogFragment");
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A re-created fragment loses its constructor arguments, so they are restored here from
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mBookId = savedInstanceState.getString("bookId");
            fileType = savedInstanceState.getInt("fileType");
        }

        catalogList = ReaderUtil.getCatalogListByBookId1(mBookId);
        // The copy must be taken before createTreeCatalog, which replaces catalogList with the
        // top-level nodes only.
        originalCatalogList = new ArrayList<>(catalogList);


        catalogList = createTreeCatalog(catalogList);

        createTreeCatalogView();

        // Both refreshes use the adapters created in init, so onCreateView must have run first.
        refreshBookMarkList();
        refreshNoteList();

        showView(SHOW_VIEW_CATALOG);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("bookId", mBookId);
        outState.putInt("fileType", fileType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds views, creates the adapters and installs every listener; it must run before the
     * refresh methods or showView.
     */
    public void init() {
        lvBookmark = (ListView) layoutView.findViewById(R.id.lv_bookmark);
        lvNote = (ListView) layoutView.findViewById(R.id.lv_note);
        llCatalog = (RelativeLayout) layoutView.findViewById(R.id.ll_catalog);
        llBookmark = (RelativeLayout) layoutView.findViewById(R.id.ll_bookmark);
        llNote = (RelativeLayout) layoutView.findViewById(R.id.ll_note);

        catalogTabLine = (ImageView) layoutView.findViewById(R.id.catalog_tab_line);
        bookmarkTabLine = (ImageView) layoutView.findViewById(R.id.bookmark_tab_line);
        noteTabLine = (ImageView) layoutView.findViewById(R.id.note_tab_line);

        rlNote = (RelativeLayout) layoutView.findViewById(R.id.rl_note);
        tvCatalog = (TextView) layoutView.findViewById(R.id.tv_catalog);
        tvBookMark = (TextView) layoutView.findViewById(R.id.tv_bookmark);
        tvNote = (TextView) layoutView.findViewById(R.id.tv_note);

        llCatalogContainer = (LinearLayout) layoutView.findViewById(R.id.ll_catalog_container);
        slCatalog = (ScrollView) layoutView.findViewById(R.id.sl_catalog_container);

        bookAdapter = new BookMarkAdapter(getActivity());
        lvBookmark.setAdapter(bookAdapter);

        noteAdapter = new NoteAdapter(getActivity());
        lvNote.setAdapter(noteAdapter);

        syncNote = (Button) layoutView.findViewById(R.id.sync_note);

        llCatalog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clicking the tab already shown returns early, but the click is still reported to
                // both tracking calls.
                if (currentFocus == SHOW_VIEW_CATALOG) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showView(SHOW_VIEW_CATALOG);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llBookmark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (currentFocus == SHOW_VIEW_BOOKMARK) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showView(SHOW_VIEW_BOOKMARK);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (currentFocus == SHOW_VIEW_NOTE) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Notes are reloaded before the tab is shown, so notes added while reading appear.
                refreshNoteList();
                showView(SHOW_VIEW_NOTE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        lvBookmark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (catalogFragmentCallback != null) {
                    CatalogBean temp = null;
                    // A bookmark stores only an article id and type, so it is matched against the
                    // flat list to find a chapter at any depth; if nothing matches, a toast is
                    // shown instead.
                    for (CatalogBean item : originalCatalogList) {
                        if (item.id.equals(bookMarkList.get(position).getArticleId()) && item.type == bookMarkList.get(position).getArticleType()) {
                            temp = item;
                            break;
                        }
                    }

                    if (temp == null) {
                        Toast.makeText(CatalogFragment.this.getActivity().getApplicationContext(), R.string.bookmark_error, Toast.LENGTH_SHORT).show();
                    } else {
                        catalogFragmentCallback.clickCatalog(temp);
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        lvNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (catalogFragmentCallback != null) {
                    // The null check only catches a null element stored in the list.
                    NoteBean temp = noteList.get(position);

                    if (temp == null) {
                        Toast.makeText(CatalogFragment.this.getActivity().getApplicationContext(), R.string.highlight_error, Toast.LENGTH_SHORT).show();
                    } else {
                        catalogFragmentCallback.clickNote(temp);
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });


        syncNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Uploads the note list; the handler reloads the notes when it gets the completion
                // message.
                SyncDataUtil.getInstance(getActivity()).uploadNoteList(true,mHandler);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Records the tab before the isAdded check, so a call while detached still changes the focus
     * the tab click handlers compare against. It shows one of three panes, colours that tab's
     * label with color_22ceb3, and shows its underline; the note pane toggled is the rlNote
     * container, not lvNote itself.
     */
    private void showView(int id) {
        currentFocus = id;
        if (!isAdded()) {
            return;
        }

        switch (id) {
            case SHOW_VIEW_CATALOG:
                slCatalog.setVisibility(View.VISIBLE);
                lvBookmark.setVisibility(View.GONE);
                rlNote.setVisibility(View.GONE);

                tvCatalog.setTextColor(getActivity().getResources().getColor(R.color.color_22ceb3));
                catalogTabLine.setVisibility(View.VISIBLE);

                tvBookMark.setTextColor(getActivity().getResources().getColor(R.color.txt_hint));
                bookmarkTabLine.setVisibility(View.GONE);

                tvNote.setTextColor(getActivity().getResources().getColor(R.color.txt_hint));
                noteTabLine.setVisibility(View.GONE);
                break;
            case SHOW_VIEW_BOOKMARK:

                slCatalog.setVisibility(View.GONE);
                lvBookmark.setVisibility(View.VISIBLE);
                rlNote.setVisibility(View.GONE);

                tvCatalog.setTextColor(getActivity().getResources().getColor(R.color.txt_hint));
                catalogTabLine.setVisibility(View.GONE);

                tvBookMark.setTextColor(getActivity().getResources().getColor(R.color.color_22ceb3));
                bookmarkTabLine.setVisibility(View.VISIBLE);

                tvNote.setTextColor(getActivity().getResources().getColor(R.color.txt_hint));
                noteTabLine.setVisibility(View.GONE);
                break;

            case SHOW_VIEW_NOTE:

                slCatalog.setVisibility(View.GONE);
                lvBookmark.setVisibility(View.GONE);
                rlNote.setVisibility(View.VISIBLE);

                tvCatalog.setTextColor(getActivity().getResources().getColor(R.color.txt_hint));
                catalogTabLine.setVisibility(View.GONE);

                tvBookMark.setTextColor(getActivity().getResources().getColor(R.color.txt_hint));
                bookmarkTabLine.setVisibility(View.GONE);

                tvNote.setTextColor(getActivity().getResources().getColor(R.color.color_22ceb3));
                noteTabLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host activity. clickCatalog is called for catalog rows and bookmarks,
     * clickNote for notes, and refreshNote after each note reload that returns a list.
     */
    public interface CatalogFragmentInterface {
        void clickCatalog(CatalogBean catalog);

        void refreshNote();

        void clickNote(NoteBean noteBean);
    }

    public void refreshBookMarkList() {
        // Bookmarks are looked up by book id and the logged-in user's UID, and the database order
        // is then reversed.
        bookMarkList = DatabaseHelper.getInstance().bookMarkDao().getBookMarkLists(mBookId, UserService.getInstance().getLoginUser().getUID());
        Collections.reverse(bookMarkList);
        if (bookMarkList == null) {
            return;
        }
        bookAdapter.setmData(bookMarkList);
        bookAdapter.notifyDataSetChanged();
    }

    public void refreshNoteList() {
        //去本地查询所有笔记
        noteList = (ArrayList<NoteBean>) DatabaseHelper.getInstance().noteDao().getNoteList(UserService.getInstance().getLoginUser().getUserName(), mBookId);
        if (noteList == null) {
            return;
        }
        Collections.sort(noteList);
        noteAdapter.setmData(noteList);
        noteAdapter.notifyDataSetChanged();
        // The host is told after every note reload that returns a list, including reloads started
        // by a finished upload.
        if (catalogFragmentCallback != null) {
            catalogFragmentCallback.refreshNote();
        }
    }

    /**
     * Maps "id_type" keys to rendered catalog rows, plus the "nowClickView" entry for the marked
     * row. Collapsing a node leaves its children's entries in place; expanding it again overwrites
     * them with the new views.
     */
    private Map<String, View> catalogView = new HashMap<>();


    //     转成树结构
    private ArrayList<CatalogBean> createTreeCatalog(ArrayList<CatalogBean> datas) {
        // Sentinel parent, never shown; its childList becomes the top-level list. Going by the
        // constructor call in row taps, it has layer 0 and type 1.
        CatalogBean root = new CatalogBean(null, null, 0, null, 1);
        for (int i = 0; i < datas.size(); i++) {
            CatalogBean data = datas.get(i);
            // Each "-" segment except the last names an ancestor. For "2-3-1", the loop looks up
            // child "2" of the root with the entry's type, then child "3" of that node, and adds
            // the entry there. Because lookups only see nodes already added, parents must come
            // before their children in the list. An _id made only of dashes splits to an empty
            // array and is dropped.
            String[] ids = data._id.split("-");
            if (ids.length == 1) {
                root.addChild(data);
            } else if (ids.length > 1) {
                CatalogBean temp = root;
                CatalogBean preTemp = temp;
                boolean isAdd = false;
                for (int j = 0; j < ids.length - 1; j++) {
                    if (temp == null) {
                        break;
                    }
                    preTemp = temp;
                    temp = temp.getChild(ids[j], data.type);
                    isAdd = true;
                }
                if (temp == null && !isAdd) {
                    continue;
                }
                // parent not found: attach to the deepest ancestor reached
                if (temp == null) {
                    // For example, if "2" exists but has no child "3", then "2-3-1" is attached
                    // under "2".
                    temp = preTemp;
                }
                temp.addChild(data);
            }
        }
        return root.childList;
    }

    /**
     * Renders only the top-level nodes and registers each one by its "id_type" key so
     * setCatalogBean can find it.
     */
    private void createTreeCatalogView() {

        for (int i = 0; i < catalogList.size(); i++) {
            View childView = createItemCatalog(i, catalogList.get(i));
            catalogView.put(catalogList.get(i).id + "_" + catalogList.get(i).type, childView);
            llCatalogContainer.addView(childView);
        }
    }

    private View createItemCatalog(int position, final CatalogBean item) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Layer 1 rows use the first-level layout; every other layer uses the second-level layout.
        if (item.layer == 1) {
            view = inflater.inflate(R.layout.adapter_catalog, llCatalogContainer, false);
        } else {
            view = inflater.inflate(R.layout.adapter_second_catalog, llCatalogContainer, false);
        }

        final ImageView arrow = (ImageView) view.findViewById(R.id.im_arrow_right);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        final ImageView imExpand = (ImageView) view.findViewById(R.id.im_expand);
        ImageView imDivider = (ImageView) view.findViewById(R.id.im_divider);
        final LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_container);


        // Tags record the row's key, its layer and its expand state for code that reads the views.
        arrow.setTag(item.id + "_" + item.type);

        view.setTag(item.layer);
        imExpand.setTag(item.isExpand);

        String title;
        // Preview chapters get the preview marker in front of the title; a preview chapter with
        // null content gets an empty title.
        if (item.isPreview == 1) {
            if (item.content != null) {
                title = "[试读] " + ReaderUtil.FilterSpace(item.content);
            } else {
                title = "";
            }
        } else {
            title = ReaderUtil.FilterSpace(item.content);
        }

        // A title containing the marker has each occurrence coloured red and is set as plain text,
        // so HTML in such a title is not parsed. With the prefix added above, the span covers
        // characters 0 to 4. Any other non-empty title is parsed as HTML.
        if (title.indexOf("[试读]") != -1) {
            SpannableString s = new SpannableString(title);
            Pattern p = Pattern.compile(Pattern.quote("[试读]"));
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            name.setText(s);
        } else if (StringUtils.isEmpty(title)) {
            name.setText("");
        } else {
            Spanned spanned = Html.fromHtml(title);
            name.setText(spanned);
        }


        // The expand toggle is only shown for nodes that have children.
        if (item.childList == null || item.childList.size() <= 0) {
            imExpand.setVisibility(View.GONE);
        } else {
            imExpand.setVisibility(View.VISIBLE);
        }

        // Collapsing removes the child rows. Expanding builds one row per child, resets each child
        // to collapsed so grandchildren are hidden, and registers it in catalogView. The current
        // chapter is marked again afterwards because its row may have just been created. The flag
        // is flipped last.
        imExpand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (item.isExpand) {
                    imExpand.setImageResource(R.mipmap.reader_card_more_ic);
                    llContainer.removeAllViews();
                } else {
                    ArrayList<CatalogBean> temp = item.childList;

                    for (int i = 0; i < temp.size(); i++) {
                        temp.get(i).isExpand = false;
                        View childView = createItemCatalog(i, temp.get(i));
                        catalogView.put(temp.get(i).id + "_" + temp.get(i).type, childView);
                        llContainer.addView(childView);
                    }
                    imExpand.setImageResource(R.mipmap.reader_card_close_ic);
                }

                // re-mark the current chapter, its view may have just been created
                if (currentCatalogBean != null) {
                    View temp = catalogView.get(currentCatalogBean.id + "_" + currentCatalogBean.type);
                    if (temp != null) {
                        setCatalogChoose(temp, true);
                        catalogView.put("nowClickView", temp);
                    }
                }
                item.isExpand = !item.isExpand;
                imExpand.setTag(item.isExpand);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        // Indents the arrow by 15dp per layer, so a layer 2 row gets 30dp converted to pixels;
        // this is skipped when the fragment is detached.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        if (getActivity() != null)
            params.leftMargin = (item.layer) * DeviceUtil.dip2px(15);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Remembered so setCatalogBean can mark this exact row when the selection comes
                // back.
                clickCatalog = view;
                if (catalogFragmentCallback != null) {
                    // The host gets a fresh bean rather than the tree node, with isPreview set
                    // from the fragment's fileType and the file name copied.
                    CatalogBean temp = new CatalogBean(item._id, item.id, item.layer, item.content, item.type);
                    temp.isPreview = fileType;
                    temp.fileName = item.fileName;
                    catalogFragmentCallback.clickCatalog(temp);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        return view;
    }

    /**
     * The arrow is the selection mark; INVISIBLE keeps its space, so the row text does not shift.
     */
    private void setCatalogChoose(View catalog, boolean isCheck) {
        final ImageView arrow = (ImageView) catalog.findViewById(R.id.im_arrow_right);
        if (isCheck) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog left by a note upload; exceptions are printed and swallowed
        // so teardown continues.
        try {
            SyncDataUtil.getInstance(BaseApplication.getInstance()).dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initView() {

    }

    /**
     * This and the following lifecycle overrides only wrap the superclass call with the monitoring
     * agent's begin and end notifications for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.elnelio.reader.catalog.CatalogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.elnelio.reader.catalog.CatalogFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.elnelio.reader.catalog.CatalogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.elnelio.reader.catalog.CatalogFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
