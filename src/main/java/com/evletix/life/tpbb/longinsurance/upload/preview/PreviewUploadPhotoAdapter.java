/*
 * Turns each IProgressInfo in the preview pager into a page built from the item layout. convert
 * loads the photo from its local file path into that page's piv_image view, using the context
 * given at construction.
 */
package com.evletix.life.tpbb.longinsurance.upload.preview;

import android.content.Context;
import android.widget.ImageView;

import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.widgets.progress.IProgressInfo;
import com.evletix.life.tpbb.longinsurance.R;
import com.common.library.ui.adapter.RecyclePagerAdapter;

import java.util.ArrayList;

public class PreviewUploadPhotoAdapter extends RecyclePagerAdapter<IProgressInfo, RecyclePagerAdapter.ViewHolder> {

    private Context mContext;
    public PreviewUploadPhotoAdapter(Context context, ArrayList<IProgressInfo> list) {
        super(R.layout.layout_item_for_preview_upload_photo, list);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, IProgressInfo info) {
        // The image is loaded from the device file path, not a remote address.
        ImageLoaderHelper.getLoader().load(mContext, info.getFileLocalPath(),
            (ImageView) holder.getView(R.id.piv_image), false);
    }
}
