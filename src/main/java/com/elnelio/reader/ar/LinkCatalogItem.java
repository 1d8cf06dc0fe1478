/*
 * Renders one node of the link menu tree in the expandable list: its name, a selection marker and
 * an arrow. A tap records the node as selected in the shared ModelMenuAdapter and redraws the
 * list. A node with children then expands or collapses, while a leaf posts its ModelResource on
 * the default EventBus. Whether a node can expand is decided on each bind and kept in canExpand,
 * which the tap handler and onExpansionToggled read later.
 */
package com.elnelio.reader.ar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import org.greenrobot.eventbus.EventBus;

public class LinkCatalogItem extends AbstractExpandableAdapterItem{

    private TextView tvCatalogName;
    private ImageView imOrder;
    private ImageView imSelect;
    private ModelMenu modelMenu;
    private View rootview;
    /**
     * Set on every bind; true only for nodes that have children and no resource.
     */
    private boolean canExpand = true;

    private ModelMenuAdapter adapter;

    public LinkCatalogItem(ModelMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // Leaves always keep the arrow at 0 degrees, whatever the expansion state.
        if (canExpand) {
            if (expanded) {
                //旋转ImageView图标
                imOrder.setRotation(180);
            } else {
                imOrder.setRotation(0);
            }
        } else {
            imOrder.setRotation(0);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_link_catalog_item;
    }

    @Override
    public void onBindViews(View root) {
        rootview = root;
        tvCatalogName = root.findViewById(R.id.tv_catalog_name);
        imOrder = root.findViewById(R.id.im_order);
        imSelect = root.findViewById(R.id.im_selected);

    }

    @Override
    public void onUpdateViews(Object model, final int position) {
        super.onUpdateViews(model, position);
        rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Uses the position captured at bind time. Redrawing every row moves the marker
                // off the previously selected row.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();

                // canExpand and modelMenu are fields read at tap time, so they hold the values
                // from the latest bind, not from when the listener was created.
                if (canExpand) {
                    doExpandOrUnexpand();
                } else {
                    if(modelMenu.getModelResource()!=null) {
                        EventBus.getDefault().post(modelMenu.getModelResource());
                    }else{
                        Toast.makeText(rootview.getContext(), R.string.model_catalog_no_res,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        modelMenu = (ModelMenu) model;
        tvCatalogName.setText(modelMenu.getName());
        if (position == adapter.getSelectPosition()) {
            imSelect.setVisibility(View.VISIBLE);
        } else {
            imSelect.setVisibility(View.INVISIBLE);
        }

        // A resource wins over children: a node that has both is treated as a leaf, shows the
        // right arrow and opens its resource instead of expanding.
        if (modelMenu.getChildren() == null || modelMenu.getChildren().size() == 0||modelMenu.getModelResource()!=null) {
            canExpand = false;
            imOrder.setRotation(0);
            imOrder.setImageResource(R.drawable.eb_order_arrow_right);
        } else {
            canExpand = true;
            imOrder.setImageResource(R.drawable.eb_order_arrow);
            if (modelMenu.isExpand) {
                imOrder.setImageResource(R.drawable.eb_order_arrow);

                imOrder.setRotation(180);
            } else {
                imOrder.setImageResource(R.drawable.eb_order_arrow);
                imOrder.setRotation(0);
            }
        }
        // Nested menus, at layer 1 and deeper, get the f3f3f3 background; top-level menus get
        // white.
        if(modelMenu.getLayer()>0){
            rootview.setBackgroundColor(rootview.getContext().getResources().getColor(R.color.f3f3f3));
        }else {
            rootview.setBackgroundColor(rootview.getContext().getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onSetViews() {

    }


}
