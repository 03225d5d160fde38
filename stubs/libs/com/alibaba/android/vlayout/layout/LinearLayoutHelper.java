// Stand-in for vlayout's LinearLayoutHelper (not served by any registry): full-width rows.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
