/*
 * Screen for managing saved addresses, listed from AddressStore in a RecyclerView through
 * AdapterMyLocation, plus a toggle that stores the current-location choice in PreferenceStore.
 * onCreateContent loads the list, builds the adapter and wires every click listener; the views
 * themselves are assigned beforehand by the matching view binding. Edit mode swaps the edit icon
 * for the delete icon and puts the adapter into selection mode. Adding a location opens
 * SearchLocationActivity with request code 115, and the returned result reloads the list. Back,
 * toolbar navigation and the base class's finishOnce all leave through finishWithResult, which
 * reports whether the address list changed.
 */
package com.torvinix.arc.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvinix.arc.weather.adapters.AdapterMyLocation;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.service.NotificationService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressStore;
import unnamed.ItemClickListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.PreferenceStore;
import unnamed.ServiceLauncher;
import unnamed.ToastUtil;
import unnamed.WeatherFormatter;

public class MyLocationActivity extends AppBaseActivity implements ItemClickListener, AdapterMyLocation.ItemsChangedListener {
    /**
     * Set by the toggle, by item changes and by a successful add, and never cleared; when true,
     * the result intent carries the change extra.
     */
    public boolean addressListChanged = false;
    /**
     * Replaced with a fresh list from AddressStore in onCreateContent, after additions, and on
     * item changes while in edit mode.
     */
    public ArrayList<Address> addresses = new ArrayList<>();
    public boolean currentLocationEnabled = false;
    public boolean editMode = false;
    public AdapterMyLocation adapter;
    public ImageView ivDeleteLocation;
    public ImageView ivEditLocation;
    public LinearLayout llAddLocation;
    public RecyclerView rvMyLocation;
    public ToggleButton tgCurrentLocation;
    public Toolbar toolbarEdit;

    @Override
    public synchronized void finishOnce() {
        // Overrides the base guard, so the base back-key handling goes through finishWithResult's
        // empty-list check and finishRequested is never set here.
        finishWithResult();
    }

    /**
     * Does nothing if edit mode is already on. The adapter is created here if onCreateContent has not set
     * one.
     */
    private void enterEditMode() {
        // Returns early when edit mode is already on, so pressing edit twice neither repeats the
        // toast nor resets the adapter.
        if (editMode) return;
        editMode = true;
        ivDeleteLocation.setVisibility(View.VISIBLE);
        ivEditLocation.setVisibility(View.GONE);
        ToastUtil.show(R.string.lbl_select_addresses_to_delete);
        if (adapter == null) {
            this.adapter = new AdapterMyLocation(this, addresses, editMode, this, this);
            rvMyLocation.setAdapter(adapter);
        } else {
            this.adapter.setSelectionMode(editMode);
        }
        this.adapter.notifyDataSetChanged();
    }

    private void finishWithResult() {
        // Reads the stored state rather than the fields, so the check reflects what has actually
        // been persisted.
        boolean hasCurrentLocation = PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION");
        List<Address> addresses = AddressStore.getAddresses(this);
        // Leaving is refused while no location at all would remain.
        if (addresses.size() == 0 && !hasCurrentLocation) {
            ToastUtil.show(R.string.txt_detele_back);
            return;
        }
        Intent intent = new Intent();
        MyLocationActivity.this.setResult(RESULT_OK, intent);
        if (addressListChanged) {
            intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
        }
        // The result is RESULT_OK, with the change extra only when addressListChanged is set.
        MyLocationActivity.this.finish();
    }

