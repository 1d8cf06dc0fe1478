/*
 * Shows a multi-level tree of WorkAnalyseBean.TypeListBean nodes as one flat RecyclerView list, in
 * which the children of an expanded node sit right after it. onBindViewHolder fills the texts,
 * picks which connector images (imageView1, imageView3) show from the row's position, and shows
 * one of four level icons whose drawable depends on expand state and children. A row click calls
 * dispatchClick, which edits the shared datas list and each node's isExpand flag, notifies the
 * inserted or removed range and asks the listener to scroll, after which the click handler redraws
 * the clicked row. On collapse, removeAllChildren walks expanded descendants recursively and adds
 * every removed row to the field size, which dispatchClick resets first and reads afterwards.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.WorkAnalyseBean;
import com.tortetec.exam.teacher.utis.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.MyViewHolder> {
    //列表数据
    private List<WorkAnalyseBean.TypeListBean> datas;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Number of rows removed by the current collapse; dispatchClick sets it to 0 and
     * removeAllChildren adds to it at each level of its recursion.
     */
    int size=0;
    /**
     * Told which list index to scroll to after an expand or collapse; may be null, and every call
     * checks for that first.
     */
    private SelectCategoryAdapter.OnScrollToListener onScrollToListener;

    /**
     * Starts with an empty list, so getItemCount is 0 until data is supplied.
     */
    public TreeAdapter(Context context,SelectCategoryAdapter.OnScrollToListener onScrollToListener) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
        this.onScrollToListener = onScrollToListener;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the rows directly.
     */
    public List<WorkAnalyseBean.TypeListBean> getDatas() {
        return datas;
    }

    /**
     * Only swaps the reference; nothing is notified here, so the caller must trigger the
     * RecyclerView refresh.
     */
    public void setDatas(List<WorkAnalyseBean.TypeListBean> datas) {
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives correct layout params while letting
        // RecyclerView attach the view itself.
        View view = layoutInflater.inflate(R.layout.tree_item_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    //只显示第一层的图标
    private void show1(MyViewHolder holder){
        holder.imageView21.setVisibility(View.VISIBLE);
        holder.imageView22.setVisibility(View.GONE);
        holder.imageView23.setVisibility(View.GONE);
        holder.imageView24.setVisibility(View.GONE);
    }
    //只显示第二层的图标
    private void show2(MyViewHolder holder){
        holder.imageView21.setVisibility(View.GONE);
        holder.imageView22.setVisibility(View.VISIBLE);
        holder.imageView23.setVisibility(View.GONE);
        holder.imageView24.setVisibility(View.GONE);
    }
    //只显示第三层的图标
    private void show3(MyViewHolder holder){
        holder.imageView21.setVisibility(View.GONE);
        holder.imageView22.setVisibility(View.GONE);
        holder.imageView23.setVisibility(View.VISIBLE);
        holder.imageView24.setVisibility(View.GONE);
    }
    //只显示第四层的图标
    private void show4(MyViewHolder holder){
        holder.imageView21.setVisibility(View.GONE);
        holder.imageView22.setVisibility(View.GONE);
        holder.imageView23.setVisibility(View.GONE);
        holder.imageView24.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //获取一个列表项
        final WorkAnalyseBean.TypeListBean item = datas.get(position);
        // The name goes through Html.fromHtml, so markup in it is rendered rather than shown as
        // raw tags.
        holder.title.setText(Html.fromHtml(item.getName()));
        // Example: num 12, scoreAvg 8.5 and masteryDegree 70 give the texts 共12题, 平均分:8.5分 and
        // 掌握程度:70%.
        holder.total_subject_num.setText("共"+item.getNum()+"题");
        holder.answer_right_num .setText("平均分:"+item.getScoreAvg()+"分");
        holder.right_rate.setText("掌握程度:"+item.getMasteryDegree()+"%");

        //控制竖线的显示或者隐藏
        if (datas.size()==1){
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.INVISIBLE);
        } else {
            //第一条
            if (position==0){
                holder.imageView1.setVisibility(View.INVISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
            } else if (position==datas.size()-1){//最后一条
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.INVISIBLE);
            } else {//中间的竖线都是显示的
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
            }
        }
        //重置
        if(item.isExpand){
            if (item.getTypeLevel() == 1) {
                if (item.getChildren().size() == 0) {
                    holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                }
                show1(holder);
            } else if (item.getTypeLevel() == 2) {
                if (item.getChildren().size() == 0) {
                    holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                }
                show2(holder);
            } else if (item.getTypeLevel() == 3) {
                if (item.getChildren().size() == 0) {
                    holder.imageView23.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                }
                show3(holder);
            } else {
                holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                show4(holder);
            }
        }else if (!item.isExpand){
            if (item.getTypeLevel() == 1) {
                if (item.getChildren().size() == 0) {
                    holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
                }
                show1(holder);
            } else if(item.getTypeLevel() == 2){
                if (item.getChildren().size() == 0) {
                    holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                }
                show2(holder);
            } else if(item.getTypeLevel() == 3){
                if (item.getChildren().size() == 0) {
                    holder.imageView23.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView23.setImageResource(R.drawable.icon_classic_add_01);
                }
                show3(holder);
            } else {
                holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                show4(holder);
            }
        }
        // Overrides the position-based choice above for expanded level-1 rows: imageView1 hidden,
        // imageView3 shown, even when the row is the last one or the only one.
        if (item.getTypeLevel() ==1&&item.isExpand==true){
            LogUtil.e("enter in"+item.isExpand);
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
        }

        //添加item的点击事件
        holder.item_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The bind-time position can be stale, because expanding or collapsing rows above
                // shifts this row without rebinding it, so the current index is looked up from the
                // list. indexOf matches by equals and returns the first match.
                final int position = datas.indexOf(item);
                // dispatchClick changes the list and isExpand before anything here redraws; true
                // means this click has just expanded the item.
                boolean isExpand = dispatchClick(datas, item);
                if (isExpand) {
                    // After expanding, the first row hides imageView1; at any other position
                    // imageView1 is hidden only for level 1, and imageView3 is always shown.
                    // Levels 1 to 3 get the sub_02 drawable, and any other level gets
                    // icon_classic_04.
                    if (position==0){//第一条
                        holder.imageView1.setVisibility(View.INVISIBLE);
                        holder.imageView3.setVisibility(View.VISIBLE);
                        if (item.getTypeLevel() == 1) {
                            holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                            show1(holder);
                        } else if (item.getTypeLevel() == 2) {
                            holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                            show2(holder);
                        } else if (item.getTypeLevel() == 3) {
                            holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                            show3(holder);
                        } else {
                            holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                            show4(holder);
                        }
                    }else{
                        //控制竖线的显示或者隐藏
                        holder.imageView1.setVisibility(item.getTypeLevel() == 1 ? View.INVISIBLE : View.VISIBLE);
                        holder.imageView3.setVisibility(View.VISIBLE);
                        //切换图标
                        if (item.getTypeLevel() == 1) {
                            holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                            show1(holder);
                        } else if (item.getTypeLevel() == 2) {
                            holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                            show2(holder);
                        } else if (item.getTypeLevel() == 3) {
                            holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                            show3(holder);
                        } else {
                            holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                            show4(holder);
                        }
                    }
                } else {
                    // Only one row is left, so neither connector image is shown.
                    if (datas.size()==1){
                        //控制竖线的显示或者隐藏
                        holder.imageView1.setVisibility(View.INVISIBLE);
                        holder.imageView3.setVisibility(View.INVISIBLE);
                        //点击时强制更改图标
                        if (item.isExpand){
                            if (item.getTypeLevel() == 1) {
                                holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                                show1(holder);
                            } else if (item.getTypeLevel() == 2) {
                                holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                                show2(holder);
                            } else if (item.getTypeLevel() == 3) {
                                holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                                show3(holder);
                            } else {
                                holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                                show4(holder);
                            }
                        }else if (!item.isExpand){
                            if (item.getTypeLevel() == 1) {
                                if (item.getChildren().size() == 0) {
                                    holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                                } else {
                                    holder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
                                }
                                show1(holder);
                            } else if(item.getTypeLevel() == 2){
                                if (item.getChildren().size() == 0) {
                                    holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                                } else {
                                    holder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                                }
                                show2(holder);
                            } else if(item.getTypeLevel() == 3){
                                if (item.getChildren().size() == 0) {
                                    holder.imageView23.setImageResource(R.drawable.icon_classic_04);
                                } else {
                                    holder.imageView23.setImageResource(R.drawable.icon_classic_add_01);
                                }
                                show3(holder);
                            } else {
                                holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                                show4(holder);
                            }
                        }
                    }else {
                        // For the first of several rows, imageView1 is hidden and imageView3
                        // shown.
                        if(position==0){
                            //第一条
                            holder.imageView1.setVisibility(View.INVISIBLE);
                            holder.imageView3.setVisibility(View.VISIBLE);
                            //点击时强制更改图标
                            if (item.isExpand){
                                if (item.getTypeLevel() == 1) {
                                    holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                                    show1(holder);
                                } else if (item.getTypeLevel() == 2) {
                                    holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                                    show2(holder);
                                } else if (item.getTypeLevel() == 3) {
                                    holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                                    show3(holder);
                                } else {
                                    holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                                    show4(holder);
                                }
                            }else if (!item.isExpand){
                                if (item.getTypeLevel() == 1) {
                                    if (item.getChildren().size() == 0) {
                                        holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                                    } else {
                                        holder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
                                    }
                                    show1(holder);
                                } else if(item.getTypeLevel() == 2){
                                    if (item.getChildren().size() == 0) {
                                        holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                                    } else {
                                        holder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                                    }
                                    show2(holder);
                                } else if(item.getTypeLevel() == 3){
                                    if (item.getChildren().size() == 0) {
                                        holder.imageView23.setImageResource(R.drawable.icon_classic_04);
                                    } else {
                                        holder.imageView23.setImageResource(R.drawable.icon_classic_add_01);
                                    }
                                    show3(holder);
                                } else {
                                    holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                                    show4(holder);
                                }
                            }
                        }else if (position==datas.size()-1){//最后一条
                            holder.imageView1.setVisibility(View.VISIBLE);
                            holder.imageView3.setVisibility(View.INVISIBLE);
                            //点击时强制更改图标
                            if (item.isExpand){
                                if (item.getTypeLevel() == 1) {
                                    holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                                    show1(holder);
                                } else if (item.getTypeLevel() == 2) {
                                    holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                                    show2(holder);
                                } else if (item.getTypeLevel() == 3) {
                                    holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                                    show3(holder);
                                } else {
                                    holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                                    show4(holder);
                                }
                            }else if (!item.isExpand){
                                if (item.getTypeLevel() == 1) {
                                    if (item.getChildren().size() == 0) {
                                        holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                                    } else {
                                        holder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
                                    }
                                    show1(holder);
                                } else if(item.getTypeLevel() == 2){
                                    if (item.getChildren().size() == 0) {
                                        holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                                    } else {
                                        holder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                                    }
                                    show2(holder);
                                } else if(item.getTypeLevel() == 3){
                                    if (item.getChildren().size() == 0) {
                                        holder.imageView23.setImageResource(R.drawable.icon_classic_04);
                                    } else {
                                        holder.imageView23.setImageResource(R.drawable.icon_classic_add_01);
                                    }
                                    show3(holder);
                                } else {
                                    holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                                    show4(holder);
                                }
                            }
                        } else {//中间的竖线都是显示的
                            // The icon choice below repeats the first-row and last-row branches;
                            // only the two connector images differ.
                            holder.imageView1.setVisibility(View.VISIBLE);
                            holder.imageView3.setVisibility(View.VISIBLE);
                            if (item.isExpand){
                                if (item.getTypeLevel() == 1) {
                                    holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                                    show1(holder);
                                } else if (item.getTypeLevel() == 2) {
                                    holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                                    show2(holder);
                                } else if (item.getTypeLevel() == 3) {
                                    holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                                    show3(holder);
                                } else {
                                    holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                                    show4(holder);
                                }
                            }else if (!item.isExpand){
                                if (item.getTypeLevel() == 1) {
                                    if (item.getChildren().size() == 0) {
                                        holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                                    } else {
                                        holder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
                                    }
                                    show1(holder);
                                } else if(item.getTypeLevel() == 2){
                                    if (item.getChildren().size() == 0) {
                                        holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                                    } else {
                                        holder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                                    }
                                    show2(holder);
                                } else if(item.getTypeLevel() == 3){
                                    if (item.getChildren().size() == 0) {
                                        holder.imageView23.setImageResource(R.drawable.icon_classic_04);
                                    } else {
                                        holder.imageView23.setImageResource(R.drawable.icon_classic_add_01);
                                    }
                                    show3(holder);
                                } else {
                                    holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                                    show4(holder);
                                }
                            }
                        }
                    }
                }
                // The instrumentation enter and exit calls bracket the handler body, and
                // trackViewOnClick reports the click to the Sensors Data analytics SDK after the
                // row has been updated.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 点击处理，判断是展开还是收起
     */
    private boolean dispatchClick(List<WorkAnalyseBean.TypeListBean> mDatas, WorkAnalyseBean.TypeListBean item) {
        // Returns false and changes nothing when the list or item is null or the item has no
        // children.
        if (mDatas == null || item == null || !item.hasChild()) {
            return false;
        }
        // Index of the first child slot: a parent at index 4 inserts its children from index 5. If
        // the item is not in the list, indexOf gives -1, so position becomes 0.
        int position = mDatas.indexOf(item)+1;
        if (item.isExpand) {
            // The field must be reset before removeAllChildren, because the recursion only adds to
            // it.
            size=0;
            item.isExpand = false;
            //清除所有的孩子
            removeAllChildren(mDatas, item);
            //收起
            notifyItemRangeRemoved(position,size);
            if(onScrollToListener!=null) {
                // position-1 is the collapsed parent's own index.
                onScrollToListener.scrollTo(position-1);
            }
            return false;
        } else {
            //展开
            item.isExpand = true;
            // Only direct children are inserted. Their own children stay out of the list until
            // each child is expanded in turn, and any child collapsed earlier by removeAllChildren
            // has isExpand false.
            mDatas.addAll(position, item.getChildren());
            notifyItemRangeInserted(position, item.getChildren().size());
            if(onScrollToListener!=null) {
                // Scrolls to the index of the first inserted child.
                onScrollToListener.scrollTo(position);
            }
            return true;
        }
    }

    /**
     * 移除所有关联的孩子item
     */
    private void removeAllChildren(List<WorkAnalyseBean.TypeListBean> datas, WorkAnalyseBean.TypeListBean parent) {
        // Any exception, such as a null children list, is printed and swallowed. The list and size
        // keep whatever changes were made before it.
        try {
            parent.isExpand = false;
            // 记录children个数，为了更新UI
            int size = parent.getChildren().size();
            for (WorkAnalyseBean.TypeListBean item : parent.getChildren()) {
                // Only children that have children and are expanded have descendants in the list,
                // so only they are recursed into and reset to collapsed.
                if (item.hasChild() && item.isExpand) {
                    item.isExpand = false;
                    // 递归移除
                    removeAllChildren(datas, item);
                }
            }
            this.size+=size;

            // removeAll deletes every element equal to a direct child. Deeper rows have already
            // been removed by the recursion, so the whole subtree is gone by the time this
            // returns.
            datas.removeAll(parent.getChildren());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts only visible rows, so children of collapsed nodes are not counted.
        return datas.size();
    }


    /**
     * Fields are package-visible because the generated TreeAdapter$MyViewHolder_ViewBinding
     * assigns them directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView1)
        ImageView imageView1;
        @BindView(R.id.imageView21)
        ImageView imageView21;
        @BindView(R.id.imageView22)
        ImageView imageView22;
        @BindView(R.id.imageView23)
        ImageView imageView23;
        @BindView(R.id.imageView24)
        ImageView imageView24;
        @BindView(R.id.imageView3)
        ImageView imageView3;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.item_lin)
        LinearLayout item_lin;

        @BindView(R.id.total_subject_num)
        TextView total_subject_num;
        @BindView(R.id.answer_right_num)
        TextView answer_right_num;
        @BindView(R.id.right_rate)
        TextView right_rate;

        public MyViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind locates the generated binding class for this holder and fills every
            // @BindView field from itemView.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Callback taking a list index to scroll to.
     */
    public interface OnScrollToListener{
        void scrollTo(int index);
    }
}
