/*
 * Wraps a Glide RequestManager bound to an Activity, support Fragment or Context, chosen by
 * constructor, and loads any Glide-accepted source into an ImageView with an optional placeholder
 * and error drawable. All loads go through this one manager, so request lifecycles follow
 * whichever owner was passed in.
 */
package com.p.lib.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * @ClassName GlideImageLoader
 * @Description 使用Glide进行图片加载
 */
public class GlideImageLoader {

    private Context context;
    private Fragment fragment;
    private Activity activity;
    private RequestManager manager;


    public GlideImageLoader(Activity activity){
        this.activity = activity;
        manager = Glide.with(activity);
    }

    public GlideImageLoader(Fragment fragment){
        this.fragment = fragment;
        manager = Glide.with(fragment);
    }

    public GlideImageLoader(Context context){
        this.context = context;
        manager = Glide.with(context);
    }

    public RequestManager getManager(){
        return manager;
    }

    /**
     * No placeholder or error image is set, so Glide's defaults apply.
     */
    public void loadImage(Object source, ImageView target){
        manager
                .load(source)
                .into(target);
    }


    public void loadImage(Object source, int loadingResId, ImageView target){
        manager
                .load(source).apply(new RequestOptions().placeholder(loadingResId))
                .into(target);
    }

    /**
     * The error resource comes before the loading placeholder in the argument order.
     */
    public void loadImage(Object source, int errorResId, int loadingResId, ImageView target){
        manager
                .load(source).apply(new RequestOptions().placeholder(loadingResId).error(errorResId))
                .into(target);
    }


}
