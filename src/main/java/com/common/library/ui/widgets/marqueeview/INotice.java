package com.common.library.ui.widgets.marqueeview;

/** An item a notice marquee can show. */
public interface INotice {
    String getNotice();
}
