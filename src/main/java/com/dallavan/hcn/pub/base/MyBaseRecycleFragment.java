package com.dallavan.hcn.pub.base;

import com.aijk.ylibs.core.BaseRecyclerFragment;

/**
 * The app's paged list fragment: the ylibs BaseRecyclerFragment (pull-down loads page 1, pull-up the
 * next page through getData). Its list has no title bar, so R.id.title_bar_layout finds nothing.
 */
public abstract class MyBaseRecycleFragment<T> extends BaseRecyclerFragment<T> {
}
