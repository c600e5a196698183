/*
 * Fills each page of the poster pager with the item's product image, the sharer's name line and a
 * QR code for the item's link. getBitmap builds the QR image and caches one bitmap keyed on url
 * plus link id. The activity reuses getBitmap and getShareName when it composes a poster to share
 * or save. release recycles the cached bitmap when the screen is destroyed.
 */
package com.evletix.life.tpbb.ui.module.product.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.base.account.AccountManager;
import com.app.base.data.model.ShareInfo;
import com.app.base.data.model.UserInfo;
import com.app.base.image.ImageLoaderHelper;
import com.evletix.life.tpbb.R;
import com.common.library.ui.adapter.RecyclePagerAdapter;
import com.common.library.utils.DensityUtils;
import com.google.zxing.EncodeHintType;

import java.util.ArrayList;

import net.glxn.qrgen.android.QRCode;

/**
 * 海报 product_poster item adapter
 */
public class PosterAdapter extends RecyclePagerAdapter<ShareInfo, RecyclePagerAdapter.ViewHolder> {

    /**
     * The QR bitmap of the item last passed to getBitmap. It is rebuilt whenever an item with a
     * different link is asked for, or after release().
     */
    private Bitmap mBitmap;
    /**
     * The url + linkId string that mBitmap was built from.
     */
    private String mBitmapContent;
    private Context mContext;
    /**
     * Built once from the signed-in user's real name, then reused for every page.
     */
    private String shareName;

    public PosterAdapter(Context context, ArrayList<ShareInfo> data) {
        super(R.layout.layout_item_for_poster, data);
        this.mContext = context;
    }

    @Override
    protected void convert(RecyclePagerAdapter.ViewHolder holder, ShareInfo item) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_poster);
        ImageView qrView = (ImageView) holder.getView(R.id.iv_qr);
        ImageLoaderHelper.getLoader().load(mContext, item.getImage(), imageView);
        // When there is no user or no user detail, the name line is not set and the lookup is
        // tried again for the next page.
        if(TextUtils.isEmpty(shareName)) {
            UserInfo user = AccountManager.getUserInfo();
            if (null != user && null != user.getUser()) {
                if(TextUtils.isEmpty(shareName)) {
                    shareName = mContext.getString(R.string.poster_share_name, user.getUser().getRealName());
                }
                holder.setText(R.id.tv_share_name, shareName);
            }
        } else {
            holder.setText(R.id.tv_share_name, shareName);
        }
        qrView.setImageBitmap(getBitmap(item));
    }

    public Bitmap getBitmap(ShareInfo item) {
        // Two items with the same url and link id share one bitmap. Alternating between items with
        // different links rebuilds it each time, because only the last one is kept.
        String content = item.getUrl() + item.getLinkId();
        if(null == mBitmap || mBitmap.isRecycled() || !content.equals(mBitmapContent)) {
            // 70 dp on a side at any density; the margin hint of 1 keeps the quiet zone narrow.
            int size = DensityUtils.dp2px(70);
            mBitmapContent = content;
            mBitmap = QRCode.from(content)
                    .withSize(size, size)
                    .withHint(EncodeHintType.MARGIN, 1)
                    .bitmap();
        }
        return mBitmap;
    }

    public String getShareName() {
        return shareName;
    }

    /**
     * After this, getBitmap builds a new bitmap on demand, because it checks for null and
     * recycled.
     */
    public void release() {
        if(null != mBitmap) {
            if(!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = null;
        }
    }
}
