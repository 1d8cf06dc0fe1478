/*
 * Shows ClassPeopleBean members in examt_class_item rows, reusing HomeClassAdapter's view holder.
 * The real name is the title and the login name is the detail line. The date header and action
 * button are hidden, and the rows have no click handling. setUsers swaps the list by reference
 * without refreshing, and a null list shows as empty.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.ClassPeopleBean;

import java.util.ArrayList;
import java.util.List;

/** The members of a class: name and login name. */
public class SelectClassPeopleNumAdapter extends RecyclerView.Adapter<HomeClassAdapter.MyViewHolder> {
    private final Context context;
    private List<ClassPeopleBean> users = new ArrayList<>();

    public SelectClassPeopleNumAdapter(Context context) {
        this.context = context;
    }

    public void setUsers(List<ClassPeopleBean> users) {
        this.users = users;
    }

    @Override
    public HomeClassAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeClassAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.examt_class_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeClassAdapter.MyViewHolder holder, int position) {
        ClassPeopleBean user = users.get(position);
        // Both views are set GONE on every bind because the same row layout is shown with them
        // visible in other lists.
        holder.date.setVisibility(View.GONE);
        holder.action.setVisibility(View.GONE);
        holder.name.setText(user.getRealName());
        holder.info.setText(user.getLoginName());
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }
}
