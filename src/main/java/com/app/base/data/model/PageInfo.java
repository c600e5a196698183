/*
 * Tracks paging state for list requests: the next page number to ask for, the page size, and
 * whether more pages remain. Callers read getPageNum for a request, pass the returned list to
 * increment, and call reset to start again from page 1.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 分页
 */
public class PageInfo implements Parcelable {

    public static final int DEFAULT_PAGE_SIZE = 20;
    private int pageNum = 1;
    /**
     * Not written to the parcel; an unparcelled instance gets true from this initializer.
     */
    private transient boolean hasMore = true;
    private int pageSize;

    public PageInfo(int pageSize) {
        this.pageSize = pageSize;
    }

    public PageInfo() {
        this(DEFAULT_PAGE_SIZE);
    }

    public PageInfo(int pageNum, int pageSize) {
        this(pageSize);
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void reset() {
        pageNum = 1;
        hasMore = true;
    }

    /**
     * Returns the page number just used and then advances it. A null list, or one shorter than
     * pageSize, marks the end. Example: with pageSize 20, a list of 15 sets hasMore to false,
     * returns 1 and leaves pageNum at 2.
     */
    public int increment(List<?> list) {
        if (list == null || list.size() < pageSize) {
            hasMore = false;
        }
        return pageNum++;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
    }

    protected PageInfo(Parcel in) {
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel source) {
            return new PageInfo(source);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
