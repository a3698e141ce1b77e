/*
 * Lists saved geofence locations, each row with a name, an address and a snapshot image loaded
 * through Picasso, and forwards taps to an optional OnGeofenceLocationClickListener. Rows index
 * the list passed in at construction, so changes to that list need the adapter's notify calls
 * before they show.
 */
package com.galnovia.worklog.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.customViews.CircleTransformation;
import com.galnovia.worklog.domain.GeofenceLocation;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class GeofenceLocationsAdapter extends RecyclerView.Adapter<GeofenceLocationsAdapter.ItemViewHolder> {
    private Context mContext;
    private List<GeofenceLocation> mGeofenceLocationList;
    private OnGeofenceLocationClickListener mOnGeofenceLocationClickListener;
    private Picasso mPicassoInstance;

    public GeofenceLocationsAdapter(Context context,
                                    List<GeofenceLocation> geofenceLocationList,
                                    OnGeofenceLocationClickListener onGeofenceLocationClickListener) {
        mContext = context;
        mGeofenceLocationList = geofenceLocationList;
        mOnGeofenceLocationClickListener = onGeofenceLocationClickListener;

        // Every adapter shares Picasso's single instance, with its one thread pool and cache.
        mPicassoInstance = Picasso.with(mContext);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_geofence_location, parent, false);

        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        // Only a null name shows the fixed text No name; an empty name is shown as is.
        if (mGeofenceLocationList.get(position).getName() == null) {
            holder.mName.setText("No name");
        } else {
            holder.mName.setText(mGeofenceLocationList.get(position).getName());
        }

        // getSnapshotImage() is used as a file path. When it is null, the bundled satellite map
        // drawable is loaded instead, so both branches issue a load and a recycled row does not
        // keep the previous location's image.
        if (mGeofenceLocationList.get(position).getSnapshotImage() != null) {
            Log.e("TEST", "onBindViewHolder: " + mGeofenceLocationList.get(position).getSnapshotImage());
            // Picasso loads away from the main thread and cancels any earlier request for the same
            // ImageView, so fast scrolling does not leave a late image in the wrong row; the
            // result passes through CircleTransformation before display.
            mPicassoInstance.load(new File(mGeofenceLocationList.get(position).getSnapshotImage()))
                    .transform(new CircleTransformation())
                    .into(holder.mImageView);
        } else {
            mPicassoInstance.load(R.drawable.map_type_satellite)
                    .transform(new CircleTransformation())
                    .into(holder.mImageView);
        }

        // The address is set on every bind; a null address shows as empty text.
        holder.mAddress.setText(mGeofenceLocationList.get(position).getAddress());
        // Each bind replaces the listener left on the row from its previous use.
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, and null makes rows inert. The location is looked up
                // at click time via getAdapterPosition, so a row moved after binding reports its
                // current entry; a row being removed or not yet laid out has none.
                if (mOnGeofenceLocationClickListener != null
                        && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnGeofenceLocationClickListener.onGeofenceLocationClick(mGeofenceLocationList.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGeofenceLocationList.size();
    }

    public interface OnGeofenceLocationClickListener {
        void onGeofenceLocationClick(GeofenceLocation geofenceLocation);
    }

    /**
     * Looks up the four row views once per inflated row, so binding does no view lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private ImageView mImageView;
        private TextView mName;
        private TextView mAddress;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            this.mRootView = itemView.findViewById(R.id.root_view);
            this.mImageView = itemView.findViewById(R.id.img_snapshot);
            this.mName = itemView.findViewById(R.id.txt_name);
            this.mAddress = itemView.findViewById(R.id.txt_address);
        }
    }
}
