/*
 * Lists article items: each row shows content, title, a network image loaded with a themed
 * placeholder, and a date line whose visibility is set by the static countShown flag. Binding goes
 * through ViewHolderFactoryAdapter, so only the model reaches bindModel.
 */
package zj.health.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.resource.R;
import com.pelvofen.utils.ViewUtils;

import java.util.List;

import uk.co.senab.bitmapcache.PicassoBitmapOptions;
import uk.co.senab.bitmapcache.widget.NetworkedCacheableImageView;

import zj.health.patient.BK;
import zj.health.patient.model.ListItemActicleModel;
import zj.health.patient.utils.Utils;

/**
 * 资讯列表适配器
 */
public class ListItemActicleAdapter extends FactoryAdapter<ListItemActicleModel> {
    public ListItemActicleAdapter(Context context, List<ListItemActicleModel> items) {
        super(context, items);
    }

    @Override
    protected ViewHolderFactory<ListItemActicleModel> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_resource_article;
    }

    class ViewHolder extends ViewHolderFactoryAdapter<ListItemActicleModel> {

        NetworkedCacheableImageView imageView;
        TextView contentView;
        TextView titleView;
        TextView countView;

        /**
         * Views are looked up once per inflated row and reused on every later bind.
         */
        public ViewHolder(View view) {
            imageView = (NetworkedCacheableImageView) BK.findView(view, R.id.list_item_article_image);
            contentView = (TextView) BK.findView(view, R.id.list_item_article_content);
            titleView = (TextView) BK.findView(view, R.id.list_item_article_title);
            countView = (TextView) BK.findView(view, R.id.list_item_article_count);
        }

        @Override
        public void bindModel(ListItemActicleModel model) {
            contentView.setText(model.spannedContent);
            titleView.setText(model.title);
            String imageUrl = model.smallPhoto;
            // The placeholder drawable is resolved from the theme attribute at bind time, so it
            // follows the current theme; the URL comes straight from smallPhoto.
            imageView.loadImage(imageUrl, new PicassoBitmapOptions(imageView).placeholder(Utils.resolveAttr(imageView, R.attr.bg_acticle_default)), null);

            // Both branches set the date. The only difference is the flag passed to
            // ViewUtils.setGone, which is the negation of countShown.
            if (countShown) {
                ViewUtils.setGone(countView, false);
                countView.setText(model.date);
            } else {
                ViewUtils.setGone(countView, true);
                countView.setText(model.date);
            }
        }
    }

    /**
     * Static, so one value is shared by every instance of this adapter and read on each bind; a
     * change reaches rows as they are next bound.
     */
    public static boolean countShown = false;
}
