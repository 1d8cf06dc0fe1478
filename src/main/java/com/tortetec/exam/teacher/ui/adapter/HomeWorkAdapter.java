/*
 * Shows homework items as RecyclerView rows, one row per entry in datas, and opens the analysis
 * screen when a started item is tapped. The adapter owns an empty list from construction. setDatas
 * replaces that list as a whole, while updatePassword and removeHomework edit it in place and
 * refresh every row. Each bind reads the entry at its position and also the entry before it, so
 * the date header appears only on the first entry of each run of equal dates. Rows are inflated
 * from home_work_item_layout, and MyViewHolder binds their views through ButterKnife.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.HomeWorkBean;
import com.tortetec.exam.teacher.entity.Terminal;
import com.tortetec.exam.teacher.ui.activity.WorkAnalyseActivity;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.MyViewHolder> {

    /**
     * The backing list. setDatas stores the caller's list itself, so edits made here through
     * updatePassword or removeHomework are visible to the caller.
     */
    private List<HomeWorkBean.ListBean> datas;
    private Context context;
    private LayoutInflater layoutInflater;

    public List<HomeWorkBean.ListBean> getDatas() {
        return datas;
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh the rows after swapping the
     * list.
     */
    public void setDatas(List<HomeWorkBean.ListBean> datas) {
        this.datas = datas;
    }

    public HomeWorkAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
    }

    /**
     * Stores str as the cut-screen password of the first entry whose id equals id, then refreshes
     * every row. Entries with a null id are skipped, and nothing changes if no id matches or the
     * list is null.
     */
    public void updatePassword(String id, String str) {
        if (datas == null) return;
        for (int i = 0; i < datas.size(); i++) {
            HomeWorkBean.ListBean bean = datas.get(i);
            if (bean.getId() != null && bean.getId().equals(id)) {
                bean.setCutScreenPassword(str);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * A null or empty id is ignored. The first matching entry is found in the loop and then
     * removed. Later entries with the same id stay.
     */
    public void removeHomework(String id) {
        if (id == null || id.isEmpty()) return;
        HomeWorkBean.ListBean temp = null;
        for (HomeWorkBean.ListBean item : datas) {
            if (id.equals(item.getId())) {
                temp = item;
                break;
            }
        }
        if (temp != null) {
            datas.remove(temp);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row takes its layout params from the RecyclerView.
        // attachToRoot is false because the RecyclerView attaches rows itself.
        View inflate = layoutInflater.inflate(R.layout.home_work_item_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The date header shows on the first row and on any row whose date differs from the row
        // above. For example, dates A, A, B show headers on rows 0 and 2 only. getDate must be
        // non-null for every row after the first, since equals is called on it.
        if (position == 0) {
            holder.date_tv.setVisibility(View.VISIBLE);
        } else {
            if (datas.get(position).getDate().equals(datas.get(position - 1).getDate())) {
                holder.date_tv.setVisibility(View.GONE);
            } else {
                holder.date_tv.setVisibility(View.VISIBLE);
            }
        }
        holder.date_tv.setText(datas.get(position).getDate());
        holder.homeWorkSubject.setText("学科:" + datas.get(position).getQuestionTypeName());
        holder.homeWorkClass.setText("班级:" + datas.get(position).getClassName());

        // The name is parsed as HTML, so markup in it is rendered rather than shown as text.
        holder.name.setText(Html.fromHtml(datas.get(position).getName()));
        // Joins the question count and total score. For example, 10 and 100 give 10题/100分.
        holder.fen.setText(String.format(Locale.US, "%s题/%s分", datas.get(position).getQuestionTotal(), datas.get(position).getTotalScore()));
        holder.people_num.setText(String.format("完成情况:%s/%s人", datas.get(position).getAnswerUserNum(), datas.get(position).getUserNum()));

        // Status codes 0 to 3 each get their own colored label. Any other status leaves this
        // recycled view's previous text in place.
        if ("0".equals(datas.get(position).getStatus())) {
            holder.type.setText(Html.fromHtml("<font color='#999999'>" + "未开始" + "</font>"));
        } else if ("1".equals(datas.get(position).getStatus())) {
            holder.type.setText(Html.fromHtml("<font color='#26AFFF'>" + "进行中" + "</font>"));
        } else if ("2".equals(datas.get(position).getStatus())) {
            holder.type.setText(Html.fromHtml("<font color='#5EB996'>" + "已结束" + "</font>"));
        } else if ("3".equals(datas.get(position).getStatus())) {
            holder.type.setText(Html.fromHtml("<font color='#26AFFF'>" + "阅卷中" + "</font>"));
        }

        holder.time.setText(String.format("%s 至 %s", datas.get(position).getBeginCreateDate(), datas.get(position).getEndCreateDate()));

        HomeWorkBean.ListBean bean = datas.get(position);
        // Terminal.get maps the item's exam terminal code to a Terminal, and that Terminal's name
        // is shown.
        Terminal terminal = Terminal.get(bean.getExamTerminal());
        holder.tvTerminal.setText("答题终端:" + terminal.name);
        //根据终端判断密码
        if (terminal == Terminal.APP) {
            String pwd = bean.getCutScreenPassword();
            if (bean.getOpenCut() == 0 || pwd == null || pwd.isEmpty()) {
                holder.tvPassword.setVisibility(View.GONE);
            } else {
                holder.tvPassword.setVisibility(View.VISIBLE);
                holder.tvPassword.setText("防切屏密码:" + pwd);
            }
        } else {
            holder.tvPassword.setVisibility(View.GONE);
        }
        // A not-started item (status 0) only shows a short toast. Any other status opens
        // WorkAnalyseActivity with the item's id, name, status and xtjFlag, then posts
        // EventBusUtils.VIS on the default EventBus. The entry is read by position again at click
        // time.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if ("0".equals(datas.get(position).getStatus())) {
                    Toast.makeText(context, "当前作业尚未开始", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, WorkAnalyseActivity.class);
                    intent.putExtra("id", datas.get(position).getId());
                    intent.putExtra("name", datas.get(position).getName());
                    intent.putExtra("status", datas.get(position).getStatus());
                    intent.putExtra("xtjFlag",datas.get(position).getXtjFlag());
                    context.startActivity(intent);
                    EventBus.getDefault().post(EventBusUtils.VIS);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * ButterKnife.bind fills these fields through the generated binding class, which assigns them
     * directly, so they cannot be private.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.date_tv)
        TextView date_tv;
        @BindView(R.id.item_lin)
        RelativeLayout relativeLayout;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.fen)
        TextView fen;
        @BindView(R.id.people_num)
        TextView people_num;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.homeWorkSubject)
        TextView homeWorkSubject;
        @BindView(R.id.homeWorkClass)
        TextView homeWorkClass;
        @BindView(R.id.tvTerminal)
        TextView tvTerminal;
        @BindView(R.id.tvPassword)
        TextView tvPassword;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
