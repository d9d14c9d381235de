/*
 * Defines an empty help-center fragment that uses only BaseConstantFragment's behavior.
 */
package com.brilatec.ui.fragment.mine;

import com.brilatec.ui.main.BaseConstantFragment;

public class HelpCenterFragment extends BaseConstantFragment {
}
