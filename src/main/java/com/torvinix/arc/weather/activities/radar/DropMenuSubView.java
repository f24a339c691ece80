/*
 * Shows the radar types in a two-column grid and records which one the user picks. init inflates
 * the layout, then loadRadarTypes fills the list and settles the selected type, and only then does
 * setupRecyclerView hand both to the adapter. That order matters because the adapter is built from
 * them. A pick arrives through onRadarTypeSelected, which saves it, tells the adapter and forwards
 * it to the ChartDataSource.
 */
package com.torvinix.arc.weather.activities.radar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.torvinix.arc.weather.base.BaseSubView;
import com.torvinix.arc.weather.models.radar.RadarType;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChartDataSource;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.OnRadarTypeSelectedListener;
import unnamed.RadarTypeStorage;
import unnamed.RadarWebHelper;
import unnamed.ToastUtil;

public class DropMenuSubView extends BaseSubView implements OnRadarTypeSelectedListener {
    public ChartDataSource callback;
    public Context context;
    public RecyclerView recyclerView;
    public AdapterDropMenu adapter;
    public List<RadarType> radarTypes = new ArrayList<>();
    public View rootView;
    public String selectedType = "";

    public DropMenuSubView(Context context, ChartDataSource callback) {
        super(context);
        this.callback = callback;
        this.context = context;
        init();
    }

    public void setupRecyclerView(){
        adapter = new AdapterDropMenu(context, radarTypes, this, selectedType);
        recyclerView = rootView.findViewById(R.id.rv_drop_menu);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Refills the shared list in place. When no type has been stored yet, the first type becomes
     * the selection and is saved, so later reads find it.
     */
    public final void loadRadarTypes(){
        radarTypes.clear();
        radarTypes.addAll(RadarWebHelper.getRadarTypes(context));
        selectedType = RadarTypeStorage.getSelectedType(context);
        if (selectedType.isEmpty()) {
            selectedType = radarTypes.get(0).type;
            RadarTypeStorage.setSelectedType(context, selectedType);
        }
    }

    public void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.subview_drop_menu, null);
        addView(rootView);

        loadRadarTypes();

        setupRecyclerView();
    }

    /**
     * Offline, the pick is refused with a toast: the stored selection, the adapter and the
     * callback are left unchanged.
     */
    @Override
    public void onRadarTypeSelected(RadarType radarType) {
        if (NetworkUtils.isConnected()) {
            selectedType = radarType.type;
            RadarTypeStorage.setSelectedType(context, selectedType);
            adapter.setSelectedType(selectedType);
            callback.setRadarType(radarType);
        } else {
            ToastUtil.show(R.string.network_not_found);
        }
    }
}
