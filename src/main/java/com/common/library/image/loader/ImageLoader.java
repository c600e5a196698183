package com.common.library.image.loader;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.common.library.image.ImageSize;

/**
 * description: 图片加载的公开接口
 */
public interface ImageLoader {

    /**
     * 加载一张网络图片，仅有图片的url
     *
     * @param   context     上下文
     * @param   url         图片的url
     * @param   callback    回调接口
     */
    void load(Context context, String url, ImageCallback callback);

    /**
     * 加载一张网络图片，图片的url和图片被设置的ImageView对象
     *
     * @param   context     上下文
     * @param   url         图片的url
     * @param   imageView   ImageView对象
     */
    void load(Context context, String url, ImageView imageView);

    /**
     * 加载一张图片，图片的url和图片被设置的ImageView对象，是否为圆形图片
     *
     * @param   context     上下文
     * @param   url         图片的url
     * @param   imageView   ImageView对象
     * @param   isCircle    是否设为圆形图片
     */
    void load(Context context, String url, ImageView imageView, boolean isCircle);

    /**
     * 加载一张网络图片，图片的url和图片被设置的ImageView对象，回调接口或许图片信息
     *
     * @param   context     上下文
     * @param   url         图片的url
     * @param   imageView   ImageView对象
     * @param   callback    回调接口
     */
    void load(Context context, String url, ImageView imageView, ImageCallback callback);

    /**
     * 加载一张网络图片，图片的url,是否是圆形，回调接口或许图片信息
     *
     * @param   context     上下文
     * @param   url         图片的url
     * @param   isCircle    是否是圆形
     * @param   callback    回调接口
     */
    void load(Context context, String url, boolean isCircle, ImageCallback callback);

    /**
     * 加载一张网络图片，图片的url和图片被设置的ImageView对象,占位图，错误图，回调接口或许图片信息
     *
     * @param   context     上下文
     * @param   url         图片的url
     * @param   imageView   ImageView对象
     * @param   placeholder 占位图
     * @param   error       错误图
     */
    void load(Context context, String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error);

    /**
     * 加载一张网络图片，图片的url和图片被设置的ImageView对象,占位图，错误图，是否是圆形，回调接口或许图片信息
     *
     * @param   context     上下文
     * @param   url         图片的url
     * @param   imageView   ImageView对象
     * @param   placeholder 占位图
     * @param   error       错误图
     * @param   isCircle    是否是圆形
     */
    void load(Context context, String url, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error, boolean isCircle);

    /**
     * 加载一张网络图片，图片的url，期望的Image大小,回调接口或许图片信息
     *
     * @param   context     上下文
     * @param   url         图片的url
     * @param   size        期望的ImageView大小
     * @param   callback    图片的回调方法
     */
    void load(Context context, String url, ImageSize size, ImageCallback callback);

    /**
     * 加载一张网络图片，图片的url，期望的Image大小,是否是圆形,回调接口或许图片信息
     *
     * @param   context     上下文
     * @param   url         图片的url
     * @param   size        期望的ImageView大小
     * @param   callback    图片的回调方法
     * @param   isCircle    是否设置成圆形
     */
    void load(Context context, String url, ImageSize size, boolean isCircle, ImageCallback callback);


    /**
     * 加载一张网络图片，图片的url，占位图，错误图，期望的Image大小,是否是圆形，是否使用缓存，是否使用动画，回调接口或许图片信息
     *
     * @param   context     上下文
     * @param   url         图片的url
     * @param   imageView   ImageView对象
     * @param   placeholder 占位图
     * @param   error       错误图
     * @param   callback    图片的回调方法
     * @param   size        期望的ImageView大小
     * @param   useCache    是否使用缓存
     * @param   isCircle    是否设置成圆形
     */
    void load(Context context, String url, ImageView imageView, int placeholder, int error, ImageCallback callback, ImageSize size, boolean useCache, boolean isCircle);

    /**
     * 恢复加载图片的任务
     *
     * @param   context     上下文
     */
    void resumeRequests(Context context);

    /**
     * 清除硬盘缓存
     *
     * @param   context     上下文
     */
    void clearDiskCache(Context context);

    /**
     * 加载一张网络图片，图片的url和图片被设置的ImageView对象,设置圆角，是否圆形
     *
     * @param   context     上下文
     * @param   url         图片的url
     * @param   imageView   ImageView对象
     * @param   radius      设置圆角像素
     * @param   isCircle    是否全部圆角
     */
    void load(Context context, String url, ImageView imageView, float radius, boolean isCircle);

}
