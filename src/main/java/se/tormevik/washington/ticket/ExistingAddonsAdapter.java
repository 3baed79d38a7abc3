/*
 * Adapts a list of ticket items to a RecyclerView, one row per item, showing a name, an end-time
 * text from TicketMessages and an optional count. The constructor fixes three things: the list, a
 * language-adjusted application context, and a flag telling whether any item has a positive count.
 * onCreateViewHolder passes that flag to each new holder, which hides its counter view at creation
 * when the flag is false. onBindViewHolder then sets the counter text and visibility again for
 * each item.
 */
package se.tormevik.washington.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.ostgotatrafiken.washington.R;
import se.tormevik.utilities.AppUtils;
import se.tormevik.washington.utils.TicketMessages;
import se.tormevik.washington.view.MultiTicketItem;
import se.tormevik.washington.view.model.TicketViewModel;

/**
 * Shows a list of {@link MultiTicketItem}s with one row per item.
 */
class ExistingAddonsAdapter extends RecyclerView.Adapter<ExistingAddonsAdapter.AddonViewHolder> {
    private final List<MultiTicketItem> items;
    private final Context context;
    private final boolean hasCounter;
    private final TicketViewModel viewModel;

    ExistingAddonsAdapter(@NonNull Context context, @NonNull List<MultiTicketItem> items, @NonNull TicketViewModel viewModel) {
        this.items = AppUtils.orEmptyList(items);
        this.viewModel = viewModel;
        // Only the application context of the language-adjusted context is kept, so the adapter
        // does not hold on to the context it was given.
        this.context = ContextCompat.getContextForLanguage(context).getApplicationContext();
        // The flag is computed once from the items present now and is not recomputed later.
        this.hasCounter = hasAnyCounter();
    }

    /**
     * Stops at the first item with a positive count, and an empty list gives false. Example:
     * counts 0, 3, 0 return true after checking two items, while counts 0, 0 return false.
     */
    private boolean hasAnyCounter() {
        boolean hasAnyCounter = false;

        for(MultiTicketItem item : items) {
            if(item.getTicketCount() > 0) {
                hasAnyCounter = true;
                break;
            }
        }

        return hasAnyCounter;
    }

    @Override
    public void onBindViewHolder(@NonNull final AddonViewHolder holder, int position) {
        MultiTicketItem item = items.get(position);
        String validity = item.getName();
        holder.endTime.setText(TicketMessages.expiredTimeText(context, item, viewModel, true, false));

        // Visibility is set on every bind because holders are reused across positions; without the
        // else branch a recycled row could keep the count of an earlier item.
        if(item.getTicketCount() > 0) {
            holder.counter.setText(String.valueOf(item.getTicketCount()));
            holder.counter.setVisibility(View.VISIBLE);
        } else {
            holder.counter.setVisibility(View.GONE);
        }

        holder.description.setText(validity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public AddonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.existing_addons_item, parent, false);
        return new AddonViewHolder(view, hasCounter);
    }

    static class AddonViewHolder extends RecyclerView.ViewHolder {
        final TextView counter;
        final TextView endTime;
        final TextView description;

        AddonViewHolder(View itemView, boolean hasCounter) {
            super(itemView);

            // Find references to the view items
            counter = itemView.findViewById(R.id.counter);
            counter.setVisibility(hasCounter ? View.VISIBLE : View.GONE);
            description = itemView.findViewById(R.id.addonDescription);
            endTime = itemView.findViewById(R.id.addonEndTime);
        }
    }
}