    private void refreshNotification() {
        // NotificationService is restarted only when the ongoing-notification preference is on;
        // otherwise nothing happens.
        boolean canWakeLock = PreferenceStore.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING");
        if (canWakeLock) {
            ServiceLauncher.startService(NotificationService.class);
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.addresses = AddressStore.getAddresses(this);

        if (addresses.size() > 0) {
            Address ad = addresses.get(0);
        }

        // The adapter starts with editMode false, so rows begin outside selection mode.
        adapter = new AdapterMyLocation(this, addresses, editMode, this, this);
        rvMyLocation.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvMyLocation.setItemAnimator(new DefaultItemAnimator());
        rvMyLocation.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ivDeleteLocation.setVisibility(View.GONE);
        toolbarEdit.setNavigationIcon(R.drawable.ic_back);
        currentLocationEnabled = PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION");
        tgCurrentLocation.setChecked(currentLocationEnabled);
        // Each flip marks the list as changed, saves the new value, and refreshes widgets and the
        // notification.
        tgCurrentLocation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            addressListChanged = true;
            if (isChecked) {
                PreferenceStore.getInstance().putBoolean("KEY_CURRENT_LOCATION", true);
                currentLocationEnabled = true;
            } else {
                PreferenceStore.getInstance().putBoolean("KEY_CURRENT_LOCATION", false);
                currentLocationEnabled = false;
            }
            WeatherFormatter.refreshWidgets(this);
            refreshNotification();
        });
        toolbarEdit.setNavigationOnClickListener(v -> finishWithResult());
        ivEditLocation.setOnClickListener(v -> {
            enterEditMode();
        });
        // A null adapter makes the delete click do nothing.
        ivDeleteLocation.setOnClickListener(v -> {
            if (adapter == null) return;
            // Nothing selected: leave edit mode instead of deleting.
            if (adapter.isSelectionEmpty()) {
                editMode = false;
                ivDeleteLocation.setVisibility(View.GONE);
                ivEditLocation.setVisibility(View.VISIBLE);
                this.adapter.setSelectionMode(false);
                return;
            }
            // With at least one row selected, deletion is handed to the adapter's confirmDelete.
            adapter.confirmDelete(0);
        });
        llAddLocation.setOnClickListener(v -> {
            Intent i = new Intent(MyLocationActivity.this, SearchLocationActivity.class);
            // Request code 115 is the one onActivityResult checks to reload after an address is
            // added.
            startActivityForResult(i, 115);
        });
        // The edit icon appears only when at least one saved address exists.
        if (AddressStore.getAddresses(this).size() == 0) {
            ivEditLocation.setVisibility(View.GONE);
        } else {
            ivEditLocation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemsChanged() {
        // The list is reloaded and the adapter rebuilt only in edit mode; outside edit mode the
        // existing list is kept.
        if (editMode) {
            addresses = AddressStore.getAddresses(this);
            adapter = new AdapterMyLocation(this, addresses, editMode, this, this);
            rvMyLocation.setAdapter(adapter);
        }
        addressListChanged = true;
        // For example, after the last address is deleted in edit mode, both icons are hidden while
        // editMode stays true.
        if (addresses.size() == 0) {
            ivEditLocation.setVisibility(View.GONE);
            ivDeleteLocation.setVisibility(View.GONE);
        } else {
            if (editMode) {
                ivDeleteLocation.setVisibility(View.VISIBLE);
            } else {
                ivEditLocation.setVisibility(View.VISIBLE);
            }
        }
        refreshNotification();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 115) {
                addressListChanged = true;
                // The current selection is copied from the old adapter into the new one, so rows
                // picked before adding stay selected.
                addresses = AddressStore.getAddresses(this);
                List<String> selectedAddressesList = new ArrayList<>();
                if (adapter != null) {
                    selectedAddressesList = adapter.getSelectedAddresses();
                }

                adapter = new AdapterMyLocation(this, addresses, editMode, this, this);
                adapter.setSelectedAddresses(selectedAddressesList);
                rvMyLocation.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Icon visibility is decided from a fresh store read, with the same rules as
                // onItemsChanged.
                if (AddressStore.getAddresses(this).size() == 0) {
                    ivEditLocation.setVisibility(View.GONE);
                    ivDeleteLocation.setVisibility(View.GONE);
                } else {
                    if (editMode) {
                        ivDeleteLocation.setVisibility(View.VISIBLE);
                    } else {
                        ivEditLocation.setVisibility(View.VISIBLE);
                    }
                }
                refreshNotification();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onItemClick(View v, int position, boolean longClick) {
        // Only clicks on the row view ll_my_location are handled; the tapped position's formatted
        // address is returned directly, skipping finishWithResult's empty-list check.
        switch (v.getId()) {
            case R.id.ll_my_location:
                Intent intent = new Intent();
                if (addressListChanged) {
                    intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
                }
                intent.putExtra("KEY_FORMATTED_ADDRESS", addresses.get(position).getFormatted_address());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_location;
    }
}
