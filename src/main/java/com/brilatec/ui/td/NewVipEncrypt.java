/*
 * Declares no members of its own, so it carries only what BaseBean defines.
 */
package com.brilatec.ui.td;

import com.brilatec.ui.beans.BaseBean;

public class NewVipEncrypt extends BaseBean {
}
