/*
 * Fills a list of category thumbnails from ImageUploadInfo entries and draws a lock badge over
 * some of them. Twenty-four boolean flags are read once from the private preferences file
 * PREFERENCE when the adapter is built. Each bind compares the row position with its flag to
 * decide whether the lock stays visible. Tapping the lock stores the entry's desName and position
 * in static fields of MyApplication and asks the hosting DisplayCategoryActivity to show a
 * rewarded prompt. Tapping the image stores the same values, opens one of two display screens and
 * finishes the host.
 */
package com.briledor.photoframe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {
    public static final String Database_Path = "Frames_Category_Database";
    Context context;
    String Storage_Path = "Frames_Category_Uploads/";
    StorageReference storageReference;
    DatabaseReference databaseReference;
    ProgressDialog progressDialog;
    /**
     * One flag per list position from 0 to 23, each loaded from the preference key of the same
     * name; true keeps the lock badge shown on that row.
     */
    boolean pos0, pos1, pos2, pos3, pos4, pos5, pos6, pos7, pos8, pos9, pos10, pos11, pos12, pos13;
    boolean pos14, pos15, pos16, pos17, pos18, pos19, pos20, pos21, pos22, pos23;
    /**
     * Held by reference, so getItemCount and onBindViewHolder read the caller's own list, and the
     * owner has to notify the adapter after changing it.
     */
    List<ImageUploadInfo> MainImageUploadInfoList;

    public CategoryRecyclerViewAdapter(Context context, List<ImageUploadInfo> TempList) {

        this.MainImageUploadInfoList = TempList;
        this.context = context;
        storageReference = FirebaseStorage.getInstance().getReference();
        databaseReference = FirebaseDatabase.getInstance().getReference(Database_Path);
        progressDialog = new ProgressDialog(context);
        // Every read casts context to DisplayCategoryActivity, so the adapter can only be built
        // with that activity as its context. A missing key yields false, which leaves that row
        // unlocked. The values are taken once here, so a flag written to the preferences later
        // takes effect only when a new adapter is created.
        pos0 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos0", false);
        pos1 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos1", false);
        pos2 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos2", false);
        pos3 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos3", false);
        pos4 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos4", false);
        pos5 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos5", false);
        pos6 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos6", false);
        pos7 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos7", false);
        pos8 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos8", false);
        pos9 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos9", false);
        pos10 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos10", false);
        pos11 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos11", false);
        pos12 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos12", false);
        pos13 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos13", false);
        pos14 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos14", false);
        pos15 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos15", false);
        pos16 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos16", false);
        pos17 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos17", false);
        pos18 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos18", false);
        pos19 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos19", false);
        pos20 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos20", false);
        pos21 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos21", false);
        pos22 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos22", false);
        pos23 = ((DisplayCategoryActivity) context).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos23", false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The position is used directly as the list index, so it must be below getItemCount.
        final ImageUploadInfo uploadInfo = MainImageUploadInfoList.get(position);
        // The placeholder shows while the image loads, and the new request replaces whatever image
        // a recycled holder was still showing.
        Glide.with(context)
                .load(uploadInfo.getImageURL())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                .into(holder.imageView);
        // Show the lock first, since a recycled holder may come with it hidden, then hide it for
        // positions whose flag is not set and for everything past the first 24
        holder.lock.setVisibility(View.VISIBLE);
        // At most one of these checks can match a given position. Example: with pos3 true and pos4
        // false, row 3 keeps the lock, row 4 hides it, and row 30 hides it through the last check
        // whatever the flags say.
        if (position == 0 && !pos0)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 1 && !pos1)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 2 && !pos2)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 3 && !pos3)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 4 && !pos4)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 5 && !pos5)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 6 && !pos6)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 7 && !pos7)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 8 && !pos8)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 9 && !pos9)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 10 && !pos10)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 11 && !pos11)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 12 && !pos12)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 13 && !pos13)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 14 && !pos14)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 15 && !pos15)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 16 && !pos16)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 17 && !pos17)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 18 && !pos18)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 19 && !pos19)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 20 && !pos20)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 21 && !pos21)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 22 && !pos22)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position == 23 && !pos23)
            holder.lock.setVisibility(View.INVISIBLE);
        if (position > 23)
            holder.lock.setVisibility(View.INVISIBLE);

        // Listeners are set again on each bind so that a recycled holder captures the current
        // position and entry, not those of the row it showed before.
        holder.lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are stored before showRewarded runs, so that code can learn from
                // MyApplication which entry was tapped; if the context is not a
                // DisplayCategoryActivity, nothing else happens.
                MyApplication.desName = uploadInfo.getDesName();
                MyApplication.position = position;
                if (context instanceof DisplayCategoryActivity) {
                    ((DisplayCategoryActivity) context).showRewarded();
                }
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same static fields are set as for the lock, so the opened screen finds the
                // chosen entry through MyApplication rather than through intent extras.
                MyApplication.position = position;
                MyApplication.desName = uploadInfo.getDesName();
                String name = MyApplication.desName;
                // desName must not be null here, since equals is called on it; the exact value aa
                // selects DisplayKidsActivity and every other name selects DisplayNewActivity.
                if (name.equals("aa")) {
                    Intent intent = new Intent(context, DisplayKidsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a plain Context; the host
                    // is then finished, so it is removed from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((DisplayCategoryActivity) context).finish();
                } else {
                    Intent intent = new Intent(context, DisplayNewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((DisplayCategoryActivity) context).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // Counts every entry, including those past position 23, which never show the lock.
        return MainImageUploadInfoList.size();
    }

    /**
     * Caches the thumbnail and lock views of a category_item row so binding needs no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, lock;

        public ViewHolder(View itemView) {

            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            lock = itemView.findViewById(R.id.lock);
        }
    }
}
