/*
 * Combines progress and status callbacks with keyed tags that link a display to a task id.
 * ProgressStatusView gives implementations that are not Views the same keyed tag storage.
 */
package com.app.base.ui.widgets.progress.base;

import android.util.SparseArray;

public abstract interface  IProgressStatus extends IProgress, IStatus {

    /**
     * 按key读取通过IProgressStatus.setTag()设置的数据
     */
    public Object getTag(int key);

    /**
     * 按key设置数据，key必须是应用自身的资源id
     */
    public void setTag(int key, Object tag);

    static abstract class ProgressStatusView implements IProgressStatus {
        private SparseArray<Object> mKeyedTags;

        @Override
        public Object getTag(int key) {
            if (this.mKeyedTags != null) {
                return this.mKeyedTags.get(key);
            }
            return null;
        }

        @Override
        public void setTag(int key, Object tag) {
            // The top byte must be at least 2: 0x01020000 >>> 24 is 1 and is rejected, while
            // 0x7f0a0001 >>> 24 is 127 and passes.
            if (key >>> 24 < 2) {
                throw new IllegalArgumentException("The key must be an application-specific resource id.");
            }

            setKeyedTag(key, tag);
        }

        private void setKeyedTag(int key, Object tag) {
            if (this.mKeyedTags == null) {
                this.mKeyedTags = new SparseArray<>(2);
            }
            this.mKeyedTags.put(key, tag);
        }
    }
}
