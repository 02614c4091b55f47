/*
 * Lists the frames held under CategoryRecyclerViewAdapter.Database_Path in a two-column grid and
 * handles unlocking a frame through a rewarded ad. Each delivery from the database refills the
 * static MyApplication.MainImageUploadInfoList and gives the grid a new adapter over it.
 * DisplayNewActivity later reads that same list at MyApplication.position. A reward sets the flag
 * "pos" plus that position to false in the "PREFERENCE" preferences and rebuilds the adapter, so
 * the cell is bound again from the updated flag.
 */
package com.briledor.photoframe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * The launcher: shows the frames that the database lists in a grid. A locked frame opens once a
 * rewarded ad has been watched for it.
 */
public class DisplayCategoryActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    DatabaseReference databaseReference;
    RewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_category);

        recyclerView = findViewById(R.id.recyclerView);
        // Span count 2 puts two frames on each row, so position 3 sits on the second row, right
        // column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Created once per activity; showRewarded checks isLoaded before each show.
        rewardedAd = new RewardedAd(this, "ca-app-pub-3940256099942544/5224354917");

        findViewById(R.id.creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DisplayCategoryActivity.this, CreationsActivity.class));
            }
        });

        databaseReference = FirebaseDatabase.getInstance().getReference(CategoryRecyclerViewAdapter.Database_Path);
        // The listener stays registered, so onDataChange can run again on every change, and each
        // run redoes the whole list.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Clearing first keeps a second delivery from appending duplicates to the shared
                // static list.
                MyApplication.MainImageUploadInfoList.clear();
                for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                    // Each child becomes an ImageUploadInfo in the order the snapshot yields them,
                    // and that order fixes the grid positions that the "posN" lock flags refer to.
                    MyApplication.MainImageUploadInfoList.add(postSnapshot.getValue(ImageUploadInfo.class));
                }
                // A fresh adapter over the same list makes every visible cell bind again.
                recyclerView.setAdapter(new CategoryRecyclerViewAdapter(DisplayCategoryActivity.this, MyApplication.MainImageUploadInfoList));
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On failure the list and grid are left untouched, and the error text goes to a
                // long toast.
                Toast.makeText(DisplayCategoryActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called by the adapter when a lock is tapped: shows the rewarded ad when one is loaded.
     */
    public void showRewarded() {
        // With no ad loaded, nothing opens and the lock stays, because no reward arrives.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show(this, rewardCallback);
        } else {
            Toast.makeText(this, "No ad is ready yet, try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The reward unlocks the frame at MyApplication.position, which the adapter stored with the tap,
     * and rebuilds the grid without its lock.
     */
    final RewardedAdCallback rewardCallback = new RewardedAdCallback() {
        @Override
        public void onUserEarnedReward(RewardItem reward) {
            // For position 3 this writes "pos3" = false. apply updates the in-memory preferences
            // at once, so the adapter built on the next line already reads the new value.
            getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("pos" + MyApplication.position, false).apply();
            recyclerView.setAdapter(new CategoryRecyclerViewAdapter(DisplayCategoryActivity.this, MyApplication.MainImageUploadInfoList));
        }
    };
}
