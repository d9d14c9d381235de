// Stand-in for the MagicIndicator tab strip library (net.lucode.hackware.magicindicator), which no
// registry serves: the mark drawn under the selected title, told which title view that is.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    void pointAt(View title);
}
