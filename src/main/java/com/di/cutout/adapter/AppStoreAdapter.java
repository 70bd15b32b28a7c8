package com.di.cutout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.di.cutout.R;
import com.di.cutout.parser.AppInfo;

import java.util.ArrayList;

public class AppStoreAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AppInfo> apps;
    private RequestQueue queue;

    public AppStoreAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        queue = Volley.newRequestQueue(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        final ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
        ((TextView) view.findViewById(R.id.tvName)).setText(apps.get(position).getApplicationName());
        queue.add(new ImageRequest(apps.get(position).getIconLink(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                icon.setImageBitmap(response);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
        return view;
    }
}
