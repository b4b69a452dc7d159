/*
 * Binds a list of StickerModel_Assets to RecyclerView rows inflated from R.layout.row_sticker and
 * sets each row's drawable from its model. A tap reports the row's position to the EventListener
 * given through setEventListener; with no listener set, taps do nothing. The constructor keeps the
 * caller's list itself, so later changes to it appear only after the caller notifies the adapter.
 */
package net.hd.camera.photo.editor.studio.color.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.hd.camera.photo.editor.studio.R;
import net.hd.camera.photo.editor.studio.color.share.StickerModel_Assets;

/**
 * Shows each picture of the list in a row of its own; a tap tells the EventListener its position.
 */
public class StickerAdapter_Assets extends RecyclerView.Adapter<StickerAdapter_Assets.Holder> {
    private final Context context;
    private final ArrayList<StickerModel_Assets> list;
    private EventListener eventListener;

    public interface EventListener {
        void onItemViewClicked(int position);

        void onDeleteMember(int position);
    }

    public StickerAdapter_Assets(Context context, ArrayList<StickerModel_Assets> list) {
        this.context = context;
        this.list = list;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_sticker, parent, false));
    }

    /**
     * The root view of the row layout must be an ImageView, because itemView is cast to one here.
     */
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(list.get(position).getDrawable());
        holder.itemView.setOnClickListener(v -> {
            if (eventListener != null) {
                // The position is read when the tap happens, not taken from the bind call, so a
                // row that has moved since it was bound still reports its present index.
                eventListener.onItemViewClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
