package com.di.cutout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.di.cutout.R;
import com.di.cutout.parser.AppInfo;

import java.util.ArrayList;

/**
 * Fills a grid with one cell per AppInfo, showing the app's name and its icon. Icons are fetched
 * by Volley's ImageLoader through a request queue made for this adapter, with an in-memory cache
 * shared by all of its cells. The list passed in is used as it is, so positions match the caller's
 * list.
 */
public class AppStoreAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AppInfo> apps;
    private ImageLoader imageLoader;

    public AppStoreAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        // Loads each icon link once, however often the grid asks for its cell
        imageLoader = new ImageLoader(Volley.newRequestQueue(context), new ImageLoader.ImageCache() {
            // The size is counted in entries, because sizeOf is not overridden, so a 33rd icon
            // evicts the least recently used one, which is then fetched again. The keys are
            // whatever string Volley passes in.
            private final LruCache<String, Bitmap> icons = new LruCache<>(32);

            @Override
            public Bitmap getBitmap(String url) {
                return icons.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                icons.put(url, bitmap);
            }
        });
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because the list has no ids of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, so convertView plays no part. Passing false
        // leaves adding the cell to the GridView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        ((TextView) view.findViewById(R.id.tvName)).setText(apps.get(position).getApplicationName());
        ((NetworkImageView) view.findViewById(R.id.ivIcon)).setImageUrl(apps.get(position).getIconLink(), imageLoader);
        return view;
    }
}
