// Stand-in for autoscrollbanner's com.zyk.autoscrollbanner.widget.AutoScrollBannerAdapter (autoscrollbanner, not served by any registry):
// the pages of a banner, one view per item.
package com.zyk.autoscrollbanner.widget;

import android.widget.BaseAdapter;

public abstract class AutoScrollBannerAdapter extends BaseAdapter {
}
