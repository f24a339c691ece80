/*
 * Lists saved addresses in one of two modes. In normal mode each row shows a delete icon, and
 * tapping the row goes to the ItemClickListener with its position. In selection mode the icon is
 * hidden, tapping toggles the row's formatted address in selectedAddresses, and selected rows get
 * a blue background. Both deletion paths pass through confirmDelete's dialog. Confirming either
 * removes the single row from the list and from AddressStore, or removes every selected address
 * from AddressStore, and then calls changeListener.
 */
package com.torvinix.arc.weather.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressStore;
import unnamed.AppDialog;
import unnamed.ItemClickListener;

public class AdapterMyLocation extends RecyclerView.Adapter<AdapterMyLocation.ViewHolder> {
    public Context context;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter works on the
     * caller's list.
     */
    public ArrayList<Address> addresses = new ArrayList<>();
    public ItemClickListener listener;
    public boolean selectionMode = false;
    /**
     * Holds the formatted address strings of the selected rows, not their positions;
     * setSelectionMode and deleteSelectedAddresses empty it.
     */
    public List<String> selectedAddresses = new ArrayList<>();
    public ItemsChangedListener changeListener;

    public AdapterMyLocation(Context context, ArrayList<Address> addresses, boolean selectionMode,
                             ItemClickListener listener,
                             ItemsChangedListener changeListener) {
        this.context = context;
        this.addresses = addresses;
        this.selectionMode = selectionMode;
        this.listener = listener;
        this.changeListener = changeListener;
    }

    /**
     * Keeps the given list itself, so later toggles and clears change the caller's list too.
     */
    public void setSelectedAddresses(List<String> selectedAddresses) {
        this.selectedAddresses = selectedAddresses;
    }

    public List<String> getSelectedAddresses() {
        return selectedAddresses;
    }

    public boolean isSelectionEmpty() {
        return selectedAddresses.isEmpty();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        // Rows are recycled, so the background is reset first. Otherwise a holder last bound to a
        // selected row would stay highlighted.
        holder.llMyLocation.setBackgroundColor(Color.parseColor("#00000000"));
        if (selectionMode) {
            holder.ivDelete.setVisibility(View.GONE);
            // Selection is checked by string equality, so rows with the same formatted address
            // highlight together.
            if (selectedAddresses.contains(addresses.get(pos).getFormatted_address()))
                holder.llMyLocation.setBackgroundColor(Color.parseColor("#81BEF7"));
        } else holder.ivDelete.setVisibility(View.VISIBLE);
        holder.tvInfoLocation.setText(addresses.get(pos).getFormatted_address());
        // The lambda captures pos at bind time. removeItem rebinds the later rows so that their
        // captured positions shift down with the list.
        holder.ivDelete.setOnClickListener(view -> confirmDelete(pos));
        holder.llMyLocation.setOnClickListener(v -> {
            if (selectionMode) {
                toggleSelection(addresses.get(pos).getFormatted_address());
            } else listener.onItemClick(v, pos, false);
        });
    }

    /**
     * In selection mode, confirming deletes all selected addresses, whatever position was passed.
     */
    public void confirmDelete(final int position) {
        AppDialog.Builder builder = new AppDialog.Builder(context);
        builder.setTitle(R.string.dialog_delete_address);
        builder.setMessage(R.string.dialog_msg_delete_address);
        builder.setPositiveText(R.string.dialog_button_delete);
        builder.setPositiveListener((dialog, which) -> {
            if (selectionMode) deleteSelectedAddresses();
            else removeItem(position);
        });
        builder.setNegativeText(R.string.dialog_button_cancel);
        builder.show();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Switching modes drops any selection and redraws every row, so the delete icons and
        // highlights match the new mode.
        selectedAddresses.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public final void removeItem(int position) {
        // The in-memory list and AddressStore are trimmed at the same index, which relies on both
        // holding the addresses in the same order.
        addresses.remove(position);
        AddressStore.removeAddressAt(this.context, position);
        notifyItemRemoved(position);
        // Rebinding the rows from position onward refreshes the positions captured in their click
        // lambdas. After removing row 2 of 5, the old row 3 is rebound as 2 and so deletes or
        // reports index 2.
        notifyItemRangeChanged(position, addresses.size());
        changeListener.onItemsChanged();
    }

    public final void deleteSelectedAddresses() {
        // Addresses are removed from AddressStore by their text only. The addresses list and the
        // adapter are not updated here; changeListener is the only signal.
        for (int i = 0; i < selectedAddresses.size(); i++)
            AddressStore.removeAddress(context, selectedAddresses.get(i));
        selectedAddresses.clear();
        changeListener.onItemsChanged();
    }

    /**
     * Toggling "A" twice leaves the selection as before. notifyDataSetChanged redraws every row so
     * that the highlight follows the change.
     */
    public final void toggleSelection(String desc) {
        if (selectedAddresses.contains(desc))
            selectedAddresses.remove(desc);
        else selectedAddresses.add(desc);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivDelete;
        public LinearLayout llMyLocation;
        public TextView tvInfoLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemsChangedListener {
        void onItemsChanged();
    }
}
