/*
 * Shows the logged-in user's profile: avatar, name, ID type with masked number, masked phone, and
 * either an invite code or a work number. It also lets the user change the avatar, phone and
 * invite code. refreshInfo reads every value from AccountManager. It runs after the avatar view is
 * built, whenever user_info_changed is published, and directly in initData when an invite code is
 * already cached. Pull-to-refresh and a missing invite code ask AccountManager to sync instead,
 * and the screen redraws when the event arrives. Avatar changes pass through ImageChooseDialog,
 * then the camera or gallery, then a crop whose bitmap is shown in avatarView.
 */
package com.evletix.life.tpbb.ui.module.my.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.model.UserInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.CameraUtils;
import com.common.library.utils.PhotoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 我的信息页面
 */
@Route(path = "/ui/module/account/info", extras = 16)
public class AccountInfoActivity extends AppBaseActivity {

    @BindView(R.id.widget_avatar)
    ItemView widgetAvatar;
    @BindView(R.id.widget_name)
    ItemView widgetName;
    @BindView(R.id.widget_id)
    ItemView widgetId;
    @BindView(R.id.widget_phone)
    ItemView widgetPhone;
    @BindView(R.id.widget_invite_code)
    ItemView widgetInviteCode;
    @BindView(R.id.widget_work_num)
    ItemView widgetWorkNum;

    /**
     * Also read in onActivityResult for the camera file path, so it must still exist when the
     * camera returns.
     */
    private ImageChooseDialog imageChooseDialog;

    /**
     * Added in code to widgetAvatar rather than bound from the layout; refreshInfo and the crop
     * result both draw into it.
     */
    private CircleImageView avatarView;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_accountinfo;
    }

    @Override
    protected boolean hasRefresh() {
        return true;
    }

    @Override
    protected void initView() {
        // Must exist before refreshInfo runs at the end of initView, because that call loads the
        // avatar image into it.
        avatarView = new CircleImageView(this);
        avatarView.setImageResource(R.drawable.default_avatar);
        avatarView.setBorderColor(Color.WHITE);
        avatarView.setBorderWidth(DensityUtils.dp2px(2.0F));

        int avatarSize = DensityUtils.dp2px(50.0F);
        RelativeLayout.LayoutParams avatarParams =
                new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Placed left of llayout_right_extra and centred vertically, at 50dp square with a 2dp
        // white border.
        avatarParams.addRule(RelativeLayout.LEFT_OF, R.id.llayout_right_extra);
        widgetAvatar.addView(avatarView, avatarParams);

        refreshInfo();
    }

    @Override
    protected void initData() {
        EventBus.getInstance().subscribe(new EventBus.EventCallback<Object>() {
            @Override
            public void onEvent(EventBus.Event<Object> event) {
                // Stops the refresh indicator here, not in onRefresh, so a pull that calls
                // syncUserInfo ends when this event arrives.
                AccountInfoActivity.this.refreshComplete();
                refreshInfo();
            }

        }, disposables, "user_info_changed");

        // An empty cached invite code triggers a sync, and drawing then waits for the event;
        // otherwise the cached data is drawn at once.
        if (TextUtils.isEmpty(AccountManager.getInviteCode())) {
            AccountManager.syncUserInfo();
        } else {
            refreshInfo();
        }
    }

    @OnClick(R.id.widget_avatar)
    void changeAvatar() {
        // One dialog per screen, so a camera shot's result reads the file this dialog named.
        if (imageChooseDialog == null) {
            imageChooseDialog = new ImageChooseDialog(this);
        }
        imageChooseDialog.show();
    }

    @Override
    public void onRefresh() {
        AccountManager.syncUserInfo();
    }

    private void refreshInfo() {
        // Returns without touching any row when logged out, so the rows keep whatever they already
        // showed.
        if (!AccountManager.isLoggedIn()) {
            return;
        }
        UserInfo userInfo = AccountManager.getUserInfo();
        ImageLoaderHelper.getLoader().load(this,
                userInfo.getHeadImageUrl(),
                avatarView,
                R.drawable.default_avatar,
                R.drawable.default_avatar, false);
        widgetName.setRightText(AccountManager.getRealName());
        widgetId.setLeftText(CertificateType.fromValueForRegister(AccountManager.getCertiType()).getName());
        widgetId.setRightText(AccountManager.getMaskedCertiNo());
        // Ordinary users see the invite code row, with an input prompt when the code is empty; all
        // other users see the work number row instead.
        if (userInfo.isOrdinary()) {
            widgetWorkNum.setVisibility(View.GONE);
            widgetInviteCode.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(userInfo.getInvitationCode())) {
                widgetInviteCode.setRightText(R.string.invite_code_input);
            } else {
                widgetInviteCode.setRightText(userInfo.getInvitationCode());
            }
        } else {
            widgetWorkNum.setVisibility(View.VISIBLE);
            widgetInviteCode.setVisibility(View.GONE);
            widgetWorkNum.setRightText(AccountManager.getAgentOfflineCode2());
        }
        widgetPhone.setRightText(AccountManager.getMaskedPhone());
    }

    @OnClick(R.id.widget_phone)
    void changePhoneNum() {
        Router.build("/ui/module/account/phone/change")
                .navigation();
    }

    @OnClick(R.id.widget_invite_code)
    void changeInviteCode() {
        Router.build("/ui/module/account/invite/code/change")
                .navigation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PhotoUtils.REQUEST_PICK:
                    //直接选择文件
                    if (data != null) {
                        // A picked image goes straight to cropping by its content Uri.
                        PhotoUtils.cropImageUri(this, data.getData());
                    }
                    break;
                case CameraUtils.REQUEST_TAKE_PHOTO:
                    //通过相机拍照-->需要剪切
                    if (imageChooseDialog != null) {
                        // The camera wrote to the dialog's path, so the file is rebuilt from
                        // getImagePath; with no dialog, nothing is cropped.
                        File file = new File(imageChooseDialog.getImagePath());
                        PhotoUtils.cropImageFile(this, file);
                    }
                    break;
                case PhotoUtils.REQUEST_CROP:
                    //剪切完成，显示剪切图像
                    try {
                        // If data, its extras or the bitmap is null, the NullPointerException is
                        // printed and the avatar stays as it was.
                        Bitmap photo = data.getExtras().getParcelable("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        // 把图片展示到UI上
                        avatarView.setImageBitmap(photo);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a dialog still showing is dismissed and dropped; a hidden one stays referenced.
        if (imageChooseDialog != null) {
            if (imageChooseDialog.isShowing()) {
                imageChooseDialog.dismiss();
                imageChooseDialog = null;
            }
        }
    }
}
