/*
 * Glide target that shows each loaded drawable in a GFImageView and keeps Glide's request in that
 * view's keyed tags, using the view's own id as the key. setRequest and getRequest must use the
 * same key so that Glide can find the pending request for the view again.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.widget.ImageView;

import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;

class GlideImageLoader$1 extends ImageViewTarget<GlideDrawable> {
    final GlideImageLoader loader;
    final GFImageView imageView;

    GlideImageLoader$1(GlideImageLoader loader, ImageView view, GFImageView gfImageView) {
        super(view);
        this.loader = loader;
        this.imageView = gfImageView;
    }

    @Override
    protected void setResource(GlideDrawable resource) {
        imageView.setImageDrawable(resource);
    }

    @Override
    public void setRequest(Request request) {
        // Android's keyed setTag needs an application resource id as its key, so a view without
        // such an id makes this call throw.
        imageView.setTag(imageView.getId(), request);
    }

    @Override
    public Request getRequest() {
        return (Request) imageView.getTag(imageView.getId());
    }
}
